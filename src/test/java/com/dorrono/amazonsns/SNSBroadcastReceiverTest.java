/*
 * Tests the path from a GCM broadcast to a notification. The receive helper broadcasts a receive
 * intent with a message extra, runs the started service by hand and reads notification id 1. The
 * tests check that notification's title, text and two-intent back stack. They also check that
 * nothing is posted while notifications are off or when the payload has no Url or is not JSON, and
 * that Builder.getData reads the type before the content.
 */
package com.dorrono.amazonsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorrono.amazonsns.models.SNSContentDefault;
import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.GCMIntentService;
import com.garritia.baixaki.activities.HomeActivity;
import com.garritia.baixaki.activities.ProgramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SNSBroadcastReceiverTest extends AppTest {

    /**
     * A type 1 payload whose Url holds the program code, which the notification's second intent
     * must carry as an int.
     */
    private static final String MESSAGE = "{\"type\":1,\"content\":{\"Title\":\"Mapa Offline\",\"Description\":\"Agora por R$ 1,99\","
            + "\"Url\":\"1003\",\"Image\":\"http://localhost:18080/img/1003/destaque.png\"}}";

    /** A GCM broadcast as the device gets it; the service it starts runs; notification 1 or null. */
    private Notification receive(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        // One idle pass lets the receiver run and start the service before the started service is
        // read.
        waitFor(() -> true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // The started service is not run on its own here, so the test creates it and calls
        // onHandleIntent directly.
        Robolectric.buildService(GCMIntentService.class, service).create().get().onHandleIntent(service);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void aPushBecomesANotificationThatOpensTheProgram() {
        Preferences.setNotificationEnabled(RuntimeEnvironment.getApplication(), true);

        Notification notification = receive(MESSAGE);

        assertEquals("Mapa Offline", shadowOf(notification).getContentTitle().toString());
        assertEquals("Agora por R$ 1,99", shadowOf(notification).getContentText().toString());
        // The home screen comes first and the program screen second, so going back from the
        // program lands on home.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(2, opens.length);
        assertEquals(HomeActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(ProgramActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals(1003, opens[1].getIntExtra(ProgramActivity.ARG_COD_PROGRAM, 0));
        assertTrue(opens[1].hasExtra(ProgramActivity.FLAG_IS_NOTIFICATION));
    }

    @Test
    public void noNotificationWhileDisabledOrForABadPayload() {
        // Notifications start disabled, so even this valid message posts nothing.
        assertNull(receive(MESSAGE));

        Preferences.setNotificationEnabled(RuntimeEnvironment.getApplication(), true);
        assertNull(receive("{\"type\":1,\"content\":{\"Title\":\"No url\",\"Description\":\"x\"}}"));
        assertNull(receive("not json"));
    }

    @Test
    public void builderParsesTheTypeFirstThenItsContent() {
        Bundle extras = new Bundle();
        extras.putString("message", MESSAGE);
        SNSContentDefault content = (SNSContentDefault) Builder.getData(extras).getContent();
        assertEquals("http://localhost:18080/img/1003/destaque.png", content.getImage());

        // An unknown type, a missing type or a missing message parse to nothing.
        extras.putString("message", MESSAGE.replace("\"type\":1", "\"type\":2"));
        assertNull(Builder.getData(extras));
        extras.putString("message", MESSAGE.replace("\"type\":1,", ""));
        assertNull(Builder.getData(extras));
        assertNull(Builder.getData(new Bundle()));
    }
}
