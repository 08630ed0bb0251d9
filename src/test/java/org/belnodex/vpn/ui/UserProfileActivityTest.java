/*
 * Tests of the account screen reached from the drawer: the device details, the sign-in and sign-up
 * form checks, the forgotten-password dialog, and answers that arrive after the screen has closed.
 * account() takes a fresh Phone from launch, past the welcome skip, to nav_account, and keeps that
 * Phone in a field so later taps act on it. register() creates an account over HTTP beforehand,
 * which gives the sign-in and forgot tests a known email. Fields are looked up inside the login or
 * register fragment, because both forms reuse ids such as input_email.
 */
package org.belnodex.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.belnodex.vpn.R;
import org.belnodex.vpn.data.AppStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private Phone phone;

    /**
     * Each call replaces the phone field, so leaveAndWait and forgot always act on the latest
     * Phone.
     */
    private Activity account() {
        phone = new Phone();
        phone.launch();
        phone.tap("buttonSkip");
        return phone.tap("nav_account");
    }

    /** An account the stand-in server knows, as if made on another phone. */
    private static void register(String email) throws Exception {
        // The account is created over plain HTTP, outside the app's screens, and the test stops
        // unless the answer is 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://standin.invalid/api/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("name=Bo&password=pass1&email=" + email).getBytes());
        assertEquals(200, c.getResponseCode());
    }

    /**
     * The id is searched inside the given form's view first, since a plain activity lookup of a
     * shared id could return the other form's field.
     */
    private static EditText field(Activity a, int form, int id) {
        return (EditText) a.findViewById(form).findViewById(id);
    }

    @Test
    public void drawerOpensAccountWithDeviceAndForms() {
        Activity account = account();
        assertTrue(account instanceof UserProfileActivity);
        assertTrue(phone.texts().contains("Android " + Build.VERSION.RELEASE));
        assertTrue(phone.texts().contains(Build.MODEL));
        // The serial must be 32 uppercase hex digits, the same form UtilTest checks for
        // DeviceUtils.getDeviceId.
        assertTrue(((TextView) account.findViewById(R.id.textSerial)).getText().toString().matches("[0-9A-F]{32}"));
        assertNotNull(field(account, R.id.fragmentLogin, R.id.input_password));
        assertNotNull(field(account, R.id.fragmentRegister, R.id.input_reEnterPassword));
    }

    @Test
    public void signInChecksFieldsThenStoresUser() throws Exception {
        Activity account = account();
        register("bo@signin.test");
        EditText email = field(account, R.id.fragmentLogin, R.id.input_email);
        EditText password = field(account, R.id.fragmentLogin, R.id.input_password);
        email.setText("bo@signin.test");
        // "pas" is three characters, one short of four, so the error lands on the field; the toast
        // reset just before lets the null check prove that nothing else was shown.
        password.setText("pas");
        ShadowToast.reset();
        phone.tap("btn_login");
        assertEquals("The password needs at least 4 characters.", String.valueOf(password.getError()));
        assertNull(ShadowToast.getLatestToast());

        // "wrong" passes the local length check, so the refusal comes back from the server as a
        // toast.
        password.setText("wrong");
        phone.tap("btn_login");
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        password.setText("pass1");
        assertTrue(phone.tap("btn_login") instanceof HomeActivity);
        assertEquals("Welcome Bo", ShadowToast.getTextOfLatestToast());
        // The user is read after a new Phone is made, so the stored record must outlast the Phone
        // that signed in.
        new Phone();
        assertEquals("bo@signin.test", AppStore.getUser().email);
    }

    /** The user leaves the account screen before the answer comes. */
    private void leaveAndWait() {
        // Removes the top activity from phone.stack and takes it through pause, stop and destroy;
        // settle then lets pending work finish, so any reply is handled after the screen is gone.
        phone.stack.remove(phone.stack.size() - 1).pause().stop().destroy();
        phone.settle();
    }

    @Test
    public void answersThatComeAfterTheAccountScreenClosedStillStoreTheUser() throws Exception {
        Activity account = account();
        register("bo@late.test");
        field(account, R.id.fragmentLogin, R.id.input_email).setText("bo@late.test");
        field(account, R.id.fragmentLogin, R.id.input_password).setText("pass1");
        // The button is clicked directly and the screen is left at once, so the answer can only
        // arrive after the screen is destroyed.
        account.findViewById(R.id.fragmentLogin).findViewById(R.id.btn_login).performClick();
        leaveAndWait();
        assertEquals("bo@late.test", AppStore.getUser().email);

        account = phone.tap("nav_account");
        field(account, R.id.fragmentRegister, R.id.input_name).setText("Cy");
        field(account, R.id.fragmentRegister, R.id.input_email).setText("cy@late.test");
        field(account, R.id.fragmentRegister, R.id.input_password).setText("pass1");
        field(account, R.id.fragmentRegister, R.id.input_reEnterPassword).setText("pass1");
        account.findViewById(R.id.fragmentRegister).findViewById(R.id.btn_signup).performClick();
        leaveAndWait();
        assertEquals("cy@late.test", AppStore.getUser().email);
    }

    /**
     * Taps the forgot link, types into the first child of the dialog's view, presses button1, and
     * returns whichever dialog is latest afterwards, which is the answer dialog when one is shown.
     */
    private AlertDialog forgot(String email) {
        phone.tap("textForgotPassword");
        ViewGroup body = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) body.getChildAt(0)).setText(email);
        phone.tap("button1");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void forgotPasswordAnswersByEmail() throws Exception {
        account();
        register("di@forgot.test");
        // "di@forgot" fails the local email check, so only a toast appears.
        forgot("di@forgot");
        assertEquals("Please input valid email address.", ShadowToast.getTextOfLatestToast());
        // A registered email gets a message dialog, and an unknown one gets a dialog whose title
        // reports the failure.
        assertEquals("We have e-mailed your password reset link!", shadowOf(forgot("di@forgot.test")).getMessage());
        assertEquals("Failed your request", shadowOf(forgot("nobody@forgot.test")).getTitle());
    }

    /**
     * All fields get fixed values except the repeated password, so passing "pass1" matches the
     * password and any other value does not.
     */
    private void signUp(Activity account, String repeat) {
        field(account, R.id.fragmentRegister, R.id.input_name).setText("Cy");
        field(account, R.id.fragmentRegister, R.id.input_email).setText("cy@signup.test");
        field(account, R.id.fragmentRegister, R.id.input_password).setText("pass1");
        field(account, R.id.fragmentRegister, R.id.input_reEnterPassword).setText(repeat);
        phone.tap("btn_signup");
    }

    @Test
    public void signUpChecksRepeatThenStoresUserAndRefusesTakenEmail() {
        Activity account = account();
        ShadowToast.reset();
        // A mismatch sets an error on the repeat field, shows no toast and leaves the account
        // screen on top.
        signUp(account, "pass2");
        assertEquals("Password not matched.",
                String.valueOf(field(account, R.id.fragmentRegister, R.id.input_reEnterPassword).getError()));
        assertNull(ShadowToast.getLatestToast());
        assertSame(account, phone.top());

        signUp(account, "pass1");
        assertEquals("Welcome Cy", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof HomeActivity);

        // Signing up the same email again, from a newly opened account screen, is refused with a
        // toast and keeps the user on that screen.
        account = phone.tap("nav_account");
        signUp(account, "pass1");
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertSame(account, phone.top());
        // After the refused attempt, the user stored by the first sign-up is still the one read
        // back.
        new Phone();
        assertEquals("cy@signup.test", AppStore.getUser().email);
    }
}
