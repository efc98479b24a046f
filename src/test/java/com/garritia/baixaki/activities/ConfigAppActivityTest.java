/*
 * Robolectric tests of the settings and about screens. They check that a language picked in
 * settings reaches the home screen's next request and is checked again when settings reopens. Each
 * test builds fresh activities through setup(), which takes them through create, start and resume,
 * then clicks views and reads started intents, toasts and recorded hits. One test changes the
 * global Play Services status and restores it in a finally block. The last test sends connectivity
 * broadcasts to the application while the home screen is up.
 */
package com.garritia.baixaki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.R;
import com.garritia.baixaki.models.ProgramModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigAppActivityTest extends AppTest {

    @Test
    public void chosenLanguageIsSentByTheNextRequestAndShownAgain() {
        ConfigAppActivity settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
        RadioGroup languages = (RadioGroup) settings.findViewById(R.id.radioGroup_Language);
        // Portuguese is checked before any choice has been stored.
        assertEquals(R.id.checkPortugues, languages.getCheckedRadioButtonId());

        // The click alone must store the choice, since no save action follows it.
        settings.findViewById(R.id.checkIngles).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) homeTab(home, 0).findViewById(R.id.lstSearch);
        waitFor(() -> list.getCount() > 0);
        // With English stored, the first row carries the English name; HomeActivityTest reads
        // "Editor de Fotos Pro" at the same position under the default language.
        assertEquals("Photo Editor Pro", ((ProgramModel) list.getItemAtPosition(0)).getNomeprog());
        // startsWith pins codidioma=2 as the first query parameter; the default-language request
        // in HomeActivityTest sends codidioma=1 in the same place.
        assertTrue(backend.requests().stream().anyMatch(request -> request.startsWith("/api/ProgramasAPI/BuscarHome?codidioma=2&")));

        // A new settings screen must read the stored language back rather than fall back to the
        // default.
        settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
        languages = (RadioGroup) settings.findViewById(R.id.radioGroup_Language);
        assertEquals(R.id.checkIngles, languages.getCheckedRadioButtonId());
    }

    @Test
    public void settingsShowVersionAndOpenAboutAndContact() {
        ConfigAppActivity settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txtVersion)).getText().toString());
        // Building the screen alone records a screen view named "settings".
        assertEquals("settings", lastHit("screenview").get("screen"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.checkNotification).getVisibility());

        settings.findViewById(R.id.about).performClick();
        // getNextStartedActivity consumes the recorded intent, so the call after the contact click
        // sees only the chooser.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        settings.findViewById(R.id.contato).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual email intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(settings.getString(R.string.emailbkx), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void withoutPlayServicesTheNotificationBoxHides() {
        // Any status other than ConnectionResult.SUCCESS, set before the activity is built, sends
        // the screen down its no-Play-Services path.
        GooglePlayServicesUtil.setStatusForTest(ConnectionResult.SUCCESS + 1);
        try {
            ConfigAppActivity settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
            assertEquals(View.GONE, settings.findViewById(R.id.checkNotification).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.labelNotification).getVisibility());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.labelNotificationUnavailable).getVisibility());
        } finally {
            // Restored in finally so a failed assertion cannot leave the changed status for later
            // tests in the same process.
            GooglePlayServicesUtil.setStatusForTest(ConnectionResult.SUCCESS);
        }
    }

    @Test
    public void aboutShowsItsTextAndUpClosesIt() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen's content view is the TextView itself, with no layout around it.
        assertTrue(shadowOf(about).getContentView() instanceof TextView);
        assertEquals(about.getString(R.string.aboutText), ((TextView) shadowOf(about).getContentView()).getText().toString());

        // android.R.id.home is the action bar's up item, and clicking it must finish the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void lostConnectionIsToldWhileAScreenIsInFront() {
        Robolectric.buildActivity(HomeActivity.class).setup();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // The condition already holds, so the assertion below just follows whatever work waitFor
        // does before it checks.
        waitFor(() -> true);
        // A broadcast that still reports connectivity must raise no toast.
        assertNull(ShadowToast.getLatestToast());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // With EXTRA_NO_CONNECTIVITY true, the connectionLost string appears as a toast while the
        // home screen is in front.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connectionLost), ShadowToast.getTextOfLatestToast());
    }
}
