/*
 * Turns incoming Firebase data messages into a system notification that opens SplashActivity when
 * tapped. The message's data map is wrapped in a JSONObject and its title and body are read from
 * it. From Android O on, the notification is built through Notification.Builder on a registered
 * channel; on older versions it comes from n.c. Every message is posted under the same
 * notification ID, so a new one replaces the one already shown.
 */
package org.belnodex.vpn.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.n;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.belnodex.vpn.R;
import org.belnodex.vpn.ui.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages whose data map is empty are skipped, so no notification is posted for them.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            JSONObject jsonObject = new JSONObject(data);
            try {
                // Both "body" and "title" must be present; getString throws JSONException for a
                // missing key, which skips the notification and only prints the trace.
                String message = jsonObject.getString("body");
                String title = jsonObject.getString("title");
                Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                try {
                    // The request code is the current time truncated to an int, so each message
                    // gets its own PendingIntent rather than reusing the last one; FLAG_ONE_SHOT
                    // lets it fire once.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Uri alaramSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager mNotificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // VpnStatusNotifier registers the same channel ID with low importance;
                        // Android keeps the importance a channel was first created with, so
                        // whichever call runs first decides it.
                        NotificationChannel notificationChannel = new NotificationChannel("org.belnodex.vpn", "Channel One", importance);
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.BLUE);
                        notificationChannel.setShowBadge(true);
                        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), "org.belnodex.vpn")
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(title)
                                .setContentText(message)
                                .setAutoCancel(true)
                                .setSound(alaramSound)
                                .setContentIntent(contentIntent)
                                .build();
                        // Fixed ID 10000002: a newer message overwrites the one already on screen.
                        mNotificationManager.notify(10000002, notification);
                    } else {
                        n.c mBuilder = new n.c(this, (byte) 0)
                                .a(R.drawable.ic_notification)
                                .a(title)
                                .b(message)
                                .a(true)
                                .a(alaramSound)
                                .a(contentIntent);
                        mNotificationManager.notify(10000002, mBuilder.b());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
