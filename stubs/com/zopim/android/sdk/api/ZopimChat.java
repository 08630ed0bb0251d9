// Stand-in for the Zopim chat SDK's entry point: account setup, event tracking, the current
// visitor's info and the per-chat session settings.
package com.zopim.android.sdk.api;

import android.util.Log;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

public class ZopimChat {

    private static final String TAG = "ZopimChat";

    private static String accountKey;
    private static VisitorInfo visitorInfo;

    public static void init(String key) {
        accountKey = key;
    }

    public static void trackEvent(String event) {
        Log.d(TAG, "event: " + event);
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    /** The visitor info last set, or null; read by the chat screen. */
    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /** Settings for one chat session. */
    public static class SessionConfig {

        private PreChatForm preChatForm;
        private String department;

        public SessionConfig preChatForm(PreChatForm form) {
            this.preChatForm = form;
            return this;
        }

        public SessionConfig department(String department) {
            this.department = department;
            return this;
        }

        public PreChatForm getPreChatForm() {
            return preChatForm;
        }

        public String getDepartment() {
            return department;
        }
    }
}
