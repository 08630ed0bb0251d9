/*
 * Recovers text by removing every "101" marker and turning two fixed tokens into '='. It then
 * Base64-decodes the result and strips "101" again from the decoded text.
 */
package org.belnodex.vpn.util;

import android.util.Base64;

public final class StringDecoder {
    public static String decode(String encoded) {
        String cleanEncoded = encoded.replace("101", "");
        cleanEncoded = cleanEncoded.replace("k0WoNg1L", "=");
        cleanEncoded = cleanEncoded.replace("Ry0NJonG", "=");
        byte[] data = Base64.decode(cleanEncoded, Base64.DEFAULT);
        String text = new String(data);
        text = text.replace("101", "");
        return text;
    }
}
