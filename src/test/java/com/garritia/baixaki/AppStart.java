/*
 * Runs the app on the desktop. main runs start as a JUnit test so Robolectric hosts the app,
 * prints each failure's trace, and exits with 0 only on success. start brings up local backend and
 * SNS servers and launches the activity the manifest names for the launcher. It prints the title
 * and each home tab's track view name, waits up to 30 seconds for the first tab's list to fill,
 * then prints every row.
 */
package com.garritia.baixaki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.garritia.baixaki.fragments.TabFragment;
import com.garritia.baixaki.models.ProgramModel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.BackendServer;
import stubs.SnsServer;

/**
 * The app's start (README), not a test: starts the backend and SNS stand-ins, has Robolectric,
 * the Android host here, create BxkApplication and the activity that answers the launcher
 * intent, waits for the home tab's first page and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner set up the Android environment that a
        // plain main would lack.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        new BackendServer(BackendServer.PORT).start();
        new SnsServer(SnsServer.PORT, 1000).start();

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SherlockFragmentActivity activity = (SherlockFragmentActivity) Robolectric
                .buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();

        System.out.println(activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        int tabs = activity.getSupportActionBar().getTabCount();
        for (int i = 0; i < tabs; i++) {
            // FragmentPagerAdapter tags each page it adds with the pager id and the position, so
            // this finds the fragments the home adapter created.
            TabFragment page = (TabFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            System.out.println("Tab " + (i + 1) + ": " + page.getTrackViewName()
                    + (activity.getSupportActionBar().getSelectedNavigationIndex() == i ? " (selected)" : ""));
        }

        ListView list = (ListView) AppTest.homeTab(activity, 0).findViewById(R.id.lstSearch);
        long end = System.currentTimeMillis() + 30000;
        // Rows arrive through replies posted to the main looper. Each pass idles that looper for
        // 50 ms and sleeps so the network threads can work. After 30 s, whatever is there is
        // printed.
        while (list.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        System.out.println("Home list, " + list.getCount() + " rows:");
        for (int i = 0; i < list.getCount(); i++) {
            ProgramModel program = (ProgramModel) list.getItemAtPosition(i);
            View row = list.getAdapter().getView(i, null, list);
            // Ad rows and program rows use different layouts, so each is read from its own views.
            String text = program.isAd()
                    ? "[ad] " + ((TextView) row.findViewById(R.id.title)).getText() + " - " + ((TextView) row.findViewById(R.id.native_ad_social_context)).getText()
                    : ((TextView) row.findViewById(R.id.topProgramName)).getText() + " - " + ((TextView) row.findViewById(R.id.descriptionTopProgram)).getText();
            System.out.println(String.format("%3d. %s", i + 1, text));
        }
    }
}
