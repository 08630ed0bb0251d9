// Stand-in for the (obfuscated) billing client. There is no store here: connecting answers
// with connectionCode (0 unless a test called setConnectionResponse), a product query finds
// nothing, and a purchase flow ends as cancelled (code 1) unless a test called setPurchase,
// in which case that purchase is delivered once. The last flow's params are kept (what the
// store's purchase sheet would show). Tests call reset() to restore defaults.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b_2 {
    /** Response code given to connection listeners. */
    static int connectionCode = 0;
    /** Purchase the next purchase flow delivers, or null for a cancelled flow. */
    static g pendingPurchase;
    /** Params of the last purchase flow started, or null. */
    static e lastFlow;

    private final Context context;
    private final h purchasesListener;
    private boolean connected;

    private b_2(Context context, h purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** For tests: the response code the next connections answer with. */
    public static synchronized void setConnectionResponse(int code) {
        connectionCode = code;
    }

    /** For tests: the next purchase flow succeeds with this purchase (used once). */
    public static synchronized void setPurchase(g purchase) {
        pendingPurchase = purchase;
    }

    /** For tests: the params of the last purchase flow started, or null. */
    public static synchronized e lastFlow() {
        return lastFlow;
    }

    /** For tests: back to a working connection and cancelled purchases. */
    public static synchronized void reset() {
        connectionCode = 0;
        pendingPurchase = null;
        lastFlow = null;
    }

    /** Connects and tells the listener the response code. */
    public void a(d listener) {
        int code;
        synchronized (b_2.class) {
            code = connectionCode;
        }
        connected = code == 0;
        listener.a(code);
    }

    /** Looks up product details; the store here has none. */
    public void a(j params, k listener) {
        listener.a(0, new ArrayList<i>());
    }

    /** Starts a purchase flow; the result goes to the purchases listener. */
    public int a(Activity activity, e params) {
        g purchase;
        synchronized (b_2.class) {
            purchase = pendingPurchase;
            pendingPurchase = null;
            lastFlow = params;
        }
        if (purchasesListener != null) {
            // The result is delivered at once, before this returns; the real client reports it
            // only after the user finishes the store's purchase sheet.
            if (purchase == null) {
                purchasesListener.a(1, null);
            } else {
                purchasesListener.a(0, Collections.singletonList(purchase));
            }
        }
        return 0;
    }

    /** Whether a feature is supported: 0 (ok). */
    public int a(String feature) {
        return 0;
    }

    /** Ends the connection. */
    public void a() {
        connected = false;
    }

    public boolean isReady() {
        return connected;
    }

    /** Builder of the client. */
    public static class a_2 {
        private final Context context;
        private h purchasesListener;

        a_2(Context context) {
            this.context = context;
        }

        public a_2 a(h listener) {
            this.purchasesListener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(context, purchasesListener);
        }
    }
}
