/*
 * Robolectric tests that drive the app through a Phone helper, starting each test on the screen
 * reached by launching and tapping buttonSkip, and check the drawer's account header, support
 * chat, share, rate, about pages and exit. Signing in only stores a User in AppStore, intents are
 * read from the end of phone.outside, and back() finishes the top activity and settles so the
 * screen beneath is shown again.
 */
package org.belnodex.vpn.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.List;

import org.belnodex.vpn.R;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.FaqModel;
import org.belnodex.vpn.model.User;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=org.belnodex.vpn";
    private final Phone phone = new Phone();
    private Activity home;

    @Before
    public void goHome() {
        // Each tap returns the activity it leads to, so home is the screen shown after the skip
        // button.
        phone.launch();
        home = phone.tap("buttonSkip");
    }

    /**
     * Stores a user with a token; it changes stored state only, so a screen must be reopened or
     * resumed before it can show the new name.
     */
    private static void signIn() {
        User user = new User();
        user.name = "Ed";
        user.email = "ed@drawer.test";
        user.token = "t";
        AppStore.setUser(user);
    }

    private Intent lastOutside() {
        return phone.outside.get(phone.outside.size() - 1);
    }

    private void back() {
        phone.top().finish();
        phone.settle();
    }

    @Test
    public void headerShowsEmailOnlyWhenSignedIn() {
        TextView name = (TextView) home.findViewById(R.id.textAccountName);
        TextView email = (TextView) home.findViewById(R.id.textAccountEmail);
        // Signed out, the header shows the placeholder name and hides the email row entirely.
        assertEquals("Premium", name.getText().toString());
        assertEquals(View.GONE, email.getVisibility());
        // Home is left for the about screen and then resumed, so the header is read again after
        // signIn.
        phone.tap("nav_about");
        signIn();
        back();
        assertEquals("Ed", name.getText().toString());
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("ed@drawer.test", email.getText().toString());
    }

    /**
     * Opens the chat from the drawer and returns the text of the field tagged name, compared
     * before and after signIn.
     */
    private String chatName() {
        Activity chat = phone.tap("nav_chat");
        assertTrue(chat instanceof ZopimChatActivity);
        return ((EditText) chat.getWindow().getDecorView().findViewWithTag("name")).getText().toString();
    }

    @Test
    public void supportChatCarriesSignedInName() {
        assertEquals("", chatName());
        // The chat screen must be closed first so the next tap lands on home's drawer.
        back();
        signIn();
        assertEquals("Ed", chatName());
    }

    @Test
    public void shareSendsAppNameAndStoreLink() {
        phone.tap("nav_share");
        Intent share = lastOutside();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.app_name)));
        assertTrue(text.contains(WEB_STORE));
    }

    @Test
    public void rateOpensStoreOrWebPageAndMarksRated() {
        assertFalse(AppStore.isAppRated());
        phone.tap("nav_rate_us");
        assertEquals("market://details?id=org.belnodex.vpn", lastOutside().getDataString());
        assertTrue(AppStore.isAppRated());

        // Neither a store app nor a browser: nothing opens.
        shadowOf(phone.app).checkActivities(true);
        // With activity checking on, a start that resolves to no activity fails; none is
        // registered yet, so the tap must record no new intent.
        int opened = phone.outside.size();
        phone.tap("nav_rate_us");
        assertEquals(opened, phone.outside.size());

        // No store app, only a browser.
        shadowOf(phone.app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), new ResolveInfo());
        // With a resolver added for the web link only, the market link still fails and the rating
        // falls back to WEB_STORE.
        phone.tap("nav_rate_us");
        assertEquals(WEB_STORE, lastOutside().getDataString());
    }

    @Test
    public void aboutShowsFaqAnswersChatAndPages() {
        Activity about = phone.tap("nav_about");
        List<FaqModel> faqs = FaqModel.getDataList();
        // The FAQ rows are the children of the first child of the recyclerView view, one per
        // FaqModel entry, in list order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) about.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(faqs.size(), rows.getChildCount());
        for (int i = 0; i < faqs.size(); i++) {
            assertEquals(faqs.get(i).getTitle(),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        // A middle row shows its answer in a dialog, while the last row opens the support chat
        // instead.
        rows.getChildAt(2).performClick();
        assertEquals(faqs.get(2).getContent(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        rows.getChildAt(faqs.size() - 1).performClick();
        assertTrue(phone.settle() instanceof ZopimChatActivity);
        back();

        Activity web = phone.tap("textPrivacy");
        assertEquals("Privacy", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://standin.invalid/privacy.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        back();
        web = phone.tap("textTerms");
        assertEquals("Terms", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle());
        assertFalse(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().isEmpty());
    }

    @Test
    public void exitClosesHome() {
        // tap returns null because no new activity comes up; home is finishing instead.
        assertNull(phone.tap("buttonExit"));
        assertTrue(home.isFinishing());
    }
}
