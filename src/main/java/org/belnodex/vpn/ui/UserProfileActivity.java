/*
 * Fills the My Account screen with the Android version, device model and the device id from
 * DeviceUtils, and closes on the toolbar home button.
 */
package org.belnodex.vpn.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import org.belnodex.vpn.R;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.util.DeviceUtils;

public class UserProfileActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setupToolbar("My Account");

        TextView txtDevice = (TextView) findViewById(R.id.textDevice);
        TextView txtSerial = (TextView) findViewById(R.id.textSerial);
        TextView txtAndroid = (TextView) findViewById(R.id.textVersion);

        // RELEASE is the version string, such as 15; the device line is its model.
        txtAndroid.setText("Android " + Build.VERSION.RELEASE);
        txtDevice.setText(Build.MODEL);
        // DeviceUtils.getDeviceId is also the id PremiumPurchaseActivity sends with purchases and
        // cancellations.
        txtSerial.setText(DeviceUtils.getDeviceId());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
