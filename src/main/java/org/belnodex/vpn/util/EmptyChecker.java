/*
 * Tests whether a value counts as empty: null, a whitespace-only string, or an empty Map or List.
 */
package org.belnodex.vpn.util;

import java.util.List;
import java.util.Map;

public final class EmptyChecker {
    //return true for null, a blank string, or an empty map/list
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof String) {
            if (((String) object).trim().length() == 0) {
                return true;
            } else return false;
        } else if (object instanceof Map<?, ?>) {
            return ((Map) object).isEmpty();
        } else if (object instanceof List<?>) {
            // Only Map and List are checked for size; an empty Set or array returns false.
            return ((List) object).isEmpty();
        } else return false;
    }
}
