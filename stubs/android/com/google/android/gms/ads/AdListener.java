/*
 * Stand-in for the Google Mobile Ads listener: the one callback that the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
