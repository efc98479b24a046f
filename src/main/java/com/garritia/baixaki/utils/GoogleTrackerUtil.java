/*
 * Sends screen views and events to Google Analytics. Each send asks GoogleAnalytics.newTracker for
 * a tracker with the tracking id from resources, then either sets the screen name or builds an
 * event hit. The one- and two-argument trackView forms use the application context from
 * BxkApplication. The varargs form and trackEvent use the context they are given.
 */
package com.garritia.baixaki.utils;

import android.content.Context;

import com.garritia.baixaki.BxkApplication;
import com.garritia.baixaki.R;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screen views and events to Google Analytics under the app's tracking id.
 */
public class GoogleTrackerUtil {

    public static void trackView(IGoogleTracker tracker) {
        trackView(tracker, tracker.getTrackViewName());
    }

    public static void trackView(IGoogleTracker tracker, String viewName) {
        sendView(BxkApplication.getContext(), viewName);
    }

    /**
     * The view name is the tracker's name followed by the objects, e.g. "search/skype".
     */
    public static void trackView(IGoogleTracker tracker, Context context, Object... objs) {
        // With no objects the name is just the tracker's name. Each object goes in through
        // StringBuilder.append(Object), so a null shows as "null", e.g. "search/null".
        StringBuilder viewName = new StringBuilder(tracker.getTrackViewName());
        for (Object obj : objs) {
            viewName.append('/').append(obj);
        }
        sendView(context, viewName.toString());
    }

    public static void trackEvent(Context context, String category, String action, String label, long value) {
        getTracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    private static void sendView(Context context, String viewName) {
        Tracker tracker = getTracker(context);
        // The screen name stays set on the tracker, so the screen view hit built next carries it.
        tracker.setScreenName(viewName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private static Tracker getTracker(Context context) {
        return GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
    }
}
