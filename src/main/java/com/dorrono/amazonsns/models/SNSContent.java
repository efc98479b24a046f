/*
 * Holds a push message's title, description and url, filled by Gson from the JSON keys Title,
 * Description and Url, and turns a valid message into a notification builder. A message is valid
 * only when all three strings are non-empty.
 */
package com.dorrono.amazonsns.models;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.gson.annotations.SerializedName;
import com.dorrono.amazonsns.SNSHelper;

public class SNSContent implements Model
{
	@SerializedName("Description")
	private String description;
	
	@SerializedName("Title")
	private String title;
	
	@SerializedName("Url")
	private String url;
	
	public NotificationCompat.Builder getNotificationBuilder(@NonNull Context context, int smallIconResId)
	{
		// Invalid content returns null instead of a builder, so callers must check for null.
		if (!isValid()) { return null; }
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        
		// BigTextStyle expands the full description on API 16 and above; older versions show only
		// the one-line content text.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			notificationBuilder.setStyle(new NotificationCompat.BigTextStyle(notificationBuilder).bigText(getDescription()));
		}
		
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(smallIconResId);
        notificationBuilder.setTicker(getTitle());
        notificationBuilder.setContentTitle(getTitle());
        notificationBuilder.setContentText(getDescription());
        // The pattern alternates off and on durations in milliseconds, starting with 0, so
        // vibration begins at once.
        notificationBuilder.setVibrate(new long[] { 0 , 125 , 25 , 125 , 125 , 125 , 25 , 125 });
        
		int notificationSoundId = SNSHelper.getResourceId(context.getPackageName(), "raw", "alert_notification");
		// Points the sound at res/raw/alert_notification. If that resource is not found, the id is
		// 0 and the uri ends in "/0".
		notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + notificationSoundId));
        
        return notificationBuilder;
	}
	
	public boolean isValid()
	{
		if (getDescription() == null || getDescription().length() == 0) { return false; }
		if (getTitle() == null || getTitle().length() == 0) { return false; }
		// The url is required for validity, but getNotificationBuilder does not put it on the
		// notification.
		if (getUrl() == null || getUrl().length() == 0) { return false; }
		
		return true;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
