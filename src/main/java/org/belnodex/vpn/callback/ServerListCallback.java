/*
 * Callback contract delivering a list of Server objects or an error message.
 */
package org.belnodex.vpn.callback;

import java.util.ArrayList;

import org.belnodex.vpn.model.Server;

public interface ServerListCallback {
    void onError(String str);

    void onServers(ArrayList<Server> arrayList);
}
