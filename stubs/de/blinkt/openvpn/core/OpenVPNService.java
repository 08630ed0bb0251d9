// Stand-in for the VPN engine's service: keeps the profile it is given and reports the states the
// app reads (VPN_STATUS, VPN_TIME, VPN_SPEED broadcasts). No tunnel is made, so the byte counters
// stay zero. Binding gives a d whose b(...) stops the VPN.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

import org.belnodex.vpn.SecondTicker;

/**
 * This stub extends plain Service, while the engine's OpenVPNService extends Android's VpnService.
 * So no VPN permission and no tun interface are involved.
 */
public class OpenVPNService extends Service {

    public static final String ACTION_STATUS = "de.blinkt.openvpn.VPN_STATUS";
    public static final String ACTION_TIME = "de.blinkt.openvpn.VPN_TIME";
    public static final String ACTION_SPEED = "de.blinkt.openvpn.VPN_SPEED";

    private final SecondTicker ticker = new SecondTicker();
    private Handler mainHandler;

    private String profileName, profileData, profileIP;
    private volatile boolean connected;

    // Traffic counters in bytes; nothing moves them since there is no tunnel.
    private long downBytes, upBytes, lastDownBytes, lastUpBytes;

    private final d.a_2 binder = new d.a_2() {
        @Override
        public void b(boolean replaceConnection) {
            stopVpn();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !intent.hasExtra("de.blinkt.openvpn.profileData"))
            return START_NOT_STICKY;

        profileName = intent.getStringExtra("de.blinkt.openvpn.profileName");
        profileData = intent.getStringExtra("de.blinkt.openvpn.profileData");
        profileIP = intent.getStringExtra("de.blinkt.openvpn.profileIP");
        Log.i("OpenVPN", "Profile " + profileName + " (" + profileIP + "), "
                + (profileData == null ? 0 : profileData.length()) + " chars of config");

        s.setActive(true);
        sendStatus(ConnectionStatus.LEVEL_STARTING);

        downBytes = upBytes = lastDownBytes = lastUpBytes = 0;
        connected = true;
        // The stub goes straight from LEVEL_STARTING to LEVEL_CONNECTED. The engine moves through
        // its connecting states as the server answers, and can end in states such as
        // LEVEL_AUTH_FAILED instead.
        sendStatus(ConnectionStatus.LEVEL_CONNECTED);

        ticker.setListener(new SecondTicker.TickListener() {
            @Override
            public void onTick(final Long totalSeconds) {
                // Ticks come from the ticker's own thread; broadcasts go out on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connected)
                            sendTick(totalSeconds);
                    }
                });
            }
        });
        ticker.start();

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        ticker.stop();
        connected = false;
        s.setActive(false);
        super.onDestroy();
    }

    private void stopVpn() {
        ticker.stop();
        connected = false;
        s.setActive(false);
        sendStatus(ConnectionStatus.LEVEL_DISCONNECTING);
        stopSelf();
    }

    private void sendStatus(ConnectionStatus status) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra("status", status.name());
        sendBroadcast(intent);
    }

    private void sendTick(long seconds) {
        Intent time = new Intent(ACTION_TIME);
        time.putExtra("uptime", seconds);
        sendBroadcast(time);

        Intent speed = new Intent(ACTION_SPEED);
        speed.putExtra("downSize", formatSize(downBytes));
        speed.putExtra("downSpeed", formatSpeed(downBytes - lastDownBytes));
        speed.putExtra("upSize", formatSize(upBytes));
        speed.putExtra("upSpeed", formatSpeed(upBytes - lastUpBytes));
        lastDownBytes = downBytes;
        lastUpBytes = upBytes;
        sendBroadcast(speed);
    }

    private static String formatSize(long bytes) {
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /** Bytes moved during the last one-second tick, as megabits per second. */
    private static String formatSpeed(long bytesPerSecond) {
        return String.format(Locale.US, "%.1f Mbit/s", bytesPerSecond * 8 / 1000000.0);
    }
}
