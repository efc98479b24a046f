/*
 * Stand-in for the DU ad SDK's listener (the SDK is not served).
 */
package com.duapps.ad;

public interface DuAdListener {

    void onAdLoaded(DuNativeAd duNativeAd);

    void onError(DuNativeAd duNativeAd, AdError adError);

    void onClick(DuNativeAd duNativeAd);
}
