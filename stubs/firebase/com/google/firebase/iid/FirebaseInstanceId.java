package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance-id class (firebase-iid), which the registry no longer serves
 * for the support library. Only what the app calls: getInstance().getToken(), here a random
 * token made once per process; nothing is registered with a push server.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
