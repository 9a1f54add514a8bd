// Stand-in for Firebase Cloud Messaging's receiving service
// (com.google.firebase.messaging.FirebaseMessagingService); plain stand-in written from the app's
// callers. Nothing is pushed by itself: a test calls onMessageReceived/onNewToken directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
