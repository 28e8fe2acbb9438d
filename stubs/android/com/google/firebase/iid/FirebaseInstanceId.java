/*
 * Plain stand-in for the push service's instance id (Firebase Instance ID), which no registry
 * serves here: it hands out this device's push token, one per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * A fresh random id each process, unlike Firebase, whose getToken may give null and keeps its
     * token.
     */
    private final String mToken = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return mToken;
    }
}
