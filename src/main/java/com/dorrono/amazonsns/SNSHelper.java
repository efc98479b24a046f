/*
 * Helpers for the client. They look up resource ids through the app's generated R class, gate on
 * API level, compare stored registration state with the installed version code, and make the
 * blocking GCM token request. Registration state is five Preferences values: token, app version,
 * endpoint ARN, subscription ARN and enabled flag. The private savePreferences writes all five
 * together, both for a full save and for a reset.
 */
package com.dorrono.amazonsns;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class SNSHelper
{
    private static final String STAGING = ".staging";
	
    /**
     * Returns the int value of R.<subclass>.<resourceName>, or 0 if the class, inner class or
     * field is not found. Reflection is used because the library has no compile-time access to the
     * app's R class.
     */
    public static int getResourceId(String packageName, @NonNull String subclass, @NonNull String resourceName)
	{
		String rawPackageName = packageName;
		// ".staging" is removed so staging builds read the base package's R class;
		// "com.example.app.staging" becomes "com.example.app". A null package makes Class.forName
		// look for "null.R", which fails, so the result is 0.
		if(rawPackageName != null){
			if(rawPackageName.contains(STAGING)){
				rawPackageName = rawPackageName.replace(STAGING, "");
			}
		}
		
	    try
	    {
	    	Class[] classes = Class.forName(rawPackageName + ".R").getClasses();
	    	
	    	Class<?> theClass = null;
	    	for (int i = 0; i < classes.length; i++)
	    	{
	    		// Inner class names look like "com.example.app.R$raw", so index 1 after splitting
	    		// on "$" is "raw".
	    		if(classes[i].getName().split("\\$")[1].equals(subclass))
	    		{
	    			theClass =  classes[i];
	    			break;
	    		}
	    	}
	    	if(theClass != null)
	    	{
	    		 return theClass.getField(resourceName).getInt(theClass);
	    	}
	    }
	    catch (ClassNotFoundException | IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e) { }       

		return 0;
	}
    
	public static String getResourceStringValue(@NonNull Context context, @NonNull String subclass, @NonNull String resourceName)
	{
	    // If the lookup returns 0, getString throws Resources.NotFoundException; the same holds
	    // for getInteger below.
	    return context.getResources().getString(SNSHelper.getResourceId(context.getPackageName(), subclass, resourceName));
	} 
	
	public static int getResourceIntValue(@NonNull Context context, @NonNull String subclass, @NonNull String resourceName)
	{
	    return context.getResources().getInteger(SNSHelper.getResourceId(context.getPackageName(), subclass, resourceName));
	}
	
	protected static boolean hasApiSupport()
	{
		// GINGERBREAD_MR1 is API level 10.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
	}
    
	protected static boolean isNecessaryRegister(@NonNull Context context)
	{
		String registrationId = Preferences.getRegistrationId(context);
        if (registrationId == null || registrationId.length() == 0) { return true; }
        
        int registeredVersion = Preferences.getRegisteredAppVersion(context);
        int currentVersion = getAppVersion(context);
        // The token is fetched again after any version code change; for example, stored 3 and
        // installed 4 gives true.
        if (registeredVersion != currentVersion) { return true; }
        
        return false;
	}
	
	protected static boolean isPreviusRegistered(@NonNull Context context)
    {
        String subscriptionArn = Preferences.getSubscriptionArn(context);
        boolean subscriptionIsNullOrEmpty = (subscriptionArn == null || subscriptionArn.length() == 0);
        
        String endpointArn = Preferences.getEndpointArn(context);
        boolean endpointIsNullOrEmpty = (endpointArn == null || endpointArn.length() == 0);
        
        // True only when both ARNs are non-empty; one ARN alone counts as not registered.
        return !subscriptionIsNullOrEmpty && !endpointIsNullOrEmpty;
    }
	
	protected static String register(@NonNull Context context)
	{
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        
        try
        {
            // Blocking network call that uses the sender id from Attributes. An IOException gives
            // null, which performRegister treats as failure.
            return gcm.register(Attributes.getSenderId(context));
        }
        catch (IOException ex)
        {
        	ex.printStackTrace();
            return null;
        }
	}
	
	protected static void cleanPreferences(@NonNull Context context)
	{
        // Clears the token and both ARNs, sets the version to 0 and disables notifications.
        savePreferences(context, null, 0, null, null, false);
	}
	
	protected static void saveAppVersion(@NonNull Context context)
	{
    	Preferences.setRegisteredAppVersion(context, getAppVersion(context));
	}
	
	protected static void savePreferences(@NonNull Context context, @NonNull String registrationId, @NonNull String endpointArn, @NonNull String subscriptionArn)
	{
		// A full save always marks notifications enabled and records the installed version code.
		savePreferences(context, registrationId, getAppVersion(context), endpointArn, subscriptionArn, true);
	}
	
	private static int getAppVersion(@NonNull Context context)
	{
	    try
	    {
	        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        // An unknown package gives version 0, which then counts as a version change if a real
	        // version was stored.
	        return 0;
	    }
	}
	
	private static void savePreferences(@NonNull Context context, String registrationId, int registeredAppVersion, String endpointArn, String subscriptionArn, boolean notificationEnabled){
    	Preferences.setRegistrationId(context, registrationId);
    	Preferences.setRegisteredAppVersion(context, registeredAppVersion);
    	Preferences.setEndpointArn(context, endpointArn);
    	Preferences.setSubscriptionArn(context, subscriptionArn);
    	Preferences.setNotificationEnabled(context, notificationEnabled);
	}
}
