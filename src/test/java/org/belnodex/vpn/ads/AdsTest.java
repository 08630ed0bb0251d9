package org.belnodex.vpn.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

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

    @Test
    public void inTheEeaTheConsentFormAsksAgainOnAdFreeAndGoesOnWithAChoice() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setRequestLocationInEeaOrUnknown(true);
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof SplashActivity);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        shadowOf(form).clickOnItem(2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(form, again);
        assertTrue(again.isShowing());
        assertTrue(phone.settle() instanceof SplashActivity);
        shadowOf(again).clickOnItem(0);
        assertTrue(phone.settle() instanceof WelcomeActivity);

        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        phone = new Phone();
        assertTrue(phone.launch() instanceof SplashActivity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(phone.settle() instanceof WelcomeActivity);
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
        InterstitialAds.showPrimaryAd(() -> dismissed[0] = true);
        assertTrue(dismissed[0]);
    }
}
