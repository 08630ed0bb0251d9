/*
 * Posts the ongoing VPN status notification, whose custom layout and tap action depend on the
 * connection state. When disconnected, tapping opens HomeActivity with a "start" extra; when
 * connected, it opens the intent from DisconnectVPN.createIntentWithParam. Below Android O the
 * notification is built through n.c and posted as ID 0. From O on it uses the "org.belnodex.vpn"
 * channel at low importance and ID 120123. Each new call replaces the previous status
 * notification.
 */
package org.belnodex.vpn.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.n;
import android.widget.RemoteViews;

import org.belnodex.vpn.R;
import org.belnodex.vpn.ui.DisconnectVPN;
import org.belnodex.vpn.ui.HomeActivity;

public final class VpnStatusNotifier {

    public static void showVpnNotification(Context context, boolean isConnected, String countryName) {
        //setup vpn connection status notification
        Intent notificationIntent = null;
        if (!isConnected) {
            notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.putExtra("start", true);
            // Clearing the task means tapping starts HomeActivity in a fresh task instead of
            // returning to an existing stack.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent = DisconnectVPN.createIntentWithParam(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its
        // extras instead of creating another.
        PendingIntent action = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_ongoing_notify);

        if (isConnected) {
            contentView.setTextViewText(R.id.textStatus, "Tap to disconnect VPN");
            contentView.setImageViewResource(R.id.imageStatus, R.drawable.ic_check_on);
        } else {
            // countryName only appears here; a null value prints as "Tap to connect to null"
            // through string concatenation.
            contentView.setTextViewText(R.id.textStatus, "Tap to connect to " + countryName);
            contentView.setImageViewResource(R.id.imageStatus, R.drawable.ic_check_off);
        }

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            n.c builder = new n.c(context, (byte) 0);
            builder.a(action);
            builder.c("Lightning VPN");
            builder.a(R.drawable.ic_notification);
            builder.a(false);
            builder.a();
            Notification noti = builder.b();
            // The custom layout is attached by setting contentView on the built Notification, not
            // through the builder.
            noti.contentView = contentView;
            mNotificationManager.notify(0, noti);
        } else {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("org.belnodex.vpn",
                    "Channel One", importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
            // setOngoing(true) keeps the notification from being swiped away, and
            // setAutoCancel(false) keeps it after a tap.
            @SuppressWarnings("deprecation") Notification noti = new Notification.Builder(context, "org.belnodex.vpn")
                    .setContentIntent(action)
                    .setTicker("Lightning VPN")
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setCustomContentView(contentView)
                    .build();
            mNotificationManager.notify(120123, noti);
        }

    }
}
