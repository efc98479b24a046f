/*
 * Robolectric tests of the program detail screen: details, the price variants, review text,
 * screenshots, related programs, the download buttons and their tracking, and the screenshot
 * viewer. open() builds the activity from an intent and waits for both its requests. Each call
 * replaces the activity field, so text() and visibility() read only the latest screen. Each
 * program code picks a backend program with a different mix of data.
 */
package com.garritia.baixaki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.R;
import com.garritia.baixaki.utils.MoneyStringFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest extends AppTest {

    private ProgramActivity activity;

    /**
     * The developer name marks the program as loaded. Either related rows or a hidden related
     * title marks the related request as answered, empty or not.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(ProgramActivity.class, intent).setup().get();
        // Both requests answered: the program and the related programs.
        waitFor(() -> text(R.id.appDeveloperName).length() > 0
                && (((LinearLayout) activity.findViewById(R.id.relatedHolderLayout)).getChildCount() > 0
                || activity.findViewById(R.id.relatedTitle).getVisibility() == View.GONE));
    }

    /**
     * The name extra "name" reappears in tracked labels, as "1001/name" shows.
     */
    private void open(int codprog) {
        open(new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class)
                .putExtra(ProgramActivity.ARG_COD_PROGRAM, codprog)
                .putExtra(ProgramActivity.ARG_PROGRAM_NAME, "name"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void programPageShowsDetailsScreenshotsAndRelatedPrograms() {
        open(1001);

        // A highlighted image replaces the icon and the name.
        assertEquals(View.GONE, visibility(R.id.imgIconTopProgram));
        assertEquals(View.GONE, visibility(R.id.programName));
        assertEquals("Edite e retoque suas fotos", text(R.id.descriptionProgram));
        assertEquals("Edite e retoque suas fotos.", text(R.id.review).trim());
        // A free program shows the price string resource instead of an amount.
        assertEquals(activity.getString(R.string.price), text(R.id.priceFree));
        assertEquals(View.GONE, visibility(R.id.inAppPurchase));
        // The size shows in megabytes with one decimal.
        assertEquals("3.0 MB", text(R.id.appSize));
        assertEquals("Lumen Studio", text(R.id.appDeveloperName));
        assertTrue(activity.findViewById(R.id.btnDownloadTop).isEnabled());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.linearScreenShotImages)).getChildCount());
        // The ad stand-in has no fill.
        assertEquals(View.GONE, visibility(R.id.adsLayout));
        // The screen view name is the code and the name extra joined by "/".
        assertEquals("1001/name", lastHit("screenview").get("screen"));

        LinearLayout related = (LinearLayout) activity.findViewById(R.id.relatedHolderLayout);
        assertEquals(5, related.getChildCount());
        assertEquals("Teclado Rápido", ((TextView) related.getChildAt(0).findViewById(R.id.topProgramName)).getText().toString());
        // A related row opens another ProgramActivity with that program's code and its own name.
        related.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(1004, next.getIntExtra(ProgramActivity.ARG_COD_PROGRAM, 0));
        assertEquals("Teclado Rápido", next.getStringExtra(ProgramActivity.ARG_PROGRAM_NAME));
    }

    @Test
    public void priceShowsPromotionPaidOrFreeWithInAppPurchases() {
        open(1003);
        // Under a promotion the plain price block hides, and the old and new prices show.
        assertEquals(View.GONE, visibility(R.id.price_block));
        assertEquals(View.VISIBLE, visibility(R.id.priceOld));
        assertEquals(MoneyStringFormat.Format(4.99), text(R.id.priceOld));
        assertEquals(MoneyStringFormat.Format(1.99), text(R.id.priceNew));
        // The promotion note is appended to the end of the review text.
        assertTrue(text(R.id.review).endsWith("Promoção por tempo limitado."));
        // No collection holds it: no related title.
        assertEquals(View.GONE, visibility(R.id.relatedTitle));
        // No highlighted image: icon and name show.
        assertEquals(View.VISIBLE, visibility(R.id.programName));
        assertEquals("Mapa Offline", text(R.id.programName));

        // open() replaces the activity, so every check below reads program 1006.
        open(1006);
        assertEquals(View.VISIBLE, visibility(R.id.price_block));
        assertEquals(View.GONE, visibility(R.id.priceNew));
        // A paid program without a promotion puts its amount in the priceFree view.
        assertEquals(MoneyStringFormat.Format(1.99), text(R.id.priceFree));

        open(1002);
        assertEquals(View.VISIBLE, visibility(R.id.inAppPurchase));
    }

    @Test
    public void reviewListItemsShowOnLinesOfTheirOwn() {
        open(1004);
        // Splitting on runs of newlines keeps blank lines between items from counting as lines.
        String[] lines = text(R.id.review).trim().split("\n+");
        assertEquals(4, lines.length);
        assertTrue(lines[2].endsWith("Temas"));
    }

    @Test
    public void downloadOpensTheStoreAndPostsTheCount() {
        open(1001);
        // Read before the click so that exactly one increment can be checked.
        int before = backend.downloads(1001);

        activity.findViewById(R.id.btnDownloadTop).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lumen.photoeditor", store.getDataString());
        Map<String, String> event = lastHit("event");
        assertEquals("download", event.get("action"));
        assertEquals("1001/name", event.get("label"));
        // The count is posted in the background, so the test waits for exactly one more download.
        waitFor(() -> backend.downloads(1001) == before + 1);
    }

    @Test
    public void downloadUrlDependsOnUrl1() {
        // Another store address opens as it is.
        open(1010);
        activity.findViewById(R.id.btnDownloadBottom).performClick();
        // An https store address opens unchanged, not rewritten into the market: form.
        assertEquals("https://market.android.com/details?id=com.cozinhaboa.receitas", shadowOf(activity).getNextStartedActivity().getDataString());

        // No store address: both buttons are off.
        open(1007);
        Button top = (Button) activity.findViewById(R.id.btnDownloadTop);
        assertFalse(top.isEnabled());
        assertFalse(activity.findViewById(R.id.btnDownloadBottom).isEnabled());
        // The disabled top button shows the unavailable label.
        assertEquals(activity.getString(R.string.downloadNaoDisponivelLabel), top.getText().toString());

        // No app to open the store: a message instead.
        open(1001);
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which sends the click down the message path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnDownloadTop).performClick();
        assertEquals("Falha ao abrir o programa na google play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownProgramLeavesThePageUnbound() {
        // This intent has no name extra.
        activity = Robolectric.buildActivity(ProgramActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class)
                .putExtra(ProgramActivity.ARG_COD_PROGRAM, 999999)).setup().get();
        // open() would wait forever for a developer name, so this waits for both requests with
        // codprog=999999 to have gone out and the related title to be hidden.
        waitFor(() -> backend.requests().stream().filter(request -> request.contains("codprog=999999")).count() == 2
                && visibility(R.id.relatedTitle) == View.GONE);
        // The description stays empty when no program comes back.
        assertEquals("", text(R.id.descriptionProgram));
        // No download target: both buttons stay off.
        assertFalse(activity.findViewById(R.id.btnDownloadTop).isEnabled());
        assertFalse(activity.findViewById(R.id.btnDownloadBottom).isEnabled());
    }

    @Test
    public void openedFromANotificationTracksOpenAndDownload() {
        // The notification path passes ARG_PROGRAM_URL and no name.
        open(new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class)
                .putExtra(ProgramActivity.FLAG_IS_NOTIFICATION, true)
                .putExtra(ProgramActivity.ARG_COD_PROGRAM, 1001)
                .putExtra(ProgramActivity.ARG_PROGRAM_URL, "1001"));
        // All hits are searched because other hits may follow the "opened" one, which is labelled
        // with the URL extra.
        assertTrue(hits().stream().anyMatch(hit -> "opened".equals(hit.get("action")) && "1001".equals(hit.get("label"))));

        activity.findViewById(R.id.btnDownloadTop).performClick();
        Map<String, String> event = lastHit("event");
        // From a notification the download is recorded as "downloaded" with the code as its value,
        // not as "download" with a label.
        assertEquals("downloaded", event.get("action"));
        assertEquals("1001", event.get("value"));
    }

    @Test
    public void screenshotOpensTheViewerAtItsIndex() {
        open(1009);
        LinearLayout thumbs = (LinearLayout) activity.findViewById(R.id.linearScreenShotImages);
        assertEquals(4, thumbs.getChildCount());

        thumbs.getChildAt(1).performClick();
        // The viewer is started for result, and its intent is used to build a real
        // ScreenShotActivity.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ScreenShotActivity viewer = Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pagerScreenShot);
        assertEquals(4, pager.getAdapter().getCount());
        // The clicked thumbnail's index, 1, becomes the pager's first item.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("programs/1009/screenshot", lastHit("screenview").get("screen"));
    }
}
