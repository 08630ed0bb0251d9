/*
 * Checks that the first-run flag clears and that the user's level, which starts at 1, follows
 * updateLevel, with both values unchanged after a second Phone is created.
 */
package org.belnodex.vpn.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.belnodex.vpn.model.LevelModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    @Test
    public void firstRunClearsAndLevelIsSaved() {
        new Phone();
        assertTrue(AppStore.isFirstRun());
        AppStore.clearFirstRun();
        assertFalse(AppStore.isFirstRun());

        assertEquals(1, AppStore.getUser().level);
        AppStore.updateLevel(new Gson().fromJson("{\"level\":0}", LevelModel.class));
        assertEquals(0, AppStore.getUser().level);
        // Both values must still hold once a fresh Phone is set up.
        new Phone();
        assertFalse(AppStore.isFirstRun());
        assertEquals(0, AppStore.getUser().level);
    }
}
