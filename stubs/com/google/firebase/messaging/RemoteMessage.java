// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message carrying only a
// data map of string keys and values.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        Map<String, String> copy = new HashMap<>();
        if (data != null) {
            copy.putAll(data);
        }
        this.data = Collections.unmodifiableMap(copy);
    }

    public Map<String, String> getData() {
        return data;
    }
}
