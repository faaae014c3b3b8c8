// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base),
// which no reachable registry serves: the result codes the code compares against.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
