/*
 * Callback contract for handing a single Android Intent to a listener.
 */
package org.belnodex.vpn.callback;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent intent);
}
