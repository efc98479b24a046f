/*
 * Receives GCM broadcasts and forwards each one to the host app's intent service while holding a
 * wake lock. The service's package and class names are read from the amazonsns_package and
 * amazonsns_intent_service string resources.
 */
package com.dorrono.amazonsns;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class SNSBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!SNSHelper.hasApiSupport()) {
            return;
        }

        String packageName = context.getString(SNSHelper.getResourceId(context.getPackageName(), "string", "amazonsns_package"));
        String name = context.getString(SNSHelper.getResourceId(context.getPackageName(), "string", "amazonsns_intent_service"));

        // setComponent retargets the same intent and keeps its extras, so the service sees the
        // original payload.
        startWakefulService(context, (intent.setComponent(new ComponentName(packageName, name))));
        setResultCode(Activity.RESULT_OK);
    }
}
