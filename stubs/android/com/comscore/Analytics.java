/*
 * Stand-in for comScore's analytics (the served 6.x builder lacks publisherSecret and
 * applicationName). It keeps the configuration and whether it was started; nothing is sent.
 */
package com.comscore;

import android.content.Context;

public final class Analytics {

    private static final Configuration CONFIGURATION = new Configuration();
    private static boolean started;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return CONFIGURATION;
    }

    public static void start(Context context) {
        started = true;
    }
}
