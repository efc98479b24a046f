/*
 * Sets up comScore analytics from app string resources and reports the app entering and leaving
 * the foreground.
 */
package com.garritia.baixaki.utils;

import android.content.Context;

import com.comscore.analytics.comScore;
import com.garritia.baixaki.R;

public class ComscoreUtil {

    public static void initialize(Context context) {
        // Passes the application context rather than the given one, so comScore does not hold on
        // to an activity.
        comScore.setAppContext(context.getApplicationContext());
        setValues(context);
    }

    /**
     * Reads all three settings from string resources.
     */
    private static void setValues(Context context) {
        comScore.setCustomerC2(context.getResources().getString(R.string.comscore_customer_c2));
        comScore.setPublisherSecret(context.getResources().getString(R.string.comscore_publisher_secret));
        comScore.setAppName(context.getResources().getString(R.string.app_name));
    }

    public static void lifecycleOnResume() {
        comScore.onEnterForeground();
    }

    public static void lifecycleOnPause() {
        comScore.onExitForeground();
    }
}
