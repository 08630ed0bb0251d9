// Stand-in for the Consent SDK's ConsentInfoUpdateListener: answer to a consent info
// update request.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
