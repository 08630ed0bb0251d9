/*
 * One test of FieldValidator's static checks. Each check sets or clears the field's error text,
 * returns whether the text passed, and writes the text into a shared ValueHolder, which keeps the
 * last non-empty text.
 */
package org.belnodex.vpn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    @Test
    public void checksSetErrorsAndHolderKeepsLastNonEmptyText() {
        FieldValidator.ValueHolder<String> holder = new FieldValidator.ValueHolder<>();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        assertFalse(FieldValidator.validateRequired(field, holder));
        assertEquals("This field is required.", field.getError().toString());
        // An empty field fails validateRequired and leaves the holder null, and a null field makes
        // validatePassword return false rather than throw.
        assertNull(holder.getValue());
        assertFalse(FieldValidator.validatePassword(null, holder));

        field.setText("bo@mail");
        assertFalse(FieldValidator.validateEmail(field, holder));
        assertEquals("Please enter a valid email address.", field.getError().toString());
        // The holder keeps the text even when the email check fails.
        assertEquals("bo@mail", holder.getValue());
        field.setText("bo@mail.test");
        assertTrue(FieldValidator.validateEmail(field, holder));
        assertNull(field.getError());

        field.setText("abc");
        assertFalse(FieldValidator.validatePassword(field, holder));
        assertEquals("The password needs at least 4 characters.", field.getError().toString());
        // " ab " passes because both spaces count toward the four characters, and it is kept
        // untrimmed.
        field.setText(" ab ");
        assertTrue(FieldValidator.validatePassword(field, holder));
        assertEquals(" ab ", holder.getValue());
    }
}
