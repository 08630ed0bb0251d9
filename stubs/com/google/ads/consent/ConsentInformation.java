// Stand-in for the Consent SDK's ConsentInformation: one per app, it keeps the consent
// status locally (UNKNOWN until a form was answered) and answers update requests at once
// with it. With no location lookup here, a request counts as outside the EEA unless
// setRequestLocationInEeaOrUnknown(true) was called.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context appContext;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean requestLocationInEeaOrUnknown = false;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application; a new application (e.g. a new test) gets a fresh one. */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.appContext != appContext) {
            instance = new ConsentInformation(appContext);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (publisherIds == null || publisherIds.length == 0) {
            listener.onFailedToUpdateConsentInfo("No publisher ids given");
            return;
        }
        listener.onConsentInfoUpdated(consentStatus);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    /** For tests: make requests count as inside the EEA (or of unknown location). */
    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        this.requestLocationInEeaOrUnknown = inEeaOrUnknown;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        // The status is kept only in memory, so a fresh instance starts at UNKNOWN again; the SDK
        // keeps it in shared preferences.
        this.consentStatus = consentStatus;
    }
}
