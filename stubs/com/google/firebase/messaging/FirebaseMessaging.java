// Stand-in for Firebase Cloud Messaging's topic API (com.google.firebase.messaging.FirebaseMessaging);
// plain stand-in written from the app's callers: no server, it only records the subscribed topics.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> subscribedTopics = Collections.synchronizedSet(new LinkedHashSet<>());

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public void subscribeToTopic(String topic) { subscribedTopics.add(topic); }

    public void unsubscribeFromTopic(String topic) { subscribedTopics.remove(topic); }

    /** For tests: the topics subscribed now, in subscription order (a test may clear it). */
    public Set<String> getSubscribedTopics() { return subscribedTopics; }
}
