/*
 * Works out whether ads may be personalised, using Google's consent SDK, and reports back through
 * a single callback. requestConsent fetches the stored consent status. It resolves at once for
 * known or non-EEA cases, on failure and on devices below Lollipop, and otherwise loads and shows
 * the consent form. The outcome is kept in a static flag that applyConsentExtras reads whenever an
 * ad request is built, so later requests follow the latest choice.
 */
package org.belnodex.vpn.ads;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

public final class AdConsentManager {
    /**
     * Set from the user's consent status; applyConsentExtras leaves requests unchanged unless this
     * is false.
     */
    private static boolean personalizedAds = true;
    /**
     * Must be set through setCallback before requestConsent, since every path ends by calling it.
     */
    ConsentCallback callback;
    Context context;
    ConsentForm consentForm;

    public AdConsentManager(Context context) {
        this.context = context;
    }

    public final AdConsentManager setCallback(ConsentCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void requestConsent() {
        // Below Lollipop no consent lookup happens; the callback runs synchronously and the flag
        // stays at its current value. applyConsentExtras also ignores the flag on these versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onConsentResolved();
        } else {
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            String[] publisherIds = {"pub-0000000000000000"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public final void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // Each branch either calls onConsentResolved once or hands off to the form.
                    // PERSONALIZED and NON_PERSONALIZED record the choice before resolving.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            Log.d("AdConsent", "Showing Personalized ads");
                            personalizedAds = true;
                            callback.onConsentResolved();
                            return;

                        case NON_PERSONALIZED:
                            Log.d("AdConsent", "Showing Non-Personalized ads");
                            personalizedAds = false;
                            callback.onConsentResolved();
                            return;

                        case UNKNOWN:
                            Log.d("AdConsent", "Requesting Consent");
                            // An unknown status only shows the form when the request location is
                            // in the EEA or cannot be determined; elsewhere ads proceed with the
                            // flag unchanged.
                            if (ConsentInformation.getInstance(AdConsentManager.this.context).isRequestLocationInEeaOrUnknown()) {
                                loadConsentForm();
                                return;
                            } else {
                                callback.onConsentResolved();
                                return;
                            }
                        default:

                            callback.onConsentResolved();
                            return;
                    }
                }

                @Override
                public final void onFailedToUpdateConsentInfo(String errorDescription) {
                    // A failed lookup still resolves, leaving personalizedAds at its previous
                    // value, which is true by default.
                    callback.onConsentResolved();
                }

            });
        }
    }

    /**
     * For example, after a NON_PERSONALIZED choice on Lollipop or later, the builder gains an
     * AdMob extras bundle with "npa" set to "1". In every other case the builder comes back
     * unchanged.
     */
    public static AdRequest.Builder applyConsentExtras(AdRequest.Builder builder) {
        if (!personalizedAds && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            builder = builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        return builder;
    }

    private void loadConsentForm() {
        URL url = null;
        try {
            url = new URL(de.blinkt.openvpn.a.a_2.a());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // consentForm is assigned from build() before load() runs, so the loaded callback can show
        // the stored form.
        consentForm = new ConsentForm.Builder(context, url)
                .withListener(new ConsentFormListener() {
                    @Override
                    public final void onConsentFormLoaded() {
                        Log.d("AdConsent", "Requesting Consent: onConsentFormLoaded");
                        if (consentForm == null) {
                            Log.d("AdConsent", "Consent form is null");
                        }
                        if (consentForm != null) {
                            Log.d("AdConsent", "Showing consent form");
                            consentForm.show();
                            return;
                        }
                        Log.d("AdConsent", "Not Showing consent form");
                    }

                    @Override
                    public final void onConsentFormOpened() {
                        Log.d("AdConsent", "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("AdConsent", "Requesting Consent: onConsentFormClosed");
                        // Picking the ad-free option loads and shows the form again, so the caller
                        // is not resolved until a personalised or non-personalised choice is made
                        // or the form reports an error.
                        if (userPrefersAdFree) {
                            loadConsentForm();
                            Log.d("AdConsent", "Requesting Consent: User prefers AdFree");
                            return;
                        }
                        Log.d("AdConsent", "Requesting Consent: Requesting consent again");
                        // Every status resolves the same way; a personalized or non-personalized
                        // choice decides whether ad requests ask for non-personalized ads.
                        switch (consentStatus) {
                            case PERSONALIZED:
                                personalizedAds = true;
                                callback.onConsentResolved();
                                return;

                            case NON_PERSONALIZED:
                                personalizedAds = false;
                                callback.onConsentResolved();
                                return;

                            case UNKNOWN:
                                callback.onConsentResolved();
                                return;

                            default:
                                callback.onConsentResolved();
                                return;
                        }

                    }

                    @Override
                    public final void onConsentFormError(String errorDescription) {
                        Log.d("AdConsent", "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        // Form errors resolve too, so the caller is not left waiting on a form
                        // that cannot be shown.
                        callback.onConsentResolved();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading completes asynchronously; the form is shown from onConsentFormLoaded.
        consentForm.load();
    }

    public interface ConsentCallback {
        void onConsentResolved();
    }
}
