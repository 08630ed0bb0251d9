// Stand-in for the VPN engine's launcher activity: takes the profile extras the app sends and
// hands them on to OpenVPNService, then closes. No permission prompt, no tunnel.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class LaunchVPN extends Activity {

    public static final String EXTRA_NAME = "de.blinkt.openvpn.profileName";
    public static final String EXTRA_DATA = "de.blinkt.openvpn.profileData";
    public static final String EXTRA_IP = "de.blinkt.openvpn.profileIP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launch = getIntent();
        Intent service = new Intent(this, OpenVPNService.class);
        service.putExtra(EXTRA_NAME, launch.getStringExtra(EXTRA_NAME));
        service.putExtra(EXTRA_DATA, launch.getStringExtra(EXTRA_DATA));
        service.putExtra(EXTRA_IP, launch.getStringExtra(EXTRA_IP));
        startService(service);

        finish();
    }
}
