// Stand-in for the MSEN client SDK (msen.MSENClient), which no reachable registry serves.
// Starting it only writes a debug log line; no connection is made.
package msen;

import android.app.Activity;
import android.util.Log;

public final class MSENClient {

    /** The one client, read from Kotlin as MSENClient.instance. */
    public static final MSENClient instance = new MSENClient();

    private MSENClient() {
    }

    /** Logs the start request; the activation code and flag are not used. */
    public void start(Activity activity, String activationCode, boolean flag) {
        Log.d("MSENClient", "start ignored (stand-in) for " + activity.getClass().getSimpleName());
    }
}
