/*
 * Stand-in for the DU ad SDK's set-up (the SDK is not served): it keeps the placements' JSON.
 */
package com.duapps.ad.base;

import android.content.Context;

public final class DuAdNetwork {

    private static String placements;

    private DuAdNetwork() {
    }

    public static void init(Context context, String json) {
        placements = json;
    }
}
