// Stand-in for the Consent SDK's ConsentForm: instead of the hosted web form, show() opens
// a plain AlertDialog listing the chosen options. Picking one stores the status in
// ConsentInformation (ad free leaves it as it was) and reports onConsentFormClosed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Consent SDK's ConsentForm, which loads its form as a web page and may report
 * onConsentFormError, here nothing is fetched, load() reports the form loaded at once, and no path
 * ever calls onConsentFormError.
 */
public class ConsentForm {
    static final String PERSONALIZED_TEXT = "Yes, continue to see relevant ads";
    static final String NON_PERSONALIZED_TEXT = "No, see ads that are less relevant";
    static final String AD_FREE_TEXT = "Pay for the ad-free version";

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private final boolean adFreeOption;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
        this.personalizedOption = builder.personalizedOption;
        this.nonPersonalizedOption = builder.nonPersonalizedOption;
        this.adFreeOption = builder.adFreeOption;
    }

    public void load() {
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    /**
     * The SDK reports an error when show() comes before loading has finished, but here show()
     * opens the dialog whether or not load() was called.
     */
    public void show() {
        // Each item's choice: a status, or null for the ad-free option.
        final List<ConsentStatus> choices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (personalizedOption) {
            choices.add(ConsentStatus.PERSONALIZED);
            labels.add(PERSONALIZED_TEXT);
        }
        if (nonPersonalizedOption) {
            choices.add(ConsentStatus.NON_PERSONALIZED);
            labels.add(NON_PERSONALIZED_TEXT);
        }
        if (adFreeOption) {
            choices.add(null);
            labels.add(AD_FREE_TEXT);
        }

        dialog = new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setMessage("We care about your privacy. Learn how we use your data: " + privacyUrl)
                .setItems(labels.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        choose(choices.get(which));
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    private void choose(ConsentStatus chosen) {
        ConsentInformation information = ConsentInformation.getInstance(context);
        boolean adFree = chosen == null;
        if (!adFree) {
            information.setConsentStatus(chosen);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onConsentFormClosed(information.getConsentStatus(), adFree);
        }
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
