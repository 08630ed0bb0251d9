/*
 * Binds to OpenVPNService when started and waits for the binding. It then makes one call on the
 * bound interface, posts the disconnected status notification through VpnStatusNotifier, and stops
 * itself. The connection callback fills the vpnService field, and a self-rescheduling Handler
 * runnable checks that field every 500 ms; onDestroy releases the binding.
 */
package org.belnodex.vpn.firebase;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.d;
import de.blinkt.openvpn.core.s;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.data.AppStore;

public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding to this service is not supported; it only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent connectVpnIntent = new Intent(this, OpenVPNService.class);
        connectVpnIntent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(connectVpnIntent, vpnConnection, BIND_AUTO_CREATE);
        // The 500 ms delay gives the bind time to complete; if it has not connected by then, the
        // runnable looks again after another 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vpnService != null) {
                    try {
                        vpnService.b(false);
                        // Passing false makes the notification show the "Tap to connect" text with
                        // the stored country name.
                        VpnStatusNotifier.showVpnNotification(MyApp.getContext(), false, AppStore.getCountryName());
                    } catch (RemoteException e) {
                        s.a(e);
                    }
                    // The VPN is stopped: this service's work is done.
                    stopSelf();
                } else {
                    // Re-queues this same runnable, so checking continues in 500 ms steps for as
                    // long as vpnService stays null.
                    new Handler().postDelayed(this, 500);
                }
            }
        }, 500);
        // The binding lasts until this service is destroyed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onStartCommand; this is reached after stopSelf.
        unbindService(vpnConnection);
        super.onDestroy();
    }

    /**
     * Null until onServiceConnected runs and null again after a disconnect; the delayed runnable
     * reads it to decide whether the call can be made yet.
     */
    private d vpnService;
    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName className, final IBinder service) {
            vpnService = d.a_2.a(service);
        }

        @Override
        public final void onServiceDisconnected(final ComponentName arg0) {
            vpnService = null;
        }
    };
}
