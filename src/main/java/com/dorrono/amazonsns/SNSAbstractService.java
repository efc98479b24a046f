/*
 * Base IntentService that a host app extends to handle incoming GCM pushes. onHandleIntent parses
 * the intent extras into SNSData through Builder. It dispatches by GCM message type to the
 * subclass's error, deleted or message callback. Empty extras and unparseable data go to the other
 * abstract hooks. It then releases the receiver's wake lock through completeWakefulIntent. notify
 * posts a notification for parsed data with the given PendingIntent and icon.
 */
package com.dorrono.amazonsns;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorrono.amazonsns.models.SNSData;

public abstract class SNSAbstractService extends IntentService {

    protected abstract void emptyData();
    protected abstract void emptyExtras();
    protected abstract void emptyBuilder(SNSData<?> data);
    protected abstract void onMessageReceived(SNSData<?> data);
    protected abstract void onDeletedReceived(SNSData<?> data);
    protected abstract void onErrorReceived(SNSData<?> data);

    public SNSAbstractService() {
        // Names the worker thread that IntentService creates.
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // SNSBroadcastReceiver makes the same check before starting the service, so an intent it
        // delivered has no pending wake lock when this returns early.
        if (!SNSHelper.hasApiSupport()) {
            return;
        }

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging messagerInstance = GoogleCloudMessaging.getInstance(this);
        String messageType = messagerInstance.getMessageType(intent);

        if (!extras.isEmpty()) {

            SNSData<?> data = Builder.getData(extras);

            if (data != null) {

                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    onErrorReceived(data);
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    onDeletedReceived(data);
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // Message types other than these three produce no callback.
                    onMessageReceived(data);
                }

            } else {
                emptyData();
            }

        } else {
            emptyExtras();
        }

        // Runs last so the wake lock is held for the whole handling.
        SNSBroadcastReceiver.completeWakefulIntent(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void notify(PendingIntent pendingIntent, SNSData<?> data, int resourceId) {

        if (!SNSHelper.hasApiSupport()) {
            return;
        }

        NotificationCompat.Builder builder = Builder.buildNotification(this, data, resourceId);
        if (builder == null) {
            emptyBuilder(data);
            return;
        }

        builder.setContentIntent(pendingIntent);

        // Priority and lights are applied only from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setLights(0x60B6, 800, 3000);
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(1, builder.build());
    }
}
