/*
 * Tests of the home screen's VPN panel: connecting and disconnecting, the ongoing notification,
 * the location list, the premium button, the kept update record, and how engine broadcasts are
 * shown. home() starts a fresh Phone, optionally with the server down, and skips the welcome pages
 * to land on HomeActivity. text(), image(), traffic() and notificationText() read the top screen's
 * views, the drawable resource ids behind images and the notification's inflated content.
 * connect() clicks connect without following the intent it starts, so its extras can be checked.
 * send() posts engine broadcasts and drains the main looper, so the receivers have run before the
 * asserts.
 */
package org.belnodex.vpn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.s;

import java.time.Duration;
import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.firebase.NotificationService;
import org.belnodex.vpn.model.Update;
import org.belnodex.vpn.ui.DisconnectVPN;
import org.belnodex.vpn.ui.HomeActivity;
import org.belnodex.vpn.ui.PremiumPurchaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Phone phone;

    private Activity home(boolean serverUp) {
        phone = new Phone();
        // Phone.serverDown is static and is called before launch, so the server list never loads
        // in this run.
        if (!serverUp) {
            Phone.serverDown();
        }
        phone.launch();
        return phone.tap("buttonSkip");
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    private static int image(View view) {
        // Gives the drawable resource id the image was created from, so the asserts compare
        // resource ids, not bitmaps.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private String traffic() {
        // Joins the four traffic fields with "/", giving "0.0 MB/0.0 Mbit/s/0.0 MB/0.0 Mbit/s"
        // after a disconnect.
        return text(R.id.textDownloadSize) + "/" + text(R.id.textDownloadSpeed) + "/"
                + text(R.id.textUploadSize) + "/" + text(R.id.textUploadSpeed);
    }

    private Notification notification() {
        return shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(120123);
    }

    private String notificationText() {
        // The status sits in custom RemoteViews, so they are applied onto a throwaway FrameLayout
        // to get real views whose text can be read.
        RemoteViews views = notification().contentView;
        assertEquals(R.layout.layout_ongoing_notify, views.getLayoutId());
        return ((TextView) views.apply(phone.app, new FrameLayout(phone.app)).findViewById(R.id.textStatus)).getText().toString();
    }

    /** The intent a tap on connect starts, before the phone follows it. */
    private Intent connect() {
        phone.top().findViewById(R.id.buttonConnect).performClick();
        // peek leaves the intent queued so the phone can still follow it later.
        Intent launch = shadowOf(phone.app).peekNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    @Test
    public void connectShowsConnectedStatusTimerAndNotification() throws Exception {
        Activity home = home(true);
        // start is taken before the tap, so the timer check can require at least 5 s of real time.
        long start = System.currentTimeMillis();
        Intent launch = connect();
        String ip = launch.getStringExtra(LaunchVPN.EXTRA_IP);
        // The config in EXTRA_DATA must aim its remote line at the same IP passed in EXTRA_IP, on
        // port 1194.
        assertTrue(launch.getStringExtra(LaunchVPN.EXTRA_DATA).contains("remote " + ip + " 1194"));
        // Reads the progress circle's private state field by reflection right after the tap and
        // before settle; it must be 1.
        assertEquals(1, (int) ReflectionHelpers.getField(home.findViewById(R.id.fabProgressCircle), "state"));

        phone.settle();
        assertEquals("CONNECTED", text(R.id.textStatus));
        // The status color is compared as an exact ARGB int.
        assertEquals(0xFF62B900, ((TextView) home.findViewById(R.id.textStatus)).getCurrentTextColor());
        assertEquals(R.drawable.power_on, image(home.findViewById(R.id.buttonConnect)));
        assertEquals("Tap to disconnect VPN", notificationText());
        // The engine ticks on real time; its start after the tap may lag under load.
        while (!"00 : 05".equals(text(R.id.textTime)) && System.currentTimeMillis() < start + 8000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop above stops on the timer text or after 8 s; this assert fails in the second
        // case, and the next one proves that five real seconds passed.
        assertEquals("00 : 05", text(R.id.textTime));
        assertTrue(System.currentTimeMillis() >= start + 5000);
    }

    @Test
    public void connectBeforeServersLoadOnlyToasts() {
        home(false);
        // With no servers, connect leaves HomeActivity on top, only toasts, and never creates an
        // OpenVPNService among phone.services.
        assertTrue(phone.tap("buttonConnect") instanceof HomeActivity);
        assertEquals("Loading servers...", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.services.containsKey(OpenVPNService.class));
    }

    @Test
    public void disconnectAsksThenStopsTheEngine() {
        Activity home = home(true);
        phone.tap("buttonConnect");
        // A second tap while connected opens DisconnectVPN; button2 returns home still connected,
        // and button1 disconnects and resets the status, the traffic and the notification text.
        assertTrue(phone.tap("buttonConnect") instanceof DisconnectVPN);
        assertEquals(home, phone.tap("button2"));
        assertEquals("CONNECTED", text(R.id.textStatus));

        phone.tap("buttonConnect");
        assertEquals(home, phone.tap("button1"));
        assertEquals("TAP BUTTON TO CONNECT", text(R.id.textStatus));
        assertEquals("0.0 MB/0.0 Mbit/s/0.0 MB/0.0 Mbit/s", traffic());
        assertEquals("Tap to connect to Recommend", notificationText());

        // The engine's binding comes only after the first half second.
        phone.tap("buttonConnect");
        assertEquals("CONNECTED", text(R.id.textStatus));
        // Binding to the engine is declared to fail, so the connection made by NotificationService
        // completes only when the test calls onServiceConnected by hand, with the binder of the
        // engine instance the Phone already holds.
        ComponentName engine = new ComponentName(phone.app, OpenVPNService.class);
        shadowOf(phone.app).declareComponentUnbindable(engine);
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // One second of looper time passes the half-second mark named above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<ServiceConnection> bound = shadowOf(phone.app).getBoundServiceConnections();
        bound.get(bound.size() - 1).onServiceConnected(engine, phone.services.get(OpenVPNService.class).onBind(null));
        // Once the hand-fed connection is settled, the panel shows the disconnected text again.
        phone.settle();
        assertEquals("TAP BUTTON TO CONNECT", text(R.id.textStatus));
    }

    @Test
    public void disconnectedNotificationConnectsAtOnce() {
        home(true);
        // Follows the intent saved in the notification's content intent; the stack stays one deep,
        // so it connects from the existing home screen.
        phone.start(shadowOf(notification().contentIntent).getSavedIntent());
        assertEquals(1, phone.stack.size());
        assertEquals("CONNECTED", text(R.id.textStatus));
    }

    @Test
    public void locationListChoosesTheCountryToConnectTo() {
        Activity home = home(true);
        phone.tap("buttonLocation");
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.recyclerView)).getChildAt(0);
        String[] names = {"Recommend", "Germany", "United States", "Japan", "Argentina", "Australia"};
        // The selected row, Recommend at first, shows the check icon, and the other rows show
        // network-state icons from 4 down to 1 in list order.
        int[] icons = {R.drawable.ic_checked, R.drawable.ic_network_state_4, R.drawable.ic_network_state_3,
                R.drawable.ic_network_state_3, R.drawable.ic_network_state_2, R.drawable.ic_network_state_1};
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rows.getChildAt(i).findViewById(R.id.textName)).getText());
            assertEquals(names[i], icons[i], image(rows.getChildAt(i).findViewById(R.id.imageStatus)));
        }

        // Clicking the fourth row, Japan, moves the check icon to it.
        rows.getChildAt(3).performClick();
        phone.settle();
        assertEquals(R.drawable.ic_checked, image(rows.getChildAt(3).findViewById(R.id.imageStatus)));
        phone.tap("buttonHome");
        assertEquals(View.GONE, home.findViewById(R.id.containerLocation).getVisibility());
        assertEquals("Japan", text(R.id.textLocationCountry));
        // The stand-in's jp.png is 64 px wide; the bundled images are not.
        ImageView flag = home.findViewById(R.id.imageLocationCountry);
        assertEquals(64, ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth());

        // A new Phone started directly on HomeActivity still shows Japan, so the choice is stored,
        // and connect now sends that country's server address.
        phone = new Phone();
        phone.start(new Intent(phone.app, HomeActivity.class));
        assertEquals("Japan", text(R.id.textLocationCountry));
        assertEquals("203.0.113.30", connect().getStringExtra(LaunchVPN.EXTRA_IP));
    }

    @Test
    public void getPremiumShowsForLevelZeroAndOpensPurchase() {
        // The first run, with the server down, keeps the button invisible; a later start on a
        // fresh Phone shows it, and tapping it opens PremiumPurchaseActivity.
        assertEquals(View.INVISIBLE, home(false).findViewById(R.id.buttonGetPremium).getVisibility());
        phone = new Phone();
        Activity home = phone.start(new Intent(phone.app, HomeActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.buttonGetPremium).getVisibility());
        assertTrue(phone.tap("buttonGetPremium") instanceof PremiumPurchaseActivity);
    }

    @Test
    public void startKeepsTheUpdateRecordAndItsAdLevel() {
        home(true);
        // After a start, the Update singleton holds version code 1 and ad level 2, and AppStore
        // keeps the same ad level.
        assertEquals(1, Update.getInstance().getVersionCode());
        assertEquals(2, Update.getInstance().getAdLevel());
        assertEquals(2, AppStore.getAdLevel());
    }

    private void send(String action, String key, Object value) {
        Intent intent = new Intent("de.blinkt.openvpn." + action);
        // The extra is put as a Long or a String by the value's type, which covers VPN_TIME's long
        // uptime and the string extras; idle then delivers the broadcast.
        phone.app.sendBroadcast(value instanceof Long ? intent.putExtra(key, (Long) value) : intent.putExtra(key, (String) value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelMapsEngineBroadcasts() {
        home(true);
        // Before s.setActive is called, LEVEL_AUTH_FAILED leaves the disconnected text and
        // LEVEL_STARTING changes only the button image.
        send("VPN_STATUS", "status", "LEVEL_AUTH_FAILED");
        assertEquals("TAP BUTTON TO CONNECT", text(R.id.textStatus));
        send("VPN_STATUS", "status", "LEVEL_STARTING");
        assertEquals(R.drawable.power_connect, image(phone.top().findViewById(R.id.buttonConnect)));

        // statuses holds pairs of (level sent, status text expected); setActive is set back to
        // false in finally, even when an assert fails.
        ReflectionHelpers.callStaticMethod(s.class, "setActive", ClassParameter.from(boolean.class, true));
        try {
            String[] statuses = {"LEVEL_START", "VPN SERVICE STARTED", "LEVEL_CONNECTED", "CONNECTED",
                    "LEVEL_AUTH_FAILED", "AUTHENTICATION FAILED", "LEVEL_VPNPAUSED", "Connection Paused",
                    "LEVEL_DISCONNECTING", "TAP BUTTON TO CONNECT"};
            for (int i = 0; i < statuses.length; i += 2) {
                send("VPN_STATUS", "status", statuses[i]);
                assertEquals(statuses[i], statuses[i + 1], text(R.id.textStatus));
            }
        } finally {
            ReflectionHelpers.callStaticMethod(s.class, "setActive", ClassParameter.from(boolean.class, false));
        }

        // The first uptime is only recorded; a changed one means connected, a repeated one dropped.
        send("VPN_TIME", "uptime", 3725L);
        assertEquals("01 : 02 : 05", text(R.id.textTime));
        assertEquals("TAP BUTTON TO CONNECT", text(R.id.textStatus));
        send("VPN_TIME", "uptime", 125L);
        assertEquals("02 : 05", text(R.id.textTime));
        assertEquals("CONNECTED", text(R.id.textStatus));
        send("VPN_TIME", "uptime", 125L);
        assertEquals("TAP BUTTON TO CONNECT", text(R.id.textStatus));

        // The four VPN_SPEED strings appear unchanged in the four traffic fields.
        phone.app.sendBroadcast(new Intent("de.blinkt.openvpn.VPN_SPEED").putExtra("downSize", "1.5 MB")
                .putExtra("downSpeed", "2.5 Mbit/s").putExtra("upSize", "0.5 MB").putExtra("upSpeed", "0.7 Mbit/s"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.5 MB/2.5 Mbit/s/0.5 MB/0.7 Mbit/s", traffic());
    }
}
