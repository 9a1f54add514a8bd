// Stand-in for Firebase's token refresh service (com.google.firebase.iid.FirebaseInstanceIdService);
// plain stand-in written from the app's callers: a Service whose onTokenRefresh nobody calls but a test.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
