/*
 * Tests each NetworkCalls request against the server the Phone sets up, passing one Answers object
 * as every callback. A call is only answered after phone.settle(), and Answers keeps what arrives
 * in order, so a test reads or removes the first entry and compares what remains. Unique emails
 * keep registrations apart, expected server and update data come from resource files, and
 * Phone.serverDown() makes every call fail in the last test.
 */
package org.belnodex.vpn.network;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.belnodex.vpn.callback.LatLngCallback;
import org.belnodex.vpn.callback.LevelCallback;
import org.belnodex.vpn.callback.MessageCallback;
import org.belnodex.vpn.callback.ServerListCallback;
import org.belnodex.vpn.callback.UpdateCallback;
import org.belnodex.vpn.callback.UserCallback;
import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.model.MessageModel;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.model.Update;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.util.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {

    /** Records what each callback receives, in order. */
    static class Answers extends ArrayList<Object> implements UserCallback, LevelCallback, MessageCallback,
            ServerListCallback, UpdateCallback, LatLngCallback {
        /**
         * Errors arrive as strings and onFailure adds the string failure, so every failing outcome
         * is a String and the list can be sorted.
         */
        public void onError(String str) { add(str); }
        public void onUser(User user) { add(user); }
        public void onLevel(LevelModel level) { add(level); }
        public void onFailure() { add("failure"); }
        public void onMessage(MessageModel message) { add(message); }
        public void onServers(ArrayList<Server> servers) { add(servers); }
        public void onUpdate(Update update) { add(update); }
        public void onLatLngReceived(LatLngModel latLng) { add(latLng); }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own Phone and empty Answers.
     */
    private final Phone phone = new Phone();
    private final Answers answers = new Answers();

    /**
     * Reads a file under /standin/ on the test classpath as UTF-8; try-with-resources closes the
     * stream.
     */
    private static String data(String name) throws Exception {
        try (InputStream in = NetworkCallsTest.class.getResourceAsStream("/standin/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * System.nanoTime differs on each call, so each address is new to the server and its first
     * registration succeeds.
     */
    private static String newEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Takes the first answer out as a User; an error string there makes the cast throw and fails
     * the test.
     */
    private User register(String email) {
        NetworkCalls.register("Ann", email, "secret1", "dev-1", answers);
        phone.settle();
        return (User) answers.remove(0);
    }

    @Test
    public void register2GivesUserForNewEmailAndMessageForTakenOne() {
        String email = newEmail();
        User user = register(email);
        assertEquals("Ann", user.name);
        assertEquals(email, user.email);
        // A new account comes back with a 32-character token and level 0.
        assertEquals(32, user.token.length());
        assertEquals(0, user.level);
        NetworkCalls.register("Bob", email, "other", "dev-2", answers);
        phone.settle();
        // The first answer was removed by register, so the list must hold this error alone.
        assertEquals(List.of("The email has already been taken."), answers);
    }

    @Test
    public void login2GivesUserForRightPasswordAndMessageForWrongOne() {
        String email = newEmail();
        String token = register(email).token;
        NetworkCalls.login(email, "secret1", "dev-1", answers);
        phone.settle();
        User user = (User) answers.remove(0);
        assertEquals("Ann", user.name);
        assertEquals(email, user.email);
        // Logging in returns the token issued at registration.
        assertEquals(token, user.token);
        assertEquals(0, user.level);
        NetworkCalls.login(email, "wrong", "dev-1", answers);
        phone.settle();
        assertEquals(List.of("These credentials do not match our records."), answers);
    }

    @Test
    public void requestPasswordResetAnswersRegisteredEmailAndFailsUnknownOne() {
        String email = newEmail();
        register(email);
        NetworkCalls.requestPasswordReset(email, answers);
        phone.settle();
        assertEquals("We have e-mailed your password reset link!", ((MessageModel) answers.remove(0)).getMessage());
        // An unknown email reaches onFailure rather than onError, so no server message is
        // recorded.
        NetworkCalls.requestPasswordReset(newEmail(), answers);
        phone.settle();
        assertEquals(List.of("failure"), answers);
    }

    @Test
    public void fetchServersGivesServersOfDataFile() throws Exception {
        NetworkCalls.fetchServers(DeviceUtils.getDeviceId(), answers);
        phone.settle();
        @SuppressWarnings("unchecked")
        List<Server> servers = (List<Server>) answers.get(0);
        JsonArray expected = JsonParser.parseString(data("servers.json")).getAsJsonArray();
        assertEquals(expected.size(), servers.size());
        // Servers must come back in file order with every field equal; a delta of 0 demands exact
        // coordinates.
        for (int i = 0; i < expected.size(); i++) {
            Server s = servers.get(i);
            JsonObject e = expected.get(i).getAsJsonObject();
            assertEquals(e.get("country_long").getAsString(), s.getCountryLong());
            assertEquals(e.get("flag").getAsString(), s.getFlag());
            assertEquals(e.get("lat").getAsDouble(), s.getLat(), 0);
            assertEquals(e.get("lon").getAsDouble(), s.getLon(), 0);
            assertEquals(e.get("type").getAsInt(), s.getType());
            assertEquals(e.get("config_data").getAsString(), s.getConfigData());
            assertEquals(e.get("ip").getAsString(), s.getIp());
        }
    }

    @Test
    public void fetchLevelGivesZeroForUnseenDevice() {
        NetworkCalls.fetchLevel(DeviceUtils.getDeviceId(), answers);
        phone.settle();
        // An unseen device id has level 0.
        assertEquals(0, ((LevelModel) answers.get(0)).getLevel());
    }

    @Test
    public void purchase2IsRefusedWithServerMessage() {
        NetworkCalls.purchase(DeviceUtils.getDeviceId(), "premium_month", "token", answers);
        phone.settle();
        // The refused purchase reaches onError with the server's message.
        assertEquals(List.of("The purchase could not be verified."), answers);
    }

    @Test
    public void cancelPurchase2GivesLevelZero() {
        NetworkCalls.cancelPurchase(DeviceUtils.getDeviceId(), answers);
        phone.settle();
        assertEquals(0, ((LevelModel) answers.get(0)).getLevel());
    }

    @Test
    public void fetchUpdateGivesUpdateOfDataFile() throws Exception {
        NetworkCalls.fetchUpdate(answers);
        phone.settle();
        Update update = (Update) answers.get(0);
        assertEquals("", update.getUpdateMessage());
        assertEquals(1, update.getVersionCode());
        assertEquals(2, update.getAdLevel());
        // Parsing the file directly with Update.build gives the same version code as the fetched
        // update.
        assertEquals(1, Update.build(data("update.json")).getVersionCode());
    }

    @Test
    public void fetchLatLngGivesLocationOfAskingAddress() {
        NetworkCalls.fetchLatLng(answers);
        phone.settle();
        LatLngModel latLng = (LatLngModel) answers.get(0);
        assertEquals(52.52, latLng.getLat(), 1e-9);
        assertEquals(13.405, latLng.getLon(), 1e-9);
    }

    @Test
    public void everyCallToastsAndReportsErrorWithServerDown() {
        // Set before any call, so all nine fail.
        Phone.serverDown();
        String device = DeviceUtils.getDeviceId();
        NetworkCalls.login("a@example.com", "x", device, answers);
        NetworkCalls.register("A", "a@example.com", "x", device, answers);
        NetworkCalls.requestPasswordReset("a@example.com", answers);
        NetworkCalls.fetchServers(device, answers);
        NetworkCalls.fetchLevel(device, answers);
        NetworkCalls.purchase(device, "sku", "token", answers);
        NetworkCalls.cancelPurchase(device, answers);
        NetworkCalls.fetchUpdate(answers);
        NetworkCalls.fetchLatLng(answers);
        // One settle runs all nine pending calls.
        phone.settle();
        // Nine toasts, one per call, the latest with the connection error text.
        assertEquals(9, ShadowToast.shownToastCount());
        assertEquals("Network connection error.", ShadowToast.getTextOfLatestToast());
        // Only seven entries arrive for nine calls; natural order puts the six copies of Network
        // connection error. before failure, since N (78) sorts below f (102).
        answers.sort(null);
        assertEquals(List.of("Network connection error.", "Network connection error.", "Network connection error.",
                "Network connection error.", "Network connection error.", "Network connection error.", "failure"),
                answers);
    }
}
