// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging),
// which no reachable registry serves. Nothing connects to FCM, so no message or token ever arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service whose callbacks are never called by this stand-in; subclasses override them as with FCM. */
public abstract class FirebaseMessagingService extends Service {

    /** Called by FCM for each incoming message; this stand-in delivers none. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called by FCM when the registration token changes; this stand-in issues no token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
