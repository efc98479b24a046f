/*
 * Declares one method that exposes a map from Integer keys to DuNativeAd instances.
 */
package com.garritia.baixaki.utils.itrf;

import com.duapps.ad.DuNativeAd;

import java.util.Map;

public interface NativeAdsAdapter {
    /**
     *
     * @return Map<Integer, DuNativeAd>
     */
    Map<Integer, DuNativeAd> getAdsMap();
}
