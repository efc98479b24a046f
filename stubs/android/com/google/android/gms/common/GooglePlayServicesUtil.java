/*
 * Stand-in for Google Play services' GooglePlayServicesUtil. Play services count as present; only
 * a test's own call to setStatusForTest makes them answer otherwise.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private static int status = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    public static void setStatusForTest(int newStatus) {
        status = newStatus;
    }
}
