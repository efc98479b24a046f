package com.garritia.baixaki.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.garritia.baixaki.R;

/**
 * Tells the user when a connectivity change leaves the device with no connection.
 */
public class ConnectionLostReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            Toast.makeText(context, R.string.connectionLost, Toast.LENGTH_LONG).show();
        }
    }
}
