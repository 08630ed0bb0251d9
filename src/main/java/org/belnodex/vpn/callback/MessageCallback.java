/*
 * Callback contract reporting a MessageModel result, or a failure with no details.
 */
package org.belnodex.vpn.callback;

import org.belnodex.vpn.model.MessageModel;

public interface MessageCallback {
    void onFailure();

    void onMessage(MessageModel messageModel);
}
