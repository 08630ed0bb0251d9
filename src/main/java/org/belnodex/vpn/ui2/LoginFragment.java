/*
 * Login screen that wires a login button and a forgot-password link to one click handler. Login
 * validates the email and then the password, and sends both with the device id to
 * NetworkCalls.login. On success it stores and saves the returned user through AppStore, greets
 * the user by name and closes the host activity. The forgot-password link asks for an email,
 * checks it locally, and reports the server's answer or a failure in a further prompt.
 */
package org.belnodex.vpn.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.belnodex.vpn.R;
import org.belnodex.vpn.callback.MessageCallback;
import org.belnodex.vpn.callback.UserCallback;
import org.belnodex.vpn.custom.BaseFragment;
import org.belnodex.vpn.custom.ViewHelper;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.MessageModel;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.network.NetworkCalls;
import org.belnodex.vpn.util.DeviceUtils;
import org.belnodex.vpn.util.FieldValidator;

public final class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView, which must run before onClick reads it.
     */
    private ViewHelper form;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        // Attaches an empty arguments Bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field used on the following lines is read only after inflateView has run.
        inflateView(inflater, container, R.layout.fragment_login);
        this.form = new ViewHelper(this.view);
        this.form.findView(R.id.btn_login).setOnClickListener(this);
        this.form.findView(R.id.textForgotPassword).setOnClickListener(this);
        return this.view;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // One holder is reused for both fields, so the email is copied out before the password
            // check overwrites it.
            FieldValidator.ValueHolder<String> tmp = new FieldValidator.ValueHolder<>();
            // A failing check ends the click here, with no network call.
            if (FieldValidator.validateEmail(this.form.findView(R.id.input_email).getEditText(), tmp)) {
                String email = tmp.getValue();
                if (FieldValidator.validatePassword(this.form.findView(R.id.input_password).getEditText(), tmp)) {
                    // On success the user is stored through AppStore before the greeting and
                    // close. An error only shows the server's message as a toast and leaves the
                    // form as it is.
                    NetworkCalls.login(email, tmp.getValue(), DeviceUtils.getDeviceId(), new UserCallback() {
                        public final void onUser(User u) {
                            AppStore.setUser(u);
                            u.save();
                            LoginFragment.this.showToast("Welcome " + u.name);
                            // getActivity() returns null if the fragment is detached when the
                            // callback runs; there is no screen left to close then.
                            if (LoginFragment.this.getActivity() != null) {
                                LoginFragment.this.getActivity().finish();
                            }
                        }

                        public final void onError(String msg) {
                            LoginFragment.this.showToast(msg);
                        }
                    });
                }
            }
        } else if (v.getId() == R.id.textForgotPassword) {
            new com.afollestad.materialdialogs.f.a_2(this.context).a("Request new password").b("Please input your email").g().a("Email", "", new com.afollestad.materialdialogs.f.c() {
                public final void a(CharSequence input) {
                    if (TextUtils.isEmpty(input) || !Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                        LoginFragment.this.showToast("Please input valid email address.");
                    } else {
                        // On success the server's reply text is shown as it is. Any failure shows
                        // the same fixed explanation, whatever the cause.
                        NetworkCalls.requestPasswordReset(String.valueOf(input), new MessageCallback() {
                            public final void onMessage(MessageModel m) {
                                new com.afollestad.materialdialogs.f.a_2(LoginFragment.this.context).a("Recover your password").b(m.getMessage()).c("OK").i();
                            }

                            public final void onFailure() {
                                new com.afollestad.materialdialogs.f.a_2(LoginFragment.this.context).a("Failed your request").b("Sadly we got an error for your request. It seems your email is not registered yet or invalid one.").c("OK").i();
                            }
                        });
                    }
                }
            }).i();
        }
    }
}
