/*
 * Checks that a user is premium by level, with 0 not premium and 2 premium, and that logout resets
 * name, email, sign-in and level both on the object and in the copy saved under User.KEY.
 */
package org.belnodex.vpn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.belnodex.vpn.data.AppStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void premiumByLevelAndLogoutResetsAndSaves() {
        new Phone();
        User user = AppStore.getUser();
        user.name = "Ann";
        user.email = "ann@b.test";
        user.token = "t0k";
        user.level = 0;
        user.save();
        assertFalse(user.isPremium());
        assertTrue(user.isLoggedIn());
        user.level = 2;
        assertTrue(user.isPremium());

        user.logout();
        User saved = (User) AppStore.getPrefs().getObject(User.KEY, User.class);
        // The loop applies the same checks to the live user and to the one read back from prefs.
        for (User u : new User[] {user, saved}) {
            assertEquals("Premium", u.name);
            assertEquals("n/a", u.email);
            assertFalse(u.isLoggedIn());
            assertEquals(1, u.level);
        }
    }
}
