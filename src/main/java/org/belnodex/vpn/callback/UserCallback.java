/*
 * Callback contract delivering a User on success or an error message string.
 */
package org.belnodex.vpn.callback;

import org.belnodex.vpn.model.User;

public interface UserCallback {
    void onError(String str);

    void onUser(User user);
}
