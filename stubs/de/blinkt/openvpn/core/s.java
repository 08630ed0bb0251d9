// Stand-in for the VPN engine's status holder: a() tells whether the VPN is active (set by
// OpenVPNService), a(Exception) logs an error.
package de.blinkt.openvpn.core;

import android.util.Log;

public final class s {

    private static volatile boolean active;

    private s() {
    }

    public static boolean a() {
        return active;
    }

    public static void a(Exception e) {
        Log.e("OpenVPN", "VPN error", e);
    }

    static void setActive(boolean value) {
        active = value;
    }
}
