/*
 * Turns an incoming push message into a system notification that opens the program named in the
 * message. The program screen opens on top of a fresh home screen, so Back returns to home.
 * Messages are dropped while the user has notifications turned off. The other callbacks do
 * nothing.
 */
package com.garritia.baixaki;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;

import com.dorrono.amazonsns.SNSAbstractService;
import com.dorrono.amazonsns.SNSClient;
import com.dorrono.amazonsns.models.SNSData;
import com.garritia.baixaki.activities.HomeActivity;
import com.garritia.baixaki.activities.ProgramActivity;

@SuppressLint("InlinedApi")
public class GCMIntentService extends SNSAbstractService {
	
	@Override
	protected void onMessageReceived(SNSData<?> notification) {
		
		if (!SNSClient.isNotificationEnabled(BxkApplication.getContext())) {
			// The user has disabled push notifications
			return;
		}
		
		// Becomes the root of the back stack; CLEAR_TASK removes any existing task so only home
		// sits under the program screen.
		final Intent intentWithParent = new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
	   	// The content URL is used both as the program code and as the program URL, so it must be a
	   	// decimal integer string; otherwise Integer.parseInt throws before anything is shown.
	   	Intent intentToPending = new Intent(Intent.ACTION_MAIN)
				.setClass(this, ProgramActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(ProgramActivity.FLAG_IS_NOTIFICATION, true)
							.putExtra(ProgramActivity.ARG_COD_PROGRAM, Integer.parseInt(notification
								.getContent().getUrl()))
									.putExtra(ProgramActivity.ARG_PROGRAM_URL, notification
										.getContent().getUrl());
					
		// Launches both intents in array order, home first then the program on top;
		// FLAG_CANCEL_CURRENT cancels an earlier pending intent with request code 0 so the newest
		// message's extras are used.
		final PendingIntent resultPendingIntent = PendingIntent.getActivities(this, 0, new Intent[] {intentWithParent, intentToPending}, PendingIntent.FLAG_CANCEL_CURRENT);	
		this.notify(resultPendingIntent, notification, R.drawable.ic_notification);
		
	}

	@Override
	protected void emptyBuilder(SNSData<?> data) {
	}

	@Override
	protected void emptyData() {
	}

	@Override
	protected void emptyExtras() {
	}

	@Override
	protected void onDeletedReceived(SNSData<?> data) {
		
	}

	@Override
	protected void onErrorReceived(SNSData<?> data) {
		
	}

}
