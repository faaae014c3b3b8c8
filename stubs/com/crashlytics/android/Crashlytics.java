// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics), which no reachable
// registry serves. Reports go to the debug log and are sent nowhere.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    /** Logs the throwable's one-line description at debug level (callers print the trace themselves). */
    public static void logException(Throwable throwable) {
        Log.d("Crashlytics", "non-fatal: " + throwable);
    }
}
