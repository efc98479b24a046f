/*
 * Extends the message with an optional image url and a HiddenLargeIcon flag, and builds the
 * notification's large icon. By default the large icon is the small icon resource. When the image
 * downloads, it becomes the background, with the small icon drawn at its centre unless the flag is
 * set. The download is synchronous over HttpURLConnection, so getNotificationBuilder blocks until
 * it finishes or fails.
 */
package com.dorrono.amazonsns.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SNSContentDefault extends SNSContent
{
	@SerializedName("HiddenLargeIcon")
	private boolean hiddenLargeIcon;
	
	@SerializedName("Image")
	private String image;
	
	@Override
	public NotificationCompat.Builder getNotificationBuilder(@NonNull Context context, int smallIconResId)
	{
		if (!isValid()) { return null; }
		
		NotificationCompat.Builder notificationBuilder = super.getNotificationBuilder(context, smallIconResId);
		
		if (notificationBuilder == null) { return null; }
		
		// Fallback large icon, used when there is no image url or the download gives null.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), smallIconResId);
		
		if (getImage() != null && getImage().length() > 0) 
		{
			Bitmap image = getBitmapFromURL(getImage());
			if (image != null)
			{
				// The image is copied into a new RGB_565 bitmap of the same size, which has no
				// alpha channel, so the icon can be drawn over it.
				largeIcon = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
				
				Canvas canvas = new Canvas(largeIcon);
				canvas.drawBitmap(image, 0F, 0F, null);
				
				if (!isHiddenLargeIcon())
				{
					Bitmap innerImage = BitmapFactory.decodeResource(context.getResources(), smallIconResId);
					// Centres the icon using integer division. A 400x200 image with a 96x96 icon
					// draws it at (152, 52).
					canvas.drawBitmap(innerImage, (image.getWidth()/2 - innerImage.getWidth()/2), (image.getHeight()/2 - innerImage.getHeight()/2), null);
				}
			}
		}
		
		notificationBuilder.setLargeIcon(largeIcon);

        return notificationBuilder;
	}
    
    /**
     * Returns null on any exception or when the stream cannot be decoded as an image; the caller
     * then keeps the fallback icon.
     */
    private static Bitmap getBitmapFromURL(@NonNull String url)
    {
        Bitmap bitmap = null;
        try
        {
            URL newurl = new URL(url); 
            HttpURLConnection connection = (HttpURLConnection)newurl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            
            InputStream input = connection.getInputStream();
            bitmap =  BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            
        }
        catch(Exception ex){}
        
        return bitmap;
    } 

	/**
	 * Lists title, description, url, hiddenLargeIcon and image in that order, printing "null" for
	 * missing strings.
	 */
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer();

		if (getTitle() == null) { stringBuffer.append("[title: " + null + "]"); }
		else { stringBuffer.append("[title: " + getTitle() + "]"); }
		
		stringBuffer.append(",");
		
		if (getDescription() == null) { stringBuffer.append("[description: " + null + "]"); }
		else { stringBuffer.append("[description: " + getDescription() + "]"); }
		
		stringBuffer.append(",");

		if (getUrl() == null) { stringBuffer.append("[url: " + null + "]"); }
		else { stringBuffer.append("[url: " + getUrl() + "]"); }
		
		stringBuffer.append(",");
		
		stringBuffer.append("[hiddenLargeIcon: " + hiddenLargeIcon + "],");
		
		if (image == null) { stringBuffer.append("[image: " + null + "]"); }
		else { stringBuffer.append("[image: " + image + "]"); }
		
		return stringBuffer.toString();
	}

	public boolean isHiddenLargeIcon() {
		return hiddenLargeIcon;
	}

	public void setHiddenLargeIcon(boolean hiddenLargeIcon) {
		this.hiddenLargeIcon = hiddenLargeIcon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
