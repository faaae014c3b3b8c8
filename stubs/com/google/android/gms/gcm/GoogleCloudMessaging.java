// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm), which no reachable
// registry serves. There is no GCM connection: registration fails as it does offline.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public final class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** Always throws IOException("SERVICE_NOT_AVAILABLE"), GCM's error when it cannot be reached. */
    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
