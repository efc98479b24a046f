/*
 * Drives push subscription from a checkbox. On a change it reverts the box, shows a progress
 * dialog and runs SNSClient.subscribe or unsubscribe on a background thread. A main-thread Handler
 * re-applies the new state on success and shows a failure toast otherwise. The listener is
 * detached during the operation and reattached when the result arrives.
 */
package com.dorrono.amazonsns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.Toast;

public class SNSCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    @SuppressLint("HandlerLeak")
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        if (!SNSHelper.hasApiSupport()) {
            return;
        }

        if (!(buttonView.getContext() instanceof Activity)) {
            return;
        }

        final Activity activity = (Activity) buttonView.getContext();

        // Detaching first keeps the two toggle calls from re-entering onCheckedChanged.
        buttonView.setOnCheckedChangeListener(null);
        // Puts the box back to its previous state until the network call confirms the change.
        buttonView.toggle();

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // msg.obj carries the boolean result posted from the worker thread.
                boolean success = (Boolean) msg.obj;

                if (success) {
                    // The second toggle restores the state the user picked.
                    buttonView.toggle();
                } else {

                    String message = Attributes.getMessageFailure(activity);

                    Toast.makeText(
                            activity,
                            message,
                            Toast.LENGTH_SHORT
                    ).show();
                }

                buttonView.setOnCheckedChangeListener(SNSCheckBoxListener.this);
            }
        };

        final ProgressDialog progressDialog = ProgressDialog.show(
                activity,
                null,
                isChecked ? Attributes.getMessageSubscribe(activity) : Attributes.getMessageUnsubscribe(activity),
                true
        );

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // The network calls run off the main thread; the Handler was created on the thread
                // that ran onCheckedChanged, and it receives the result there.
                boolean success = isChecked ? SNSClient.subscribe(activity) : SNSClient.unsubscribe(activity);

                Message message = handler.obtainMessage();
                message.obj = success;

                handler.sendMessage(message);
                progressDialog.dismiss();
            }
        });

        thread.start();
    }
}
