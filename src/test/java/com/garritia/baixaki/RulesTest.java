/*
 * Tests the rules the lists rest on: where the home and top-program adapters insert ad rows, and
 * how the tops adapter treats empty, null and repeated batches. It also tests how
 * EndlessScrollListener numbers and limits page requests, how ExtendedTagHandler breaks list items
 * into lines, and two backend calls against the local backend server. The helpers build batches of
 * programs with consecutive codes and list the positions of ad rows, so tests compare exact
 * positions and counts.
 */
package com.garritia.baixaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.baixaki.adapters.array.HomeArrayAdapter;
import com.garritia.baixaki.adapters.array.ProgramTopAppsGamesArrayAdapter;
import com.garritia.baixaki.businesses.CollectionBusiness;
import com.garritia.baixaki.businesses.DeviceBusiness;
import com.garritia.baixaki.models.CollectionModel;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.ExtendedTagHandler;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The rules that the lists and pages rest on, and the backend calls that no screen makes yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    /**
     * Codes run from firstCode to firstCode + size - 1, e.g. batch(21, 20) gives 21 to 40.
     */
    private static List<ProgramModel> batch(int firstCode, int size) {
        List<ProgramModel> batch = new ArrayList<ProgramModel>();
        for (int i = 0; i < size; i++) {
            batch.add(new ProgramModel(firstCode + i));
        }
        return batch;
    }

    private static List<Integer> adRows(android.widget.ArrayAdapter<ProgramModel> adapter) {
        List<Integer> ads = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isAd()) {
                ads.add(i);
            }
        }
        return ads;
    }

    @Test
    public void adRowsStandAtTwoAndEveryNinthAcrossBatches() {
        HomeArrayAdapter home = new HomeArrayAdapter(RuntimeEnvironment.getApplication());
        home.addAll(batch(1, 20));
        home.addAll(batch(21, 20));
        home.addAll(batch(41, 20));
        // 60 programs plus 8 ads make 68 rows. After the first ad at index 2 the ads come every 9
        // rows, unshifted by batch boundaries.
        assertEquals(List.of(2, 11, 20, 29, 38, 47, 56, 65), adRows(home));
        assertEquals(68, home.getCount());

        // Cleared for a refresh: page 1 gets its ads where it first did.
        home.clear();
        home.addAll(batch(1, 20));
        assertEquals(List.of(2, 11, 20), adRows(home));
    }

    @Test
    public void eachAdRowShowsTheAdLoadedForIt() {
        HomeArrayAdapter home = new HomeArrayAdapter(RuntimeEnvironment.getApplication());
        home.addAll(batch(1, 20));
        // Both rows are built before either ad has loaded.
        View first = home.getView(2, null, null);
        View second = home.getView(11, null, null);
        // Both ad loads finish only here, after both rows exist, and each row must show the ad
        // loaded for it.
        shadowOf(Looper.getMainLooper()).idle();
        for (View row : List.of(first, second)) {
            assertEquals("House ad", ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertTrue(row.hasOnClickListeners());
        }
    }

    @Test
    public void topsIgnoreEmptyAndRepeatedBatches() {
        ProgramTopAppsGamesArrayAdapter tops = new ProgramTopAppsGamesArrayAdapter(RuntimeEnvironment.getApplication(), true);
        tops.addAll(new ArrayList<ProgramModel>());
        // The cast picks the List overload of addAll.
        tops.addAll((List<ProgramModel>) null);
        assertEquals(0, tops.getCount());

        tops.addAll(batch(1, 20));
        tops.addAll(batch(1, 20));
        // The repeated batch is dropped, leaving 20 programs plus ads at 2, 11 and 20.
        assertEquals(23, tops.getCount());

        tops.addAll(batch(21, 20));
        assertEquals(List.of(2, 11, 20, 29, 38), adRows(tops));
    }

    @Test
    public void endlessScrollAsksOnceForEachNextPage() {
        List<Integer> asked = new ArrayList<Integer>();
        EndlessScrollListener listener = new EndlessScrollListener(5, 0) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                asked.add(page);
            }
        };
        // A list with a header row, as the search tab's; the counts below include it.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        ArrayAdapter<Integer> rows = new ArrayAdapter<Integer>(RuntimeEnvironment.getApplication(), 0, new ArrayList<Integer>(List.of(1)));
        list.setAdapter(rows);
        // Page 1 arrives; far from the end nothing is asked.
        listener.onScroll(list, 0, 8, 23);
        assertEquals(List.of(), asked);
        // Within the threshold of the end: page 2, once, until it arrives.
        listener.onScroll(list, 10, 8, 23);
        listener.onScroll(list, 12, 8, 23);
        assertEquals(List.of(2), asked);
        // Growth to 28 marks page 2 as arrived. Then 16 + 8 + 5 = 29 reaches 28, so page 3 is
        // asked.
        listener.onScroll(list, 12, 8, 28);
        listener.onScroll(list, 16, 8, 28);
        assertEquals(List.of(2, 3), asked);
        // A cleared list, down to its header row, waits for the first page, then goes on.
        rows.clear();
        // The count drops from 28 to 1 and the wrapped adapter is empty, so loading stays true and
        // the page resets to 0.
        listener.onScroll(list, 0, 1, 1);
        assertEquals(List.of(2, 3), asked);
        listener.onScroll(list, 0, 8, 23);
        listener.onScroll(list, 12, 8, 23);
        assertEquals(List.of(2, 3, 2), asked);
        // A refresh that puts page 1 in place of more rows, scrolled to the end: page 2 is next.
        rows.add(1);
        // The drop from 23 to 12 with a non-empty adapter sets the page to 1 and clears loading. 4
        // + 8 + 5 = 17 reaches 12, so page 2 is asked at once.
        listener.onScroll(list, 4, 8, 12);
        assertEquals(List.of(2, 3, 2, 2), asked);
    }

    @Test
    public void tagHandlerPutsEachListItemOnALineOfItsOwn() {
        ExtendedTagHandler handler = new ExtendedTagHandler();
        // Text before the list makes the opening ul add a line break. The closing ul adds none,
        // because the last closing li already ended the line.
        SpannableStringBuilder review = new SpannableStringBuilder("Review");
        handler.handleTag(true, "ul", review, null);
        for (String item : new String[] {"One", "Two"}) {
            handler.handleTag(true, "li", review, null);
            review.append(item);
            handler.handleTag(false, "li", review, null);
        }
        handler.handleTag(false, "ul", review, null);
        assertEquals("Review\n\u2022 One\n\u2022 Two\n", review.toString());
    }

    @Test
    public void devicePostsAreKeptAndTheSpotlightCollectionAnswers() throws Exception {
        DeviceBusiness.getInstance().registerDevice("device-1");
        // Registration is asynchronous, so the test waits until the backend's record has
        // dtCadastro before posting the updates.
        waitFor(() -> backend.device("device-1") != null && backend.device("device-1").has("dtCadastro"));
        DeviceBusiness.getInstance().registerGCMonServer("device-1", "push-key");
        DeviceBusiness.getInstance().registerLastLogin("device-1");
        DeviceBusiness.getInstance().registerNotificationType("device-1", 2);
        // The three updates may land in any order, so the wait covers all their fields.
        waitFor(() -> backend.device("device-1").has("tipoNotificacao") && backend.device("device-1").has("dtUltimoLogin")
                && backend.device("device-1").has("androidPushKey"));
        JsonObject device = backend.device("device-1");
        assertEquals("push-key", device.get("androidPushKey").getAsString());
        assertEquals(2, device.get("tipoNotificacao").getAsInt());

        // A one-element array lets the anonymous callback hand out its result, since a captured
        // local must be effectively final.
        CollectionModel[] spotlight = new CollectionModel[1];
        CollectionBusiness.getInstance().getCollectionSpotlight(1, "640x200", new Callback<CollectionModel>() {
            @Override
            public void success(CollectionModel collection, Response response) {
                spotlight[0] = collection;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> spotlight[0] != null);
        assertEquals("Essenciais", spotlight[0].getTitulo());
        assertTrue(spotlight[0].isColecaoHome());
        assertEquals(6, spotlight[0].getQuantidadeProgramas());
    }
}
