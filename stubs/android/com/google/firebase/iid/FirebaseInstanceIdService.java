/*
 * Plain stand-in for the push service's token-refresh service (Firebase Instance ID), which no
 * registry serves here: a Service that the push service calls when the device's token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    /**
     * Called when the device's push token changes.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
