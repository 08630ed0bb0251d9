// The start command: runs the app in Robolectric as a phone would, from its launcher intent, taps
// the view ids given in -Dtaps (comma separated) in order, or drags those given as swipe:<id>,
// and prints and draws each screen it rests on (target/screens/).
package phone;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        new File("target/screens").mkdirs();
        Phone phone = new Phone();
        show(phone, 1, phone.launch());
        // With no taps, split gives one empty entry, which is skipped.
        String taps = System.getProperty("taps", "");
        // Files are numbered in order: the launch screen is 1 and each step the next.
        int n = 1;
        for (String id : taps.split(",")) {
            String tap = id.trim();
            if (!tap.isEmpty()) {
                System.out.println("tap " + tap);
                // Strips the six characters of "swipe:".
                show(phone, ++n, tap.startsWith("swipe:") ? phone.swipe(tap.substring(6)) : phone.tap(tap));
            }
        }
    }

    private static void show(Phone phone, int n, Activity screen) throws Exception {
        // The back stack is empty.
        if (screen == null) {
            System.out.println("== the app has closed");
            return;
        }
        String png = "target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png";
        phone.draw(png);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Cleared so one toast is printed only once.
            ShadowToast.reset();
        }
        System.out.println("== " + screen.getClass().getName());
        for (String text : phone.texts()) {
            System.out.println("   " + text);
        }
        System.out.println("   (" + png + ")");
    }
}
