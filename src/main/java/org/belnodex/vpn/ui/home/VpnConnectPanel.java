/*
 * Drives the home screen's connect button and status readouts from VPN broadcasts. The constructor
 * binds the views and registers three activity receivers, for status, traffic and uptime, which
 * feed updateState or the text views directly. It then starts in the disconnected state, connects
 * at once if the launching intent asks, shows the chosen country, and finally publishes itself as
 * the instance getInstance returns. Tapping the button either opens the disconnect screen or
 * builds a LaunchVPN intent from the server AppStore picks. updateState recolours the button and
 * status text, posts the notification, and triggers the interstitial ad or the rate dialog.
 */
package org.belnodex.vpn.ui.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.s;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.R;
import org.belnodex.vpn.ads.InterstitialAds;
import org.belnodex.vpn.callback.IntentCallback;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.firebase.VpnStatusNotifier;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.ui.DisconnectVPN;
import org.belnodex.vpn.ui.HomeActivity;
import org.belnodex.vpn.util.AnimationHelper;
import org.belnodex.vpn.util.DeviceUtils;
import org.belnodex.vpn.util.ImageLoader;

public final class VpnConnectPanel implements View.OnClickListener {

    /**
     * Holds the int codes passed to updateState. Any value other than CONNECTED or CONNECTING is
     * handled there as disconnected.
     */
    static final class ConnectionState {
        public final static int STATE_CONNECTING = 1;
        public final static int STATE_CONNECTED = 2;
        public final static int STATE_DISCONNECTED = 3;

        private final static int[] STATES = {ConnectionState.STATE_CONNECTING, ConnectionState.STATE_CONNECTED, ConnectionState.STATE_DISCONNECTED};

        protected ConnectionState() {
        }
    }

    private HomeActivity activity;

    /**
     * Set at the end of the constructor. getInstance returns null until a panel is built, and
     * afterwards it returns the most recently built one.
     */
    private static VpnConnectPanel instance;

    protected FloatingActionButton connectButton;

    protected ImageView flagImage;

    protected FABProgressCircle fabProgress;

    protected TextView statusText, timeText, downloadSizeText, uploadSizeText, downloadSpeedText, uploadSpeedText, countryText;

    /**
     * Last uptime seen in a VPN_TIME broadcast. The value -1 means none has arrived yet, so the
     * first broadcast only records a baseline.
     */
    private long lastUptime = -1;

    public VpnConnectPanel(final HomeActivity activity) {
        this.activity = activity;

        this.connectButton = (FloatingActionButton) this.activity.findViewById(R.id.buttonConnect);
        this.connectButton.setOnClickListener(this);

        this.statusText = (TextView) this.activity.findViewById(R.id.textStatus);
        this.timeText = (TextView) this.activity.findViewById(R.id.textTime);
        this.downloadSizeText = (TextView) this.activity.findViewById(R.id.textDownloadSize);
        this.uploadSizeText = (TextView) this.activity.findViewById(R.id.textUploadSize);
        this.downloadSpeedText = (TextView) this.activity.findViewById(R.id.textDownloadSpeed);
        this.uploadSpeedText = (TextView) this.activity.findViewById(R.id.textUploadSpeed);
        this.countryText = (TextView) this.activity.findViewById(R.id.textLocationCountry);

        this.flagImage = (ImageView) this.activity.findViewById(R.id.imageLocationCountry);

        this.fabProgress = (FABProgressCircle) this.activity.findViewById(R.id.fabProgressCircle);

        // For premium users the Get Premium button is made INVISIBLE, so it still takes up its
        // layout space.
        if (AppStore.getUser().isPremium())
            this.activity.findViewById(R.id.buttonGetPremium).setVisibility(View.INVISIBLE);

        this.fabProgress.a(new com.github.jorgecastilloprz.b.a_2() {
            @Override
            public void a() {
                VpnConnectPanel.this.fabProgress.c();
            }
        });

        this.activity.addReceiver("de.blinkt.openvpn.VPN_STATUS", new IntentCallback() {

            @Override
            public void onIntent(Intent intent) {
                // valueOf throws IllegalArgumentException when the status extra is not a
                // ConnectionStatus constant name, and NullPointerException when the extra is
                // missing.
                final ConnectionStatus status = ConnectionStatus.valueOf(intent.getStringExtra("status"));

                if (status == ConnectionStatus.LEVEL_DISCONNECTING) {
                    VpnConnectPanel.this.updateState(ConnectionState.STATE_DISCONNECTED);
                } else if (status == ConnectionStatus.LEVEL_STARTING) {
                    VpnConnectPanel.this.updateState(ConnectionState.STATE_CONNECTING);
                } else if (status == ConnectionStatus.LEVEL_CONNECTED) {
                    VpnConnectPanel.this.updateState(ConnectionState.STATE_CONNECTED);
                }

                // The finer messages below apply only when s.a() is true, and they overwrite
                // whatever label updateState has just set.
                if (s.a()) {
                    switch (status) {
                        case LEVEL_VPNPAUSED:
                            // Paused and auth-failure first reset to disconnected and then replace
                            // its TAP BUTTON TO CONNECT prompt. Swapping the two calls would lose
                            // the specific message.
                            VpnConnectPanel.this.updateState(ConnectionState.STATE_DISCONNECTED);
                            VpnConnectPanel.this.statusText.setText("Connection Paused");
                            break;
                        case LEVEL_CONNECTING_SERVER_REPLIED:
                            VpnConnectPanel.this.statusText.setText("CONNECTING...");
                            break;
                        case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                            VpnConnectPanel.this.statusText.setText("CONNECTING...");
                            break;
                        case LEVEL_START:
                            VpnConnectPanel.this.statusText.setText("VPN SERVICE STARTED");
                            break;
                        case LEVEL_AUTH_FAILED:
                            VpnConnectPanel.this.updateState(ConnectionState.STATE_DISCONNECTED);
                            VpnConnectPanel.this.statusText.setText("AUTHENTICATION FAILED");
                            break;
                        case LEVEL_WAITING_FOR_USER_INPUT:
                            VpnConnectPanel.this.statusText.setText("WAITING CREDENTIALS");
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        this.activity.addReceiver("de.blinkt.openvpn.VPN_SPEED", new IntentCallback() {

            @Override
            public void onIntent(Intent intent) {
                // The four traffic values are shown exactly as received strings, without any
                // parsing or formatting here.
                final String downloadSize = intent.getStringExtra("downSize");
                final String downloadSpeed = intent.getStringExtra("downSpeed");
                final String uploadSize = intent.getStringExtra("upSize");
                final String uploadSpeed = intent.getStringExtra("upSpeed");

                VpnConnectPanel.this.downloadSizeText.setText(downloadSize);
                VpnConnectPanel.this.downloadSpeedText.setText(downloadSpeed);
                VpnConnectPanel.this.uploadSizeText.setText(uploadSize);
                VpnConnectPanel.this.uploadSpeedText.setText(uploadSpeed);
            }
        });

        this.activity.addReceiver("de.blinkt.openvpn.VPN_TIME", new IntentCallback() {

            @Override
            public void onIntent(Intent intent) {
                // Defaults to 0 when the extra is absent.
                final long uptime = intent.getLongExtra("uptime", 0);

                // A changing uptime means the tunnel is up; an unchanged one while showing CONNECTED means it dropped
                if (lastUptime == -1) {
                    lastUptime = uptime;
                } else if (lastUptime != uptime) {
                    lastUptime = uptime;

                    // updateState is called only when the label isn't already CONNECTED, so
                    // repeated ticks don't re-post the notification and ad each time.
                    if (!"CONNECTED".equals(statusText.getText().toString()))
                        updateState(ConnectionState.STATE_CONNECTED);
                } else if ("CONNECTED".equals(statusText.getText().toString())) {
                    updateState(ConnectionState.STATE_DISCONNECTED);
                }

                // The uptime is treated as seconds. For 3725, ln = 62 minutes, hour = 1, min = 2
                // and sec = 5, shown as 01 : 02 : 05. For 125 the hour is 0, so it shows 02 : 05.
                Long ln = (uptime / 60);
                Long hour = ln / 60;
                Long min = ln % 60;
                Long sec = uptime % 60;

                String times;

                if (hour > 0) {
                    times = String.format("%02d : %02d : %02d", hour, min, sec);
                } else {
                    times = String.format("%02d : %02d", min, sec);
                }

                VpnConnectPanel.this.timeText.setText(times);
            }
        });

        // Sets the button, readouts and notification before any broadcast arrives. This branch
        // also invokes showRateDialog.
        this.updateState(ConnectionState.STATE_DISCONNECTED);

        // Connects right away only when the launching intent has a start extra that reads true.
        if (this.activity.getIntent().hasExtra("start"))
            if (this.activity.getIntent().getBooleanExtra("start", true))
                this.connectVpn();

        this.updateCountry();

        // Published last, so LocationPanel's tap handler can reach this panel only once every view
        // is bound.
        instance = this;
    }

    public static VpnConnectPanel getInstance() {
        return VpnConnectPanel.instance;
    }

    public void showHome() {
        // The title is set to a single space rather than cleared, before the home container is
        // animated in with the BOTTOM direction.
        TextView actionBarTitle = (TextView) this.activity.findViewById(R.id.actionBarTitle);
        actionBarTitle.setText(" ");

        AnimationHelper.showWithAnimation(this.activity.findViewById(R.id.containerHome), AnimationHelper.AnimationDirection.BOTTOM);
    }

    public void hideHome() {
        AnimationHelper.hideWithAnimation(this.activity.findViewById(R.id.containerHome), AnimationHelper.AnimationDirection.TOP);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConnect) {
            // When s.a() is true the tap opens DisconnectVPN instead of calling connectVpn.
            if (s.a()) {
                this.activity.startActivity(DisconnectVPN.createIntent(this.activity));
            } else {
                this.connectVpn();
            }
        }
    }

    private void connectVpn() {
        Server server = AppStore.pickServer();

        // A null from pickServer is taken to mean the server list isn't ready, so only a toast is
        // shown.
        if (server != null) {
            // Exceptions from the progress widget are printed and ignored, so the launch intent is
            // still sent.
            try {
                this.fabProgress.a();
            } catch (Exception e) {
                e.printStackTrace();
            }

            final Intent intent = new Intent(this.activity, LaunchVPN.class);
            // LaunchVPN receives the server's long country name as profile name, its config data
            // and its IP, with the action set to ACTION_MAIN.
            intent.putExtra("de.blinkt.openvpn.profileName", server.getCountryLong());
            intent.putExtra("de.blinkt.openvpn.profileData", server.getConfigData());
            intent.putExtra("de.blinkt.openvpn.profileIP", server.getIp());
            intent.setAction(Intent.ACTION_MAIN);

            this.activity.startActivity(intent);
        } else {
            this.activity.showToast("Loading servers...");
        }
    }

    @SuppressWarnings("deprecation")
    private void updateState(int state) {
        // Grey is the default status colour, and only the connected branch overrides it with
        // green.
        this.statusText.setTextColor(0xFFAAAAAA);

        if (state == ConnectionState.STATE_CONNECTED) {
            this.connectButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.power_on));
            this.connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.activity, R.color.green_lighten_5)));
            this.statusText.setText("CONNECTED");
            this.statusText.setTextColor(0xFF62B900);

            try {
                this.fabProgress.b();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The connected notification gets empty text, while the disconnected one carries the
            // country name.
            VpnStatusNotifier.showVpnNotification(MyApp.getContext(), true, "");

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    InterstitialAds.showPrimaryAd(new InterstitialAds.AdCallback() {

                        @Override
                        public void onDismissed() {
                            InterstitialAds.loadPrimaryAd();
                        }
                    });
                }
            }, 800);
        } else if (state == ConnectionState.STATE_CONNECTING) {
            this.connectButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.power_connect));
        } else {
            this.downloadSizeText.setText("0.0 MB");
            this.downloadSpeedText.setText("0.0 Mbit/s");
            this.uploadSizeText.setText("0.0 MB");
            this.uploadSpeedText.setText("0.0 Mbit/s");

            final String countryName = AppStore.getCountryName();
            // A country name of n/a is shown in the notification as the generic word Server.
            final String vpnNotificationText = "n/a".equals(countryName) ? "Server" : countryName;

            VpnStatusNotifier.showVpnNotification(MyApp.getContext(), false, vpnNotificationText);

            try {
                // Label, icon, tint and progress widget share one try, so an exception in any step
                // skips the steps after it.
                this.statusText.setText("TAP BUTTON TO CONNECT");
                this.connectButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.power_off));
                this.connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this.activity, R.color.gray)));
                this.fabProgress.b();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Invoked on every disconnected update, including the constructor's initial one before
            // any connection is made.
            DeviceUtils.showRateDialog(this.activity);
        }
    }

    public void updateCountry() {
        // A stored country with an empty flag shows the Recommend label and the bundled best-flag
        // drawable.
        if (AppStore.getCountry().isFlagEmpty()) {
            this.countryText.setText("Recommend");
            this.flagImage.setImageResource(R.drawable.ic_best_flag);
        } else {
            // Otherwise the name comes from getDisplayName, and ImageLoader fetches the flag from
            // getFlag into flagImage.
            this.countryText.setText(AppStore.getCountry().getDisplayName());
            ImageLoader.loadImage(AppStore.getCountry().getFlag(), this.flagImage);
        }
    }
}
