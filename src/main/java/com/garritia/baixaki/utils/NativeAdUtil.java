/*
 * Creates each native ad with the application context and the fixed PID and CACHESIZE values.
 */
package com.garritia.baixaki.utils;

import com.duapps.ad.DuNativeAd;
import com.garritia.baixaki.BxkApplication;

public class NativeAdUtil {
    private static final int PID = 10918;
    private static final int CACHESIZE = 2;

    public DuNativeAd createNewInstance() {
        return new DuNativeAd(BxkApplication.getContext(), PID, CACHESIZE);
    }
}
