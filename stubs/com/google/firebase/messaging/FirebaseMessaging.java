// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: one shared instance that
// remembers which topics the app subscribed to (there is no push server here).
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** For tests: whether subscribeToTopic was called with this topic. */
    public synchronized boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
