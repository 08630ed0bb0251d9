/*
 * Manages two interstitial ads as static state shared by the whole app. loadAds creates each ad
 * once on the application context and starts its first load. Failed loads retry straight away
 * through the guarded load methods. The show methods either display a loaded ad, or call the
 * caller's callback immediately, so a caller always receives onDismissed, now or after the ad
 * closes or is clicked.
 */
package org.belnodex.vpn.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.belnodex.vpn.MyApp;

/**
 * Two independent interstitial slots sharing the app context; each keeps the callback of its last
 * show call until a click runs it.
 */
public final class InterstitialAds {
    private static AdCallback primaryCallback;
    private static InterstitialAd primaryAd;
    private static AdCallback secondaryCallback;
    private static InterstitialAd secondaryAd;

    public static void loadAds() {
        // The null checks make loadAds safe to call repeatedly; an existing ad is not rebuilt.
        if (primaryAd == null) {
            primaryAd = new InterstitialAd(MyApp.getContext());
            primaryAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            primaryAd.setAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    // Retries straight away; loadPrimaryAd's guard prevents a second request while
                    // one is still in flight.
                    loadPrimaryAd();
                }

                @Override
                public final void onAdClosed() {
                    // The callback is not cleared here, so it stays set until a click clears it or
                    // the next show replaces it.
                    if (primaryCallback != null) {
                        primaryCallback.onDismissed();
                    }
                }

                @Override
                public final void onAdClicked() {
                    // A click also dismisses for the caller; the callback is cleared so the close
                    // that follows does not run it again.
                    super.onAdClicked();
                    if (primaryCallback != null) {
                        primaryCallback.onDismissed();
                        primaryCallback = null;
                    }
                }
            });
            loadPrimaryAd();
        }

        if (secondaryAd == null) {
            secondaryAd = new InterstitialAd(MyApp.getContext());
            secondaryAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            secondaryAd.setAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(int errorCode) {
                    loadSecondaryAd();
                }

                @Override
                public final void onAdClosed() {
                    if (secondaryCallback != null) {
                        secondaryCallback.onDismissed();
                    }

                }

                @Override
                public final void onAdClicked() {
                    super.onAdClicked();
                    // A click on the secondary ad also asks for a fresh load, subject to the same
                    // guard as every other load.
                    loadSecondaryAd();
                    if (secondaryCallback != null) {
                        secondaryCallback.onDismissed();
                        secondaryCallback = null;
                    }
                }
            });
            loadSecondaryAd();
        }
    }

    public static void showPrimaryAd(AdCallback callback) {
        // If the ad does not exist yet or has not finished loading, the caller continues at once
        // instead of waiting.
        if (primaryAd == null || !primaryAd.isLoaded()) {
            callback.onDismissed();
            return;
        }
        primaryCallback = callback;
        primaryAd.show();
    }

    public static void showSecondaryAd(AdCallback callback) {
        if (secondaryAd == null || !secondaryAd.isLoaded()) {
            callback.onDismissed();

        } else {
            secondaryCallback = callback;
            secondaryAd.show();
        }
    }

    public static boolean isPrimaryLoaded() {
        return primaryAd != null && primaryAd.isLoaded();
    }

    public static boolean isSecondaryLoaded() {
        return secondaryAd != null && secondaryAd.isLoaded();
    }

    public static void loadPrimaryAd() {
        // Loads only when the ad exists and is neither loading nor loaded. Consent extras are
        // applied at request time, so a later consent change affects the next load.
        if (primaryAd != null && !primaryAd.isLoading() && !primaryAd.isLoaded()) {
            primaryAd.loadAd(AdConsentManager.applyConsentExtras(new AdRequest.Builder()).build());
        }
    }

    public static void loadSecondaryAd() {
        if (secondaryAd != null && !secondaryAd.isLoading() && !secondaryAd.isLoaded()) {
            secondaryAd.loadAd(AdConsentManager.applyConsentExtras(new AdRequest.Builder()).build());
        }
    }

    public interface AdCallback {
        void onDismissed();
    }
}
