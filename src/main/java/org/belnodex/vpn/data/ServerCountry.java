/*
 * Describes one country the user can choose: its name, flag, coordinates, type, and a rank used
 * for ordering. loadCountries walks AppStore's cached server list and turns each server into a
 * country ranked by distance from the stored location. It drops repeats by display name and sorts
 * the rest by rank, so nearer countries come first. An empty flag marks the "Recommend" choice,
 * which AppStore.pickServer treats as any server. copyFrom lets a stored selection take on another
 * country's values.
 */
package org.belnodex.vpn.data;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.Server;

public class ServerCountry implements Comparable {
    private String countryName = "";
    private String flag = "";
    private double lat = 0.0;
    private double lon = 0.0;
    private float rank = 0.0f;
    private int type = 0;

    public ServerCountry() {
    }

    @Override
    public int compareTo(Object other) {
        ServerCountry otherCountry = (ServerCountry) other;
        // Ranks are truncated to int before subtracting. For ranks 1500.7 and 300.2, 1500 - 300 =
        // 1200, so the first sorts after the second. Ranks 10.2 and 10.9 both truncate to 10 and
        // compare equal.
        return (int) rank - (int) otherCountry.rank;
    }

    /**
     * Copies in place and returns this for chaining, and sets type to 1 in both branches. A null
     * argument resets name and flag to empty, which getDisplayName then shows as "Recommend".
     * countryName takes the other's display name, so copying a flagless country stores "Recommend"
     * as the name.
     */
    public final ServerCountry copyFrom(ServerCountry other) {
        if (other == null) {
            this.countryName = "";
            this.flag = "";
            this.lat = 0.0;
            this.lon = 0.0;
            this.rank = 0.0f;
            this.type = 1;
        } else {
            this.countryName = other.getDisplayName();
            this.flag = other.flag;
            this.lat = other.lat;
            this.lon = other.lon;
            this.rank = other.rank;
            this.type = 1;
        }
        return this;
    }

    public final boolean isFlagEmpty() {
        return TextUtils.isEmpty(this.flag);
    }

    public final String getDisplayName() {
        // An empty flag takes precedence over any stored name.
        return TextUtils.isEmpty(this.flag) ? "Recommend" : this.countryName;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final float getRank() {
        return this.rank;
    }

    public static ArrayList<ServerCountry> loadCountries() {
        ArrayList<ServerCountry> ret = new ArrayList<>();
        for (Server s : AppStore.getServerPicker().getServers()) {
            ServerCountry n = new ServerCountry();
            // A null entry becomes a flagless country with rank 0, so it is shown as "Recommend"
            // and sorts first.
            if (s == null) {
                n.countryName = "";
                n.flag = "";
                n.lat = 0.0;
                n.lon = 0.0;
                n.type = 0;
            } else {
                n.countryName = s.getCountryLong();
                n.flag = s.getFlag();
                n.lat = s.getLat();
                n.lon = s.getLon();
                n.type = s.getType();
                // The rank is the distance in metres from the stored location to the server.
                LatLngModel here = AppStore.getLatLng();
                float[] distance = new float[1];
                Location.distanceBetween(here.getLat(), here.getLon(), n.lat, n.lon, distance);
                n.rank = distance[0];
            }
            // Only the first server seen for each display name adds an entry. Its distance becomes
            // that country's rank even if a later server from the same country is nearer.
            if (!containsCountry(ret, n)) {
                ret.add(n);
            }
        }
        // Collections.sort is stable, so entries whose truncated ranks are equal keep their
        // server-list order.
        Collections.sort(ret);
        return ret;
    }

    private static boolean containsCountry(ArrayList<ServerCountry> countryArrayList, ServerCountry n) {
        Iterator<ServerCountry> it = countryArrayList.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getDisplayName(), n.getDisplayName())) {
                return true;
            }
        }
        return false;
    }
}
