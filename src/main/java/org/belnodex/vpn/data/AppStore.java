/*
 * Holds app-wide state in static fields backed by a PreferenceStore, which is created lazily from
 * MyApp's context. The server picker, user and selected country are each read from preferences on
 * first access and then cached. If that read throws, a fresh default object is used and nothing is
 * written back. Later calls return the same cached instance, so changes made to it are seen by
 * every caller. Within this class only setUser and updateLevel persist anything, through
 * User.save. Simple values such as location, ad level, timestamp and the first-run and rated flags
 * go straight through to preferences on every call.
 */
package org.belnodex.vpn.data;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.util.PreferenceStore;

public final class AppStore {
    /**
     * Created on the first getPrefs call; every other accessor here goes through it.
     */
    private static PreferenceStore prefs = null;
    private static ServerPicker serverPicker = null;
    private static User user = null;
    private static ServerCountry country = null;

    public static PreferenceStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferenceStore(MyApp.getContext());
        }
        return prefs;
    }

    public static ServerPicker getServerPicker() {
        // The cached picker is the same instance that ServerCountry.loadCountries and pickServer
        // read.
        if (serverPicker == null) {
            try {
                serverPicker = (ServerPicker) getPrefs().getObject("sv0011.0.3.906", ServerPicker.class);
            } catch (Exception ex) {
                serverPicker = new ServerPicker();
            }
        }
        return serverPicker;
    }

    public static User getUser() {
        if (user == null) {
            try {
                user = (User) getPrefs().getObject(User.KEY, User.class);
            } catch (Exception ex) {
                user = new User();
            }
        }
        return user;
    }

    public static ServerCountry getCountry() {
        if (country == null) {
            try {
                country = (ServerCountry) getPrefs().getObject("sv0031.0.3.906", ServerCountry.class);
            } catch (Exception ex) {
                country = new ServerCountry();
            }
        }
        return country;
    }

    /**
     * Requires a non-null user, because save is called on it directly after it is cached.
     */
    public static void setUser(User newUser) {
        user = newUser;
        newUser.save();
    }

    /**
     * Copies only the level value into the cached user, loading that user from preferences first
     * if needed, then saves it.
     */
    public static void updateLevel(LevelModel l) {
        getUser().level = l.getLevel();
        getUser().save();
    }

    public static boolean isFirstRun() {
        return getPrefs().getBoolean("is_first_run", true);
    }

    /**
     * Stores false under the first-run key so later isFirstRun calls return false; the method
     * itself always returns false.
     */
    public static boolean clearFirstRun() {
        getPrefs().putBoolean("is_first_run", false);
        return false;
    }

    public static LatLngModel getLatLng() {
        return new LatLngModel(getPrefs().getDouble("lat_new"), getPrefs().getDouble("lon_new"));
    }

    public static void setLatLng(double lat, double lng) {
        getPrefs().putDouble("lat_new", lat);
        getPrefs().putDouble("lon_new", lng);
    }

    public static String getCountryName() {
        return getCountry().getDisplayName();
    }

    /**
     * A country with no flag, such as the default from a failed read, picks among all servers that
     * have config data. Otherwise only servers whose long country name equals the country's
     * display name are eligible. Either path can return null.
     */
    public static Server pickServer() {
        return getCountry().isFlagEmpty() ? getServerPicker().pickAnyServer() : getServerPicker().pickServerFor(getCountry());
    }

    public static int getAdLevel() {
        return getPrefs().getInt("ad_level");
    }

    public static void setAdLevel(int l) {
        getPrefs().putInt("ad_level", l);
    }

    public static void setStamp(long millis) {
        getPrefs().putLong("stamp", millis);
    }

    public static long getStamp() {
        return getPrefs().getLong("stamp");
    }

    public static void markAppRated() {
        getPrefs().putBoolean("app_rated", true);
    }

    public static boolean isAppRated() {
        return getPrefs().getBoolean("app_rated", false);
    }
}
