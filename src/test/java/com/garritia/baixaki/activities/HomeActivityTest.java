/*
 * Robolectric tests of the four-tab home screen, whose ViewPager and action bar tabs follow each
 * other. The tabs cover a paged program list with ad rows, collections, tops ranked by downloads,
 * and search by text or voice. Each test assigns the activity field first, because the helpers
 * read it: tab() returns a page's view, list() waits for a minimum row count, and clickRow()
 * clicks a position and returns whatever activity was started. assertOpensProgram() checks the
 * ProgramActivity extras, and searched() counts the backend requests for one term and page.
 */
package com.garritia.baixaki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.R;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.MoneyStringFormat;
import com.garritia.baixaki.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /**
     * Each test sets this before it calls tab(), list() or clickRow().
     */
    private HomeActivity activity;

    private View tab(int position) {
        return homeTab(activity, position);
    }

    /**
     * Waits for at least rows items so callers can index them without racing the load; a list that
     * already holds more passes straight away.
     */
    private ListView list(int position, int rows) {
        ListView list = (ListView) tab(position).findViewById(R.id.lstSearch);
        waitFor(() -> list.getCount() >= rows);
        return list;
    }

    private Intent clickRow(ListView list, int position) {
        // A null view and id 0 leave only the position for the click listener to use.
        list.performItemClick(null, position, 0);
        // Null when the click started nothing, as the search box row shows below.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensProgram(Intent intent, int codprog, String name) {
        assertEquals(ProgramActivity.class.getName(), intent.getComponent().getClassName());
        // Default 0, so a missing extra fails the comparison unless the expected code is itself 0.
        assertEquals(codprog, intent.getIntExtra(ProgramActivity.ARG_COD_PROGRAM, 0));
        assertEquals(name, intent.getStringExtra(ProgramActivity.ARG_PROGRAM_NAME));
    }

    @Test
    public void startShowsFourTabsAndSettingsOpensFromTheMenu() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // A fresh start stores language 1, which the home request sends as codidioma=1.
        assertEquals(1, SharedPreferencesUtil.getLanguage(activity));
        assertEquals(4, activity.getSupportActionBar().getTabCount());

        shadowOf(activity).clickMenuItem(R.id.menu_action_config);
        assertEquals(ConfigAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        // Selecting action bar tab 2 must move the pager; the opposite direction is checked next.
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(3);
        assertEquals(3, activity.getSupportActionBar().getSelectedNavigationIndex());

        // Made again, as on rotation: the same tab shows.
        activity = controller.recreate().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(3, activity.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void homeTabListsAPageWithAdRowsAndOpensAProgram() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 23 rows: 20 programs plus 3 ad rows.
        ListView list = list(0, 23);

        // 20 programs with an ad at 2 and every 9th row after it.
        for (int i = 0; i < 23; i++) {
            // Ads sit at 2, 11 and 20, each 9 after the last; the next would be 29, past the 23
            // rows.
            assertEquals("row " + i, i == 2 || i == 11 || i == 20, ((ProgramModel) list.getItemAtPosition(i)).isAd());
        }
        // getView with a null convertView builds a fresh row, whatever is currently laid out on
        // screen.
        View adRow = list.getAdapter().getView(2, null, list);
        assertEquals("House ad", ((TextView) adRow.findViewById(R.id.title)).getText().toString());
        // Row 0 is a program row, named in Portuguese under the default language 1.
        assertEquals("Editor de Fotos Pro", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.topProgramName)).getText().toString());
        // Page 1 asks for 20 programs in json, together with the image sizes for the highlight and
        // the icons.
        assertTrue(backend.requests().contains("/api/ProgramasAPI/BuscarHome?codidioma=1&pagina=1&top=20&imgSizeProgramaDestaque=640x300&imgSizeProgramaIcone=96x96&formato=json"));

        assertOpensProgram(clickRow(list, 0), 1001, "Editor de Fotos Pro");
        // The click also records an event labelled name[codprog].
        assertEquals("Editor de Fotos Pro[1001]", lastHit("event").get("label"));

        // The tab's view made again, as when its page is swapped out and back: the rows stay, once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so this finds the fragment for tab 0.
        Fragment home = fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // Detach destroys the fragment's view and keeps the fragment, and attach rebuilds the
        // view, as a pager does when it swaps pages out and back.
        fragments.beginTransaction().detach(home).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(home).commit();
        fragments.executePendingTransactions();
        // Looked up again because the reattached fragment has a new view.
        list = list(0, 23);

        // Scrolling to the end asks for page 2 and appends its 5 programs.
        list.setSelection(22);
        // The lambda cannot capture list, because list is reassigned above, so an effectively
        // final copy is used.
        ListView again = list;
        // 23 + 5 = 28; the exact count also fails if the reattached tab had appended page 1 a
        // second time.
        waitFor(() -> again.getCount() == 28);
        // Index 27 holds the fifth program of page 2.
        assertEquals("Dicionário Offline", ((ProgramModel) list.getItemAtPosition(27)).getNomeprog());
    }

    @Test
    public void collectionsTabListsCollectionsAndOpensOne() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Four collections.
        ListView list = list(1, 4);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Essenciais", ((TextView) row.findViewById(R.id.collectionTitle)).getText().toString());
        // The program count shows as plain text.
        assertEquals("6", ((TextView) row.findViewById(R.id.countProgramCollection)).getText().toString());

        Intent intent = clickRow(list, 1);
        assertEquals(ProgramCollectionActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 holds collection 2, the one ProgramCollectionActivityTest opens.
        assertEquals(2, intent.getIntExtra(ProgramCollectionActivity.ARG_COLLECTION_ID, 0));
        assertEquals("Jogos para relaxar", intent.getStringExtra(ProgramCollectionActivity.ARG_COLLECTION_NAME));
    }

    @Test
    public void topsTabRanksByDownloadsAndOpensAProgram() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = list(2, 23);

        ProgramModel first = (ProgramModel) list.getItemAtPosition(0);
        ProgramModel second = (ProgramModel) list.getItemAtPosition(1);
        // The ranking is checked only for the first two rows, against the backend's download
        // counts; >= allows a tie.
        assertTrue(backend.downloads(first.getCodprog()) >= backend.downloads(second.getCodprog()));
        View row = list.getAdapter().getView(1, null, list);
        // Rank numbers start at 1, so position 1 shows "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.topNumber)).getText().toString());
        assertEquals(second.getChamada(), ((TextView) row.findViewById(R.id.descriptionTopProgram)).getText().toString());

        assertOpensProgram(clickRow(list, 1), second.getCodprog(), second.getNomeprog());
    }

    @Test
    public void searchTabFindsByNameShowsPricesAndOpensAProgram() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 3 is search.
        View search = tab(3);
        // No voice recognizer here: both mics hide.
        assertEquals(View.GONE, search.findViewById(R.id.imgSpeech).getVisibility());

        EditText box = (EditText) search.findViewById(R.id.autoCompleteTextView);
        // The trailing space is part of the term: every result must contain "de " with the space,
        // and the screen view name keeps it.
        box.setText("de ");
        // The keyboard's search action starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.lstSearch);
        // More than 1 because row 0 holds the search box, so a single row means no results yet.
        waitFor(() -> list.getCount() > 1);

        assertEquals(View.GONE, search.findViewById(R.id.includeFirstSearch).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("search/de ", lastHit("screenview").get("screen"));
        // Starts at 1 to skip the box row.
        for (int position = 1; position < list.getCount(); position++) {
            ProgramModel program = (ProgramModel) list.getItemAtPosition(position);
            assertTrue(program.getNomeprog().contains("de "));
            View row = list.getAdapter().getView(position, null, list);
            TextView paid = (TextView) row.findViewById(R.id.pricePaid);
            // The paid price shows and the free label hides exactly when preco > 0.
            assertEquals(program.getPreco() > 0, paid.getVisibility() == View.VISIBLE);
            assertEquals(program.getPreco() > 0, row.findViewById(R.id.priceFree).getVisibility() == View.GONE);
            if (program.getPreco() > 0) {
                // The paid text is formatted by MoneyStringFormat.Format, the same formatting
                // ProgramActivityTest expects for prices.
                assertEquals(MoneyStringFormat.Format(program.getPreco()), paid.getText().toString());
            }
        }
        ProgramModel first = (ProgramModel) list.getItemAtPosition(1);
        assertOpensProgram(clickRow(list, 1), first.getCodprog(), first.getNomeprog());
        // The box's row opens nothing.
        assertNull(clickRow(list, 0));

        // A second search, from the box above the results, replaces them and asks for page 1 once.
        EditText header = (EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.autoCompleteTextView);
        // The activity's focus is pointed at the header box, as it would be when the user types
        // there.
        shadowOf(activity).setCurrentFocus(header);
        header.setText("xadrez");
        header.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for the one page-2 request gives the exchange time to settle, so a second page-1
        // request would show in the next check.
        waitFor(() -> searched("xadrez", 2) == 1);
        assertEquals(1, searched("xadrez", 1));
        // The box row plus one result.
        assertEquals(2, list.getCount());
        assertEquals("Xadrez Mestre", ((ProgramModel) list.getItemAtPosition(1)).getNomeprog());
    }

    /** How many times the backend was asked for this page of this term. */
    private static int searched(String term, int page) {
        // Each request counts at most once. The "&" after both values keeps "pagina=1" from
        // matching "pagina=12" and "filtroPesquisa=xadrez" from matching a longer term.
        int times = 0;
        for (String request : backend.requests()) {
            times += request.contains("filtroPesquisa=" + term + "&") && request.contains("&pagina=" + page + "&") ? 1 : 0;
        }
        return times;
    }

    @Test
    public void voiceSearchRunsWhenARecognizerAnswers() {
        // The package manager reports a recognizer only for this intent, and it must be registered
        // before the activity is built for the mic to show.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "voice.recognizer";
        recognizer.activityInfo.name = "voice.recognizer.Listen";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View search = tab(3);
        View mic = search.findViewById(R.id.imgSpeech);
        assertEquals(View.VISIBLE, mic.getVisibility());

        mic.performClick();
        // Started for result, so the recognizer's answer comes back through receiveResult below.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        // Two candidates are returned, and the result row "Xadrez Mestre" matches the first.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("Xadrez", "chess"))));
        ListView list = (ListView) search.findViewById(R.id.lstSearch);
        // The box row plus one result.
        waitFor(() -> list.getCount() == 2);
        assertEquals("Xadrez Mestre", ((ProgramModel) list.getItemAtPosition(1)).getNomeprog());
        // A voice search is recorded with the action "voice".
        assertEquals("voice", lastHit("event").get("action"));
    }
}
