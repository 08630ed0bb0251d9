package org.belnodex.vpn.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.belnodex.vpn.data.AppStore;

public final class PlayStore {
    /**
     * Marks the app as rated and opens its store page, or the web page when no store app answers.
     */
    public static void openStorePage(Context context) {
        // Marked before trying, so it counts as rated even if no page opens.
        AppStore.markAppRated();
        try {
            // The market scheme is answered only by a store app; without one,
            // ActivityNotFoundException leads to the web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "org.belnodex.vpn")));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "org.belnodex.vpn")));
            } catch (ActivityNotFoundException noBrowser) {
                // no browser either
            }
        }
    }
}
