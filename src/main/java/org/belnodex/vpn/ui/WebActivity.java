/*
 * Shows either the terms or the privacy page in a WebView, chosen by the boolean extra that
 * createIntent sets.
 */
package org.belnodex.vpn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.belnodex.vpn.R;
import org.belnodex.vpn.custom.CustomActivity;
import org.belnodex.vpn.util.StringDecoder;

public class WebActivity extends CustomActivity {
    /**
     * Read from the intent that createIntent builds, so each instance shows the page it was
     * opened for.
     */
    private boolean showTerms = true;

    public static Intent createIntent(Context context, boolean terms) {
        return new Intent(context, WebActivity.class).putExtra("terms", terms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A missing extra counts as true, so an intent not built by createIntent opens the terms
        // page.
        showTerms = getIntent().getBooleanExtra("terms", true);
        super.setContentView(R.layout.activity_web);

        if(showTerms)
            setupToolbar("Terms");
        else
            setupToolbar("Privacy");

        webView = (WebView) findViewById(R.id.webView);

        // The terms address is built by passing each piece through StringDecoder and joining the
        // results; the privacy address comes from a separate call.
        String part1 = "aHR0cDovL29rcGpvaW50MTAxLmNvbS9saWdodG5pbmd2cG4xMDEvcHVibGljLwRy0NJon101Gk0WoNg1L";
        String part2 = "d101GVybXMuaHRtbAk0WoNg1LRy0NJonG";

        webView.loadUrl(showTerms ? (StringDecoder.decode(part1) +StringDecoder.decode(part2)) : de.blinkt.openvpn.a.a_2.a());
    }

    protected WebView webView;
}
