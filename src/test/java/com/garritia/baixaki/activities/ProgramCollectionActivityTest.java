/*
 * One Robolectric test of the collection screen, built from a collection id and name. It checks
 * the program list with its ad row, the tracked screen view, the server-side view count and a row
 * click. Then, after a language change, a pull to refresh must replace the list with the new page
 * 1.
 */
package com.garritia.baixaki.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.R;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProgramCollectionActivityTest extends AppTest {

    @Test
    public void collectionScreenListsItsProgramsCountsTheViewAndOpensAProgram() {
        // Read before the screen opens so the single increment can be checked.
        int views = backend.collectionViews(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramCollectionActivity.class)
                .putExtra(ProgramCollectionActivity.ARG_COLLECTION_ID, 2)
                .putExtra(ProgramCollectionActivity.ARG_COLLECTION_NAME, "Jogos para relaxar");
        ProgramCollectionActivity activity = Robolectric.buildActivity(ProgramCollectionActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lstResult);

        // Six programs and the ad row at 2.
        waitFor(() -> list.getCount() == 7);
        assertEquals("Jogos para relaxar", ((TextView) activity.findViewById(R.id.collectionName)).getText().toString());
        assertEquals(true, ((ProgramModel) list.getItemAtPosition(2)).isAd());
        assertEquals("collections", activity.getTrackViewName());
        assertEquals("2/Jogos para relaxar", lastHit("screenview").get("screen"));
        // The view count is posted in the background, so the test waits for it.
        waitFor(() -> backend.collectionViews(2) == views + 1);

        // Position 0 is a program row.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1005, next.getIntExtra(ProgramActivity.ARG_COD_PROGRAM, 0));
        assertEquals("Corrida Turbo", next.getStringExtra(ProgramActivity.ARG_PROGRAM_NAME));

        // With the language changed, pulling to refresh puts the new page 1 in place of the list.
        SharedPreferencesUtil.setLanguage(activity, 2);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // setRefreshing does not notify the listener, so onRefresh is called directly, through the
        // private mListener field read by reflection.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh is over once the activity clears the refreshing state.
        waitFor(() -> !swipe.isRefreshing());
        // Three rows: programs at 0 and 1, and the ad row keeps position 2 even in a list this
        // short.
        assertEquals(3, list.getCount());
        assertEquals("Turbo Race", ((ProgramModel) list.getItemAtPosition(1)).getNomeprog());
        assertEquals(true, ((ProgramModel) list.getItemAtPosition(2)).isAd());
    }
}
