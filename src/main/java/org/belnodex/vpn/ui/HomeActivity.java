/*
 * Sets up the home layout with two panels, switched by two bottom buttons. Each button's listener
 * sets both checked states, so after a click only the pressed button is checked; it then hides one
 * panel before showing or loading the other. onCreate fires four network requests at once and does
 * not wait for any of them. Their callbacks write servers, level, update data and location into
 * AppStore. The level answer also decides whether the Get Premium button is visible. Failed server
 * and level calls are ignored, so AppStore keeps whatever it held before.
 */
package org.belnodex.vpn.ui;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.belnodex.vpn.R;
import org.belnodex.vpn.callback.LatLngCallback;
import org.belnodex.vpn.callback.LevelCallback;
import org.belnodex.vpn.callback.ServerListCallback;
import org.belnodex.vpn.callback.UpdateCallback;
import org.belnodex.vpn.custom.BottomButton;
import org.belnodex.vpn.custom.DrawerActivity;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.model.Update;
import org.belnodex.vpn.network.NetworkCalls;
import org.belnodex.vpn.ui.home.LocationPanel;
import org.belnodex.vpn.ui.home.VpnConnectPanel;
import org.belnodex.vpn.util.DeviceUtils;

/**
 * Home screen: the connect panel and the location list, switched by the two bottom buttons.
 */
public class HomeActivity extends DrawerActivity {

    VpnConnectPanel vpnConnectPanel;

    LocationPanel locationPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Created after the layout is set, and kept in fields so both button listeners act on the
        // same instances.
        vpnConnectPanel = new VpnConnectPanel(this);
        locationPanel = new LocationPanel(this);

        final BottomButton buttonHome = (BottomButton) findViewById(R.id.buttonHome);
        final BottomButton buttonLocation = (BottomButton) findViewById(R.id.buttonLocation);
        buttonHome.setChecked(true);
        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonHome.setChecked(true);
                buttonLocation.setChecked(false);
                locationPanel.hideLocations();
                vpnConnectPanel.showHome();
            }
        });
        buttonLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonLocation.setChecked(true);
                buttonHome.setChecked(false);
                vpnConnectPanel.hideHome();
                locationPanel.loadLocations();
            }
        });

        findViewById(R.id.buttonGetPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PremiumPurchaseActivity.class);
            }
        });

        NetworkCalls.fetchServers(DeviceUtils.getDeviceId(), new ServerListCallback() {
            @Override
            public void onServers(ArrayList<Server> servers) {
                // The server list is replaced in the picker first, and then the whole picker is
                // saved under that key, so the saved copy includes the new list.
                AppStore.getServerPicker().setServers(servers);
                AppStore.getPrefs().putObject("sv0011.0.3.906", AppStore.getServerPicker());
            }

            @Override
            public void onError(String message) {
            }
        });

        NetworkCalls.fetchLevel(DeviceUtils.getDeviceId(), new LevelCallback() {
            @Override
            public void onLevel(LevelModel levelModel) {
                // The level is stored before isPremium is read, so the visibility follows the
                // answer just received. INVISIBLE keeps the button's space in the layout.
                AppStore.updateLevel(levelModel);
                // The Get Premium button follows the level that came back.
                findViewById(R.id.buttonGetPremium).setVisibility(AppStore.getUser().isPremium() ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onError(String message) {
            }
        });

        NetworkCalls.fetchUpdate(new UpdateCallback() {
            @Override
            public void onUpdate(Update update) {
                // Stored globally before the ad level is taken from it. Other code reads the
                // update through Update's instance.
                Update.setInstance(update);
                AppStore.setAdLevel(update.getAdLevel());
            }
        });

        NetworkCalls.fetchLatLng(new LatLngCallback() {
            @Override
            public void onLatLngReceived(LatLngModel latLngModel) {
                AppStore.setLatLng(latLngModel.getLat(), latLngModel.getLon());
            }
        });
    }
}
