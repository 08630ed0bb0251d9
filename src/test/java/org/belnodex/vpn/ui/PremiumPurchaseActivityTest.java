/*
 * Robolectric tests of the premium screen, opened from home through buttonGetPremium, with billing
 * set through b_2's static setters and read back through b_2.lastFlow(). They check the plan cards
 * and their scaling, a failed billing connection, the product each Get button starts, a refused
 * purchase sync watched through a local HTTP server, and that leaving ends the billing connection.
 */
package org.belnodex.vpn.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.belnodex.vpn.R;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.network.ApiClient;
import org.belnodex.vpn.util.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseActivityTest {
    private final Phone phone = new Phone();

    /**
     * Launches, skips to home and taps buttonGetPremium; the cast fails if any other screen comes
     * up.
     */
    private PremiumPurchaseActivity open() {
        phone.launch();
        phone.tap("buttonSkip");
        return (PremiumPurchaseActivity) phone.tap("buttonGetPremium");
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Clicks the Get button on the given card and settles so the purchase and what follows it run
     * to the end.
     */
    private void get(PremiumPurchaseActivity screen, int card) {
        screen.planAdapter.getCardView(card).findViewById(R.id.buttonGet).performClick();
        phone.settle();
    }

    @Test
    public void openingShowsThreePlansWithTheFirstRaised() {
        PremiumPurchaseActivity screen = open();
        // The loading dialog was shown while plans loaded and is already dismissed when the screen
        // is returned.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Loading. Please wait...", message(loading));
        assertFalse(loading.isShowing());
        // The figures agree with each other: 47.94/12 ≈ 3.995 and 38.35/6 ≈ 6.39 a month, about
        // 50% and 20% below the 7.99 monthly plan.
        String[][] plans = {{"1 Year", "$47.94", "$3.99 / month", "You save 50%"},
                {"6 Month", "$38.35", "$6.39 / month", "You save 20%"},
                {"1 Month", "$7.99", "$7.99 / month", "You save 0%"}};
        int[] ids = {R.id.duartionTextView, R.id.textPrice, R.id.descriptionTextView, R.id.savingTextView};
        assertEquals(3, screen.viewPager.getChildCount());
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                TextView text = screen.planAdapter.getCardView(i).findViewById(ids[j]);
                assertEquals(plans[i][j], text.getText().toString());
            }
        }
        // Idling one second lets the first card's raise finish before scale and b() are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CardView first = screen.planAdapter.getCardView(0);
        CardView second = screen.planAdapter.getCardView(1);
        CardView third = screen.planAdapter.getCardView(2);
        // base is 2 dp in pixels; the raised card reads 8 times base and the others once.
        float base = 2 * screen.getResources().getDisplayMetrics().density;
        assertEquals(1.1f, first.getScaleX(), 1e-4f);
        assertEquals(8 * base, first.b(), 1e-3f);
        assertEquals(base, second.b(), 1e-3f);
        assertEquals(base, third.b(), 1e-3f);

        // A swipe halfway to the second card.
        screen.pageTransformer.onPageScrolled(0, 0.5f, screen.viewPager.getWidth() / 2);
        // Halfway, the first two cards meet in the middle: scale (1.1 + 1) / 2 = 1.05 and (8 + 1)
        // / 2 = 4.5 times base; the third is untouched.
        for (CardView card : new CardView[] {first, second}) {
            assertEquals(1.05f, card.getScaleX(), 1e-4f);
            assertEquals(4.5f * base, card.b(), 1e-3f);
        }
        assertEquals(1f, third.getScaleX(), 1e-4f);
        assertEquals(base, third.b(), 1e-3f);
    }

    @Test
    public void failedBillingConnectionClosesTheDialogWithAToast() {
        // Set before opening, so the connection fails: the loading dialog closes, a toast shows,
        // the screen stays open and no plan adapter is made.
        b_2.setConnectionResponse(3);
        PremiumPurchaseActivity screen = open();
        assertEquals("Loading. Please wait...", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Enable To connect Play Services", ShadowToast.getTextOfLatestToast());
        assertEquals(screen, phone.top());
        assertNull(screen.planAdapter);
    }

    @Test
    public void getOnEachCardBuysItsProductAndAnUnpaidOneIsCancelled() {
        PremiumPurchaseActivity screen = open();
        String[] products = {"olo.oneyear", "olo.sixmo", "olo.thirty"};
        for (int i = 0; i < 3; i++) {
            // Raising the level before each click means the drop to 0 shows the cancel ran for
            // this card.
            AppStore.getUser().level = 2;
            get(screen, i);
            assertEquals(products[i], b_2.lastFlow().getSku());
            assertEquals("subs", b_2.lastFlow().getType());
            AlertDialog cancelling = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Cancelling now...", message(cancelling));
            assertFalse(cancelling.isShowing());
            assertEquals(0, AppStore.getUser().level);
        }
    }

    @Test
    public void twoSwipesAndGetBuyTheMonthPlan() {
        open();
        phone.swipe("viewPager");
        phone.swipe("viewPager");
        // Two swipes reach the third page; the tap must hit that page's button, since it buys
        // olo.thirty.
        assertTrue(phone.texts().contains("1 Month"));
        phone.tap("buttonGet");
        assertEquals("olo.thirty", b_2.lastFlow().getSku());
    }

    @Test
    public void boughtPlanIsSyncedAndARefusalOffersRetryAndEmail() throws Exception {
        PremiumPurchaseActivity screen = open();
        // The API, watched: it records each form and refuses as the stand-in does.
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port; the handler keeps the path from api/
        // onward plus the form body, then answers 403 with the message.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            sent.add(exchange.getRequestURI().getPath().replaceAll(".*/api/", "api/") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = "{\"message\":\"The purchase could not be verified.\"}".getBytes(UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        try {
            // Pointing http.proxyPort at the local server routes the requests to it; evicting
            // pooled connections stops the next call from reusing one opened before.
            System.setProperty("http.proxyPort", String.valueOf(api.getAddress().getPort()));
            ((OkHttpClient) ApiClient.getRetrofit().callFactory()).connectionPool().evictAll();
            b_2.setPurchase(new g("olo.sixmo", "tok-1"));
            get(screen, 1);
            // Exactly one form, with device id, sku and token, reaches the API.
            String form = "device_id=" + DeviceUtils.getDeviceId() + "&sku=olo.sixmo&purchaseToken=tok-1";
            assertEquals(List.of("api/purchase " + form), sent);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sync Error", shadowOf(error).getTitle().toString());
            assertEquals("Try Again", error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

            // button1 is the dialog's positive button: Try Again sends the same form again and,
            // refused again, shows the error once more.
            phone.tap("button1");
            assertEquals(2, sent.size());
            assertEquals(sent.get(0), sent.get(1));
            assertEquals("Sync Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

            // button2 opens a mailto link whose body carries the sku and token.
            phone.tap("button2");
            Intent email = phone.outside.get(phone.outside.size() - 1);
            assertEquals(Intent.ACTION_VIEW, email.getAction());
            assertEquals("mailto", email.getData().getScheme());
            assertTrue(email.getDataString().contains("PurchaseSKU: olo.sixmo\nPurchaseToken: tok-1"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            api.stop(0);
        }
    }

    @Test
    public void leavingTheScreenEndsTheBillingConnection() {
        PremiumPurchaseActivity screen = open();
        // Going up from the menu returns to HomeActivity and leaves the billing client not ready.
        assertTrue(screen.billingClient.isReady());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(phone.settle() instanceof HomeActivity);
        assertFalse(screen.billingClient.isReady());
    }
}
