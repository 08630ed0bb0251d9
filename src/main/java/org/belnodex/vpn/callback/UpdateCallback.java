/*
 * Callback contract through which an Update object is delivered to a listener.
 */
package org.belnodex.vpn.callback;

import org.belnodex.vpn.model.Update;

public interface UpdateCallback {
    void onUpdate(Update update);
}
