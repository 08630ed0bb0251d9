// Stand-in for the support library's NotificationCompat (obfuscated as n), with its Builder as c:
// a thin wrapper over android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public final class n {

    private n() {
    }

    public static class c {
        private final Notification.Builder builder;

        /**
         * The byte argument is ignored.
         */
        public c(Context context, byte unused) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Content title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Content text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ticker text. */
        public c c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Auto cancel. */
        public c a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sound. */
        public c a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Content intent. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }

        /** Builds the notification (same as a()). */
        public Notification b() {
            return builder.build();
        }
    }
}
