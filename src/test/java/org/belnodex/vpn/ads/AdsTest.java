/*
 * Robolectric tests of ad consent and interstitial ads. The consent form's choices decide whether
 * ad requests carry the AdMob non-personalized extra. A stored consent status skips the form. A
 * clicked ad still calls its waiting callback exactly once when closed. With no ad loaded, the
 * callback runs at once.
 */
package org.belnodex.vpn.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.belnodex.vpn.R;
import org.belnodex.vpn.ui.HomeActivity;
import org.belnodex.vpn.ui.SplashActivity;
import org.belnodex.vpn.ui.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The extras an ad request gets for the AdMob adapter. */
    private static Bundle adExtras() {
        // Null means the consent step added no AdMob extras. A bundle with "npa" set to "1" is the
        // AdMob convention for non-personalized ads.
        return AdConsentManager.applyConsentExtras(new AdRequest.Builder()).build()
                .getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void inTheEeaTheConsentFormAsksAgainOnAdFreeAndGoesOnWithAChoice() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // Set before the Phone starts, so the launched splash screen finds the location in the EEA
        // or unknown.
        consent.setRequestLocationInEeaOrUnknown(true);
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof SplashActivity);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Item 2 leads to a second form, a different dialog that is showing.
        shadowOf(form).clickOnItem(2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(form, again);
        assertTrue(again.isShowing());
        // Settling doesn't get past the splash screen while the form is open.
        assertTrue(phone.settle() instanceof SplashActivity);
        shadowOf(again).clickOnItem(0);
        assertTrue(phone.settle() instanceof WelcomeActivity);
        assertNull(adExtras());

        // With the status reset to UNKNOWN, the next process shows the form again, and item 1
        // gives non-personalized ads.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        phone = new Phone();
        assertTrue(phone.launch() instanceof SplashActivity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(phone.settle() instanceof WelcomeActivity);
        assertEquals("1", adExtras().getString("npa"));
    }

    @Test
    public void aStoredConsentStatusDecidesWhetherAdsArePersonalized() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        // A stored status skips the form, and launch goes straight on to WelcomeActivity.
        assertTrue(new Phone().launch() instanceof WelcomeActivity);
        assertNull(adExtras());
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertTrue(new Phone().launch() instanceof WelcomeActivity);
        assertEquals("1", adExtras().getString("npa"));
    }

    @Test
    public void aClickedAdLetsTheCallerGoOnOnce() throws Exception {
        // Built only for its side effects: statics reset, including those of InterstitialAds, and
        // the proxy pointed at the server.
        new Phone();
        InterstitialAds.loadAds();
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        for (String slot : new String[] {"primary", "secondary"}) {
            Field ad = InterstitialAds.class.getDeclaredField(slot + "Ad");
            Field callback = InterstitialAds.class.getDeclaredField(slot + "Callback");
            ad.setAccessible(true);
            callback.setAccessible(true);
            int[] dismissed = {0};
            // As a show of a loaded ad leaves it: the ad on screen, the caller waiting.
            callback.set(null, (InterstitialAds.AdCallback) () -> dismissed[0]++);
            // Reads, through reflection, the listener that InterstitialAds attached to the loaded
            // ad in this slot.
            AdListener events = (AdListener) listener.get(ad.get(null));
            events.onAdClicked();
            events.onAdClosed();
            // A click followed by a close must reach the callback once. The slot name labels the
            // failure.
            assertEquals(slot, 1, dismissed[0]);
        }
    }

    @Test
    public void afterConnectingWithNoAdLoadedTheAppGoesOnAtOnce() {
        Phone phone = new Phone();
        phone.launch();
        phone.tap("buttonSkip");
        Activity home = phone.tap("buttonConnect");
        assertTrue(home instanceof HomeActivity);
        assertEquals("CONNECTED", ((TextView) home.findViewById(R.id.textStatus)).getText().toString());
        boolean[] dismissed = {false};
        // With no ad loaded, the callback must run before showPrimaryAd returns, because the flag
        // is checked right after the call without settling.
        InterstitialAds.showPrimaryAd(() -> dismissed[0] = true);
        assertTrue(dismissed[0]);
    }
}
