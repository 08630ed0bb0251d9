/*
 * One test of the first run: launch ends on WelcomeActivity, buttonSkip leads to HomeActivity, and
 * launching from a new Phone goes straight home, so skipping also records that the welcome pages
 * are done.
 */
package org.belnodex.vpn.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunPassesSplashAndWelcomeToHomeAndLaterStartsGoHome() {
        Phone phone = new Phone();
        assertTrue(phone.launch() instanceof WelcomeActivity);
        assertTrue(phone.tap("buttonSkip") instanceof HomeActivity);
        assertTrue(new Phone().launch() instanceof HomeActivity);
    }
}
