package org.belnodex.vpn.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.R;

public final class FieldValidator {
    /**
     * @param field       the field that must not be empty
     * @param valueHolder receives the field's text when it is not empty
     * @return true if success, false otherwise.
     */
    public static boolean validateRequired(EditText field, FieldValidator.ValueHolder<String> valueHolder) {
        // A null field returns false without writing to valueHolder.
        if (field != null) {
            field.setError(null);
            String value = field.getText().toString();
            if (TextUtils.isEmpty(value)) {
                field.setError(MyApp.getContext().getString(R.string.msg_field_required));
                field.requestFocus();
            } else {
                // The raw text is stored without trimming, so whitespace-only input passes this
                // check.
                valueHolder.value = value;
                return true;
            }
        }
        return false;
    }

    public static boolean validateEmail(EditText emailField, FieldValidator.ValueHolder<String> valueHolder) {
        if (!validateRequired(emailField, valueHolder)) {
            return false;
        }
        // By this point valueHolder already holds the text even if the email turns out invalid.
        String email = valueHolder.getValue();
        boolean isValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!isValid) {
            emailField.setError(MyApp.getContext().getString(R.string.msg_email_invalid));
            emailField.requestFocus();
        }
        return isValid;
    }

    public static boolean validatePassword(EditText pwdField, FieldValidator.ValueHolder<String> valueHolder) {
        if (!validateRequired(pwdField, valueHolder)) {
            return false;
        }
        String pwd = valueHolder.value;
        // The rule here is at least 4 characters, with no upper limit.
        boolean isValid = pwd.length() >= 4;
        if (!isValid) {
            pwdField.setError(MyApp.getContext().getString(R.string.msg_email_password));
            pwdField.requestFocus();
        }
        return isValid;
    }

    /**
     * Holds the value read from a validated field.
     *
     * @param <T> the type of the value
     */
    public static final class ValueHolder<T> {

        T value;

        public final T getValue() {
            return value;
        }

    }
}
