// Stand-in for the Material Dialogs library's dialog and its builder, built over the
// platform android.app.AlertDialog (which is the window actually shown).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class f {

    /** A button action. */
    public interface i {
        void a();
    }

    /** Receives the input field's text when the positive button is pressed. */
    public interface c {
        void a(CharSequence input);
    }

    private final AlertDialog dialog;

    private f(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class a_2 {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private i positiveAction;
        private i negativeAction;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private c inputCallback;
        private boolean progress;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private boolean emailInput;

        public a_2(Context context) {
            this.context = context;
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Content text. */
        public a_2 b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Positive button text. */
        public a_2 c(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** Negative button text. */
        public a_2 d(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** Positive button action. */
        public a_2 a(i action) {
            this.positiveAction = action;
            return this;
        }

        /** Negative button action. */
        public a_2 b(i action) {
            this.negativeAction = action;
            return this;
        }

        /** An input field; the positive button hands its text to the callback. */
        public a_2 a(CharSequence hint, CharSequence prefill, c callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** An indeterminate progress indicator. */
        public a_2 d() {
            this.progress = true;
            return this;
        }

        /** Not cancelable. */
        public a_2 e() {
            this.cancelable = false;
            this.cancelOnTouchOutside = false;
            return this;
        }

        /** Not cancelable by touching outside. */
        public a_2 f() {
            this.cancelOnTouchOutside = false;
            return this;
        }

        /** Email-address input type for the input field. */
        public a_2 g() {
            this.emailInput = true;
            return this;
        }

        /** Builds the dialog. */
        public f h() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            if (content != null) {
                builder.setMessage(content);
            }

            LinearLayout body = null;
            if (progress || inputCallback != null) {
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                body = new LinearLayout(context);
                body.setOrientation(LinearLayout.VERTICAL);
                body.setPadding(pad, pad, pad, pad);
            }
            if (progress) {
                ProgressBar bar = new ProgressBar(context);
                bar.setIndeterminate(true);
                body.addView(bar);
            }
            EditText input = null;
            if (inputCallback != null) {
                input = new EditText(context);
                input.setHint(inputHint);
                input.setText(inputPrefill);
                if (emailInput) {
                    input.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                body.addView(input);
            }
            if (body != null) {
                builder.setView(body);
            }

            CharSequence positive = positiveText;
            if (positive == null && (positiveAction != null || inputCallback != null)) {
                positive = context.getString(android.R.string.ok);
            }
            final EditText inputField = input;
            final i positiveRun = positiveAction;
            final c callback = inputCallback;
            if (positive != null) {
                builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (positiveRun != null) {
                            positiveRun.a();
                        }
                        if (callback != null) {
                            callback.a(inputField.getText());
                        }
                        d.dismiss();
                    }
                });
            }
            final i negativeRun = negativeAction;
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeRun != null) {
                            negativeRun.a();
                        }
                        d.dismiss();
                    }
                });
            }

            builder.setCancelable(cancelable);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return new f(dialog);
        }

        /** Builds and shows the dialog. */
        public f i() {
            f dialog = h();
            dialog.show();
            return dialog;
        }
    }
}
