// Stand-in for joda-time-android (net.danlew.android.joda.JodaTimeAndroid), which no reachable registry
// serves. The real init loads the time zone data that the library ships as Android resources; here the
// plain joda-time jar carries its own zone data, so init has nothing to load.
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {

    private JodaTimeAndroid() {
    }

    /** Called once from Application.onCreate; the zone data is already on the class path. */
    public static void init(Context context) {
    }
}
