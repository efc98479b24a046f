package com.garritia.baixaki;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.garritia.baixaki.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.BackendServer;

/**
 * Base of the tests that run the app: the backend stand-in on the port api_host names, waiting
 * for the replies that Retrofit and the image loader post to the main looper, and a fresh loader.
 */
public abstract class AppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (backend == null) {
            backend = new BackendServer(BackendServer.PORT);
            backend.start();
        }
    }

    /**
     * The loader is a singleton that the previous test's application set up. It is swapped for
     * one of this test's application here, never left destroyed: a frame or reply of the previous
     * test may still reach it before this test's application is created.
     */
    @Before
    public void renewImageLoader() {
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderUtil.ConfigDefault(RuntimeEnvironment.getApplication()));
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view of the home screen's tab page at this position. */
    public static View homeTab(SherlockFragmentActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** What the app has sent to analytics so far. */
    protected static List<Map<String, String>> hits() {
        Context context = RuntimeEnvironment.getApplication();
        return GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId)).getHits();
    }

    /** The last hit of this type that was sent. */
    protected static Map<String, String> lastHit(String type) {
        List<Map<String, String>> hits = hits();
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (type.equals(hits.get(i).get("type"))) {
                return hits.get(i);
            }
        }
        throw new AssertionError("no " + type + " sent");
    }
}
