/*
 * Sign-up screen where one button runs checks on the name, email, password and repeated password,
 * in that order. Only when every check passes are the details sent, with the device id, to
 * NetworkCalls.register. A returned user is stored and saved through AppStore, greeted by name,
 * and the host activity is closed. An error message is shown as a toast.
 */
package org.belnodex.vpn.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.belnodex.vpn.R;
import org.belnodex.vpn.callback.UserCallback;
import org.belnodex.vpn.custom.BaseFragment;
import org.belnodex.vpn.custom.ViewHelper;
import org.belnodex.vpn.data.AppStore;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.network.NetworkCalls;
import org.belnodex.vpn.util.DeviceUtils;
import org.belnodex.vpn.util.FieldValidator;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RegisterFragment.class.getSimpleName();
    private ViewHelper form;

    public RegisterFragment() {
    }

    public static RegisterFragment newInstance() {
        // Unlike the login screen, no arguments Bundle is attached.
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field used on the following lines is read only after inflateView has run.
        inflateView(inflater, container, R.layout.fragment_register);
        this.form = new ViewHelper(this.view);
        this.form.findView(R.id.btn_signup).setOnClickListener(this);
        return this.view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_signup) {
            // The holder is shared across all four checks. Name, email and password are copied
            // into locals before the next check overwrites it, and after the last check it holds
            // the repeated password.
            FieldValidator.ValueHolder<String> tmp = new FieldValidator.ValueHolder<>();
            // Checks stop at the first failure, so later fields are left unchecked and nothing is
            // sent.
            if (FieldValidator.validateRequired(this.form.findView(R.id.input_name).getEditText(), tmp)) {
                String name = tmp.getValue();
                if (FieldValidator.validateEmail(this.form.findView(R.id.input_email).getEditText(), tmp)) {
                    String email = tmp.getValue();
                    if (FieldValidator.validatePassword(this.form.findView(R.id.input_password).getEditText(), tmp)) {
                        String password = tmp.getValue();
                        // The repeated password must pass the same password rules before it is
                        // compared.
                        if (FieldValidator.validatePassword(this.form.findView(R.id.input_reEnterPassword).getEditText(), tmp)) {
                            // The comparison is exact and case-sensitive. "Secret1" against
                            // "secret1" sets the error on the repeat field and sends nothing.
                            if (!password.equals(tmp.getValue())) {
                                this.form.findView(R.id.input_reEnterPassword).getEditText().setError("Password not matched.");
                            } else {
                                // Reached only once all four fields pass and both passwords match.
                                NetworkCalls.register(name, email, password, DeviceUtils.getDeviceId(), new UserCallback() {
                                    public final void onUser(User u) {
                                        AppStore.setUser(u);
                                        u.save();
                                        RegisterFragment.this.showToast("Welcome " + u.name);
                                        // Like the login flow, the screen is closed only while the
                                        // fragment is still attached.
                                        if (RegisterFragment.this.getActivity() != null) {
                                            RegisterFragment.this.getActivity().finish();
                                        }
                                    }

                                    public final void onError(String err) {
                                        RegisterFragment.this.showToast(err);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }
}
