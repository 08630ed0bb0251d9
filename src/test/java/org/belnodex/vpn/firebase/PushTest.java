/*
 * Robolectric tests of the two Firebase services: MyFirebaseMessagingService is built and started
 * with an intent carrying the message fields as extras, and posted notifications are read from the
 * shadow NotificationManager. MyFirebaseInstanceIDService is started after the static
 * FirebaseInstanceId instance is cleared through reflection, and the token field of the instance
 * present afterwards is checked.
 */
package org.belnodex.vpn.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.List;

import org.belnodex.vpn.ui.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Aims the intent at the messaging service and runs create, then onStartCommand with start id
     * 1.
     */
    private void deliver(Intent message) {
        message.setClass(app, MyFirebaseMessagingService.class);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessageWithTitleAndBodyPostsANotificationThatOpensTheSplash() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A title without a body posts nothing.
        deliver(new Intent().putExtra("title", "News"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        deliver(new Intent().putExtra("title", "News").putExtra("body", "Faster servers"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Faster servers", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification leads to SplashActivity, read from the intent saved in its
        // PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshReadsTheToken() throws Exception {
        // With the static instance cleared, any instance read afterwards was set while the service
        // ran, so its non-null token comes from that run.
        Field instance = FirebaseInstanceId.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent(app, MyFirebaseInstanceIDService.class))
                .create().startCommand(0, 1);
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        assertNotNull(token.get(instance.get(null)));
    }
}
