/*
 * Tests subscribing the device to push topics through the settings screen, against a local SNS
 * server each test starts on a fixed port. Tests build ConfigAppActivity, click its notification
 * check box and wait for the box and the stored preferences to settle. A listener counts subscribe
 * and unsubscribe callbacks. Further cases cover a full topic moving the subscription to the next
 * numbered topic, the box reverting with a toast when no server answers, and repeat registration
 * only on a new version or GCM id. The rest cover ARNs built from resources and encrypted
 * preference storage.
 */
package com.dorrono.amazonsns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.garritia.baixaki.AppTest;
import com.garritia.baixaki.R;
import com.garritia.baixaki.activities.ConfigAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubs.SnsServer;

@RunWith(RobolectricTestRunner.class)
public class SNSClientTest extends AppTest {

    /**
     * Topic names are this prefix with a number appended, starting at 1.
     */
    private static final String TOPIC = "arn:aws:sns:us-east-1:000000000000:baixaki_0000";

    private SnsServer sns;
    private ConfigAppActivity settings;

    /**
     * Added only by tests that call addListener. The After method removes it, so counts from one
     * test do not reach the next, since the listener registry is reached through static methods.
     */
    private final SNSClientListener listener = new SNSClientListener() {
        @Override
        protected void onSubscribe(Context context) {
            subscribed++;
        }

        @Override
        protected void onUnsubscribe(Context context) {
            unsubscribed++;
        }
    };
    private int subscribed;
    private int unsubscribed;

    /**
     * topicCapacity is how many subscriptions one topic takes before new ones go to the next
     * number.
     */
    private void startSns(int topicCapacity) throws IOException {
        sns = new SnsServer(SnsServer.PORT, topicCapacity);
        sns.start();
    }

    @After
    public void stopSns() {
        SNSClient.removeListener(listener);
        // sns stays null in tests that never start a server, such as the failure test.
        if (sns != null) {
            sns.stop();
        }
    }

    private CheckBox settingsBox() {
        // The activity is also kept in settings, which the tests then use as the Context for
        // preference reads.
        settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
        return (CheckBox) settings.findViewById(R.id.checkNotification);
    }

    @Test
    public void checkingTheBoxSubscribesAndUncheckingUnsubscribes() throws IOException {
        startSns(10);
        SNSClient.addListener(listener);
        CheckBox box = settingsBox();
        assertFalse(box.isChecked());

        box.performClick();
        // The assertions below rely on the subscription and endpoint being stored once the box
        // shows checked.
        waitFor(() -> box.isChecked());
        String subscription = Preferences.getSubscriptionArn(settings);
        assertEquals(TOPIC + "1", sns.topicOf(subscription));
        assertTrue(sns.hasEndpoint(Preferences.getEndpointArn(settings)));
        assertTrue(SNSClient.isNotificationEnabled(settings));
        assertEquals(1, subscribed);

        box.performClick();
        waitFor(() -> !box.isChecked() && !SNSClient.isNotificationEnabled(settings));
        // Unchecking deletes the subscription on the server and the stored ARN, but the endpoint
        // stays, as the third click shows.
        assertNull(sns.topicOf(subscription));
        assertNull(Preferences.getSubscriptionArn(settings));
        assertEquals(1, unsubscribed);

        // Registered already: checking again subscribes the same endpoint.
        box.performClick();
        waitFor(() -> box.isChecked());
        assertEquals(TOPIC + "1", sns.topicOf(Preferences.getSubscriptionArn(settings)));
        assertEquals(2, subscribed);
    }

    @Test
    public void aFullTopicMovesTheSubscriptionToTheNext() throws IOException {
        startSns(1);
        Context context = RuntimeEnvironment.getApplication();
        // Another device's endpoint fills topic 1, whose capacity is one, so the box's
        // subscription must land in topic 2.
        assertNotNull(Actions.subscribe(context, Actions.createPlatformEndpoint(context, "another-device")));

        CheckBox box = settingsBox();
        box.performClick();
        waitFor(() -> box.isChecked());
        assertEquals(TOPIC + "2", sns.topicOf(Preferences.getSubscriptionArn(settings)));
    }

    @Test
    public void withSnsDownTheBoxRevertsAndTheFailureShows() {
        CheckBox box = settingsBox();
        box.performClick();
        // No server was started, so the request fails, and the toast marks that the failure has
        // been handled.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(settings.getString(R.string.amazonsns_msg_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());
        assertFalse(SNSClient.isNotificationEnabled(settings));
    }

    @Test
    public void registerIfNeededRegistersAndRegistersAgainOnlyForANewVersionOrId() throws IOException {
        startSns(10);
        settings = Robolectric.buildActivity(ConfigAppActivity.class).setup().get();
        SNSClient.registerIfNeeded(settings);
        waitFor(() -> SNSClient.isNotificationEnabled(settings));
        String endpoint = Preferences.getEndpointArn(settings);
        String subscription = Preferences.getSubscriptionArn(settings);
        assertEquals(1, Preferences.getRegisteredAppVersion(settings));

        // A new app version with the same GCM id keeps the registration and records the version.
        Preferences.setRegisteredAppVersion(settings, 0);
        SNSClient.registerIfNeeded(settings);
        waitFor(() -> Preferences.getRegisteredAppVersion(settings) == 1);
        assertEquals(endpoint, Preferences.getEndpointArn(settings));
        assertEquals(subscription, Preferences.getSubscriptionArn(settings));

        // A new version that brings a new GCM id replaces the endpoint and the subscription.
        settings.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE).edit().clear().commit();
        Preferences.setRegisteredAppVersion(settings, 0);
        SNSClient.registerIfNeeded(settings);
        // The old registration is cleaned first (endpoint null, then notifications off); the new one
        // stores its endpoint, and then enables notifications last. So the endpoint is read once,
        // before the flag.
        waitFor(() -> {
            String now = Preferences.getEndpointArn(settings);
            return now != null && !now.equals(endpoint) && SNSClient.isNotificationEnabled(settings);
        });
        assertEquals(1, Preferences.getRegisteredAppVersion(settings));
        // The old endpoint and its subscription are removed from the server, not just forgotten
        // locally.
        assertFalse(sns.hasEndpoint(endpoint));
        assertNull(sns.topicOf(subscription));
        assertNotNull(sns.topicOf(Preferences.getSubscriptionArn(settings)));
    }

    @Test
    public void attributesBuildTheArnsFromTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("arn:aws:sns:us-east-1:000000000000:app/GCM/baixaki", Attributes.getApplicationName(context));
        assertEquals(TOPIC + "7", Attributes.getTopicName(context, 7));
        // The number is appended in decimal with no padding.
        assertEquals("arn:aws:sns:us-east-1:000000000000:baixaki_123456", Attributes.getTopicName(context, 123456));
        assertEquals("http://localhost:18090", Attributes.getEndpoint(context));
        assertEquals("us-east-1", Attributes.getRegion(context).getName());
    }

    @Test
    public void preferencesStoreStringsEncryptedAndNullRemovesThem() {
        Context context = RuntimeEnvironment.getApplication();
        Preferences.setEndpointArn(context, "arn:endpoint");

        // The file and key names are fixed strings here. The raw value is read directly to show
        // the ARN is not kept as plain text.
        String stored = context.getSharedPreferences(context.getPackageName() + ".V2._@thanepheC-u566d-2ej7wr5brecrus", 0)
                .getString("V2._@thanepheC-u566d-2ej7wr5brecrus", null);
        assertNotNull(stored);
        assertFalse(stored.contains("arn:endpoint"));
        assertEquals("arn:endpoint", Preferences.getEndpointArn(context));

        // After null removes the endpoint, the version and notification flag read as their
        // defaults, 0 and false.
        Preferences.setEndpointArn(context, null);
        assertNull(Preferences.getEndpointArn(context));
        assertEquals(0, Preferences.getRegisteredAppVersion(context));
        assertFalse(Preferences.isNotificationEnabled(context));
    }
}
