/*
 * Holds the server list and picks one server at random from those with non-empty config data. The
 * pick covers either the whole list or only servers whose long country name equals a
 * ServerCountry's display name. Both picks return null when no server qualifies.
 */
package org.belnodex.vpn.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.util.EmptyChecker;

public class ServerPicker {
    private ArrayList<Server> servers = new ArrayList<>();

    /**
     * Returns the stored list itself, so edits made through it change the picker's list.
     */
    public final ArrayList<Server> getServers() {
        return this.servers;
    }

    public final ServerPicker setServers(ArrayList<Server> ss) {
        this.servers = ss;
        return this;
    }

    public final Server pickServerFor(ServerCountry c) {
        if (EmptyChecker.isEmpty(this.servers)) {
            return null;
        }
        ArrayList<Server> ret = new ArrayList<>();
        for (Server server : this.servers) {
            if (TextUtils.equals(server.getCountryLong(), c.getDisplayName())) {
                if (!TextUtils.isEmpty(server.getConfigData())) {
                    ret.add(server);
                }
            }
        }
        // A new Random is seeded with the current time on each call. With three matching servers,
        // nextInt(3) picks index 0, 1 or 2.
        return EmptyChecker.isEmpty(ret) ? null : ret.get(new Random(System.currentTimeMillis()).nextInt(ret.size()));
    }

    public final Server pickAnyServer() {
        ArrayList<Server> ret = new ArrayList<>();
        for (Server server : this.servers) {
            if (!TextUtils.isEmpty(server.getConfigData())) {
                ret.add(server);
            }
        }
        return EmptyChecker.isEmpty(ret) ? null : ret.get(new Random(System.currentTimeMillis()).nextInt(ret.size()));
    }
}
