/*
 * Tests of the util helpers: StringDecoder, EmptyChecker, PreferenceStore, DeviceUtils' device id
 * and its rate dialog. The rate test moves AppStore's stamp back in time to cross a two-day limit,
 * then checks the dialog, the store link it opens and that rating stops further dialogs.
 */
package org.belnodex.vpn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void stringDecoderDropsMarkersAndRestoresPadding() {
        String text = "http://vpn.test/api";
        String encoded = java.util.Base64.getEncoder().encodeToString(text.getBytes());
        assertTrue(encoded.endsWith("=="));
        // Inserts "101" after the first 8 characters, cuts the trailing "==" and adds a fixed
        // suffix; decode must undo all three to give back the text.
        encoded = encoded.substring(0, 8) + "101" + encoded.substring(8, encoded.length() - 2)
                + "k0WoNg1LRy0N101JonG";
        assertEquals(text, StringDecoder.decode(encoded));
    }

    @Test
    public void emptyCheckerTakesNullBlankAndEmptyCollections() {
        assertTrue(EmptyChecker.isEmpty(null));
        // Text that is only whitespace counts as empty, while a non-empty collection, even one
        // holding "", does not, and neither does the number 0.
        assertTrue(EmptyChecker.isEmpty(" \t"));
        assertFalse(EmptyChecker.isEmpty(" a "));
        assertTrue(EmptyChecker.isEmpty(Collections.emptyMap()));
        assertFalse(EmptyChecker.isEmpty(Collections.singletonMap("k", "v")));
        assertTrue(EmptyChecker.isEmpty(new ArrayList<>()));
        assertFalse(EmptyChecker.isEmpty(Collections.singletonList("")));
        assertFalse(EmptyChecker.isEmpty(0));
    }

    @Test
    public void preferenceStoreGivesEachTypeBack() {
        // The Phone's app serves as the Context behind the store.
        PreferenceStore prefs = new PreferenceStore(new Phone().app);
        User user = new User();
        user.email = "a@b.test";
        prefs.putInt("i", 7);
        prefs.putLong("l", 1L << 40);
        prefs.putDouble("d", -12.25);
        prefs.putBoolean("b", true);
        prefs.putObject("o", user);
        assertEquals(7, prefs.getInt("i"));
        assertEquals(1L << 40, prefs.getLong("l"));
        assertEquals(-12.25, prefs.getDouble("d"), 0);
        assertTrue(prefs.getBoolean("b", false));
        assertEquals("a@b.test", ((User) prefs.getObject("o", User.class)).email);
        // A missing key makes getObject throw NullPointerException instead of returning null.
        assertThrows(NullPointerException.class, () -> prefs.getObject("none", User.class));
        // Reading the long key "l" as an int gives 0 rather than an error.
        assertEquals(0, prefs.getInt("l"));
    }

    @Test
    public void deviceIdIsStable32UpperHexDigits() {
        new Phone();
        String id = DeviceUtils.getDeviceId();
        assertTrue(id, id.matches("[0-9A-F]{32}"));
        // A second call returns the same id.
        assertEquals(id, DeviceUtils.getDeviceId());
    }

    @Test
    public void rateDialogShowsAfterTwoDaysUntilRated() {
        new Phone();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One day in milliseconds: 86,400,000.
        long day = 24 * 3600 * 1000L;
        // The first call only records the stamp, which then lies within the last day; a stamp 1.5
        // days old shows no dialog.
        DeviceUtils.showRateDialog(activity);
        assertTrue(AppStore.getStamp() > System.currentTimeMillis() - day);
        AppStore.setStamp(System.currentTimeMillis() - day - day / 2);
        DeviceUtils.showRateDialog(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At two days plus a minute the dialog shows, and the stamp is reset to now.
        AppStore.setStamp(System.currentTimeMillis() - 2 * day - 60000);
        DeviceUtils.showRateDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(dialog).getTitle());
        assertTrue(AppStore.getStamp() > System.currentTimeMillis() - day);
        // The positive button opens the store link and marks the app rated, after which even a
        // 3-day-old stamp brings no new dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=org.belnodex.vpn",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppStore.isAppRated());

        AppStore.setStamp(System.currentTimeMillis() - 3 * day);
        DeviceUtils.showRateDialog(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
