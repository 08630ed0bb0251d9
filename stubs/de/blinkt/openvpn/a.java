// Stand-in for the VPN engine's address holder: a_2.a() gives the privacy page's address, served
// by the stand-in HTTP server (the host name never resolves; requests go through the proxy).
package de.blinkt.openvpn;

public final class a {

    public static final class a_2 {

        public static String a() {
            return "http://standin.invalid/privacy.html";
        }
    }
}
