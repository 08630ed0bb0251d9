/*
 * Checks that PrefsTimeStore keeps 4321 as written and stores -5 as 0, using the application
 * context of a fresh Phone.
 */
package org.belnodex.vpn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PrefsTimeStoreTest {

    @Test
    public void storesTimeAndNegativeAsZero() {
        Context context = new Phone().app;
        PrefsTimeStore.setTime(context, 4321);
        assertEquals(4321, PrefsTimeStore.getTime(context));
        PrefsTimeStore.setTime(context, -5);
        assertEquals(0, PrefsTimeStore.getTime(context));
    }
}
