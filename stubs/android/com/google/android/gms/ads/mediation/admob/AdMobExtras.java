/*
 * Stand-in for AdMob's network extras: the ad's colours, which no ad service reads here.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    public AdMobExtras(Bundle extras) {
    }
}
