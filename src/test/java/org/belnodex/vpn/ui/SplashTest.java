/*
 * Robolectric tests of the launch path. The first drives SplashActivity directly, with the
 * choreographer paused and the main looper's clock moved by hand, to check the logo fade, the
 * topic subscription, the ad preload and the timed hand-off to WelcomeActivity. The second goes
 * through a Phone and checks the welcome carousel's three pages, swiping between them, and the
 * button that leads home. Each test makes a fresh Phone first; the last launch in the second test
 * shows that the choice made on the welcome screen lasts into later starts.
 */
package org.belnodex.vpn.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.time.Duration;

import org.belnodex.vpn.R;
import org.belnodex.vpn.ads.InterstitialAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashFadesInSubscribesStartsAdsAndOpensWelcomeAfterADelay() throws Exception {
        new Phone();
        // Pausing the choreographer holds frame callbacks, so the fade started during setup is not
        // advanced while the looper is idled below.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View logo = splash.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The first animation recorded on the logo must be an AlphaAnimation that lasts 1000 ms.
        Animation fade = shadowOf(logo).getAnimations().get(0);
        assertTrue(fade instanceof AlphaAnimation);
        assertEquals(1000, fade.getDuration());
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("message"));
        // primaryAd is a private static field of InterstitialAds, so reflection reads it with a
        // null receiver; it must exist and already be loading right after setup.
        Field primary = InterstitialAds.class.getDeclaredField("primaryAd");
        primary.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) primary.get(null);
        assertTrue(ad != null && ad.isLoading());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The hand-off is bracketed on the looper clock: at 1499 ms nothing has started and the
        // splash is not finishing, and one more millisecond (1500 in total) fires both the start
        // and the finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1499));
        // peek leaves the intent queued, and getNextStartedActivity below consumes it.
        assertNull(app.peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(WelcomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeShowsThreePagesSwipesToTheThirdAndGotItMakesLaterStartsGoHome() {
        Phone phone = new Phone();
        Activity welcome = phone.launch();
        // The carousel's first child holds the pages, and all three are expected as children at
        // once.
        ViewGroup pager = (ViewGroup) ((ViewGroup) welcome.findViewById(R.id.carouselView)).getChildAt(0);
        String[] titles = {"Secure Connection", "Optimize Internet Connection", "Access Blocked Content"};
        String[] texts = {"Protect internet connection and encrypt personal information",
                "Accelerate network and maximum speed", "Quickly access censored website and apps"};
        int[] images = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3};
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.textTitle)).getText().toString());
            assertEquals(texts[i], ((TextView) page.findViewById(R.id.textContent)).getText().toString());
            ImageView image = page.findViewById(R.id.imageWelcome);
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Two swipes move from the first page to the third, after which the first title is no
        // longer among the texts shown.
        phone.swipe("carouselView");
        phone.swipe("carouselView");
        assertTrue(phone.texts().contains(titles[2]));
        assertFalse(phone.texts().contains(titles[0]));
        assertTrue(phone.tap("buttonGot") instanceof HomeActivity);
        // A second Phone in the same test lands straight on HomeActivity, so buttonGot must record
        // something that outlasts this start.
        assertTrue(new Phone().launch() instanceof HomeActivity);
    }
}
