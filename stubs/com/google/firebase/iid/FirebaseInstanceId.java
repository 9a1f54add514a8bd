// Stand-in for Firebase's instance id (com.google.firebase.iid.FirebaseInstanceId); plain stand-in
// written from the app's callers: a fixed local token, no server.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "stand-in-" + UUID.randomUUID();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    /** Never null; the same for the whole process. */
    public String getToken() { return token; }
}
