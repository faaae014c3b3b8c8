// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms:play-services-base),
// which no reachable registry serves.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Answers SUCCESS, so callers go on to register with GCM; the registration itself then fails
     * as it does offline (see GoogleCloudMessaging).
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
