/*
 * Registers this device for push messages and keeps its server-side subscription in step, storing
 * every result in Preferences. registerIfNeeded runs performRegister on a new thread.
 * performRegister gets a GCM token and then creates, replaces or keeps the server endpoint and
 * subscription through registerInServer, unregisterInServer and Actions. subscribe and unsubscribe
 * switch the subscription using the stored ARNs and then call the static listener list. Each
 * non-private method returns early, with false or nothing, below API level 10.
 */
package com.dorrono.amazonsns;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SNSClient
{
	/**
	 * A copy-on-write list, so listeners can be added or removed from any thread, even during a
	 * notify loop. Adding the same listener twice makes it run twice, and remove drops only one
	 * copy.
	 */
	private static List<SNSClientListener> listeners = new CopyOnWriteArrayList<SNSClientListener>();

	public static void addListener(SNSClientListener listener){
		listeners.add(listener);
	}
	
	public static void removeListener(SNSClientListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * Only SUCCESS counts as available; other codes just return false, and no resolution dialog is
	 * shown.
	 */
	public static boolean checkPlayServices(@NonNull Activity activity)
	{
		if (!SNSHelper.hasApiSupport()) { return false; }
		
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        
        return resultCode == ConnectionResult.SUCCESS;
    }
	
	public static boolean isNotificationEnabled(@NonNull Context context)
    {
		if (!SNSHelper.hasApiSupport()) { return false; }
		
        return Preferences.isNotificationEnabled(context);
    }
	
	public static void registerIfNeeded(final @NonNull Activity activity)
	{
		if (!SNSHelper.hasApiSupport()) { return; }
		
		// A stored token with notifications disabled means the user turned them off. A new
		// registration would store them as enabled again, so nothing is done.
		if (Preferences.getRegistrationId(activity) != null && !Preferences.isNotificationEnabled(activity)) { return; }
		
		// The GCM token request and the Actions calls block, so they run off the caller's thread.
		// Listeners are not notified on this path; results only reach Preferences.
		new Thread()
		{
			@Override
			public void run()
			{
				SNSClient.performRegister(activity);
			}
		}.start();
	}
    
    protected static boolean subscribe(@NonNull Activity activity)
    {
    	if (!SNSHelper.hasApiSupport()) { return false; }
    	
    	// Taken before registering, so a registration made by the next line can be told apart from
    	// a subscription that already existed.
    	boolean wasEnabled = isNotificationEnabled(activity);
    	
    	// This runs on the calling thread and blocks until the token and server calls finish.
    	if (SNSHelper.isNecessaryRegister(activity)) { performRegister(activity); }
    	
        // A successful performRegister stores notifications as enabled, so this also returns true
        // right after a fresh registration, which is told to the listeners.
        if (isNotificationEnabled(activity)) { if (!wasEnabled) { SNSClient.notifyListenersWithSubscribe(activity); } return true; }
        
        String endpointArn = Preferences.getEndpointArn(activity);
        // Without an endpoint there is nothing to subscribe, for example after a failed
        // registration.
        if (endpointArn == null) { return false; }
        
        String subscriptionArn = Actions.subscribe(activity, endpointArn);
        if (subscriptionArn == null) { return false; }
        
        Preferences.setNotificationEnabled(activity, true);
        Preferences.setSubscriptionArn(activity, subscriptionArn);
        
        SNSClient.notifyListenersWithSubscribe(activity);

        return true;     
    }

    protected static boolean unsubscribe(@NonNull Context context)
    {
    	if (!SNSHelper.hasApiSupport()) { return false; }
    	
        // Already disabled counts as success, and listeners are not called again.
        if (!isNotificationEnabled(context)) { return true; }
        
        String subscriptionArn = Preferences.getSubscriptionArn(context);
        // Enabled but with no stored subscription ARN: this returns false and leaves every stored
        // value as it was.
        if (subscriptionArn == null) { return false; }
        
        if (!Actions.unsubscribe(context, subscriptionArn)) { return false; }
        
        // Local state is cleared only after the server confirms the unsubscribe, so a failed call
        // can be retried later.
        Preferences.setNotificationEnabled(context, false);
        Preferences.setSubscriptionArn(context, null);
        
        SNSClient.notifyListenersWithUnsubscribe(context);
        
        return true;
    }
    
    private static void performRegister(@NonNull Activity activity)
    {
    	// These checks are repeated because subscribe and the background thread both call this
    	// method directly.
    	if (!checkPlayServices(activity)) { return; }
    	
    	if (!SNSHelper.isNecessaryRegister(activity)) { return; }
    	
    	String registrationId = SNSHelper.register(activity);
    	
        if (registrationId == null || registrationId.length() == 0) { return; }
        
        // With no stored endpoint and subscription pair, this is a first registration and nothing
        // old is removed.
        if (!SNSHelper.isPreviusRegistered(activity)) { registerInServer(activity, registrationId); return; }
        
    	String oldRegistrationId = Preferences.getRegistrationId(activity);
        // A null stored token becomes "" so equals can compare it with the new token.
        if (oldRegistrationId == null) { oldRegistrationId = ""; }
        
        // Same token after an app update: only the stored version changes, so isNecessaryRegister
        // returns false next time. A different token replaces the old endpoint. If removal fails,
        // nothing stored changes and the next call tries again.
        if (oldRegistrationId.equals(registrationId))
        { 
        	SNSHelper.saveAppVersion(activity);
        } 
        else
        {
        	boolean removed = unregisterInServer(activity);
        	if (removed) { registerInServer(activity, registrationId); }
        }
    }
    
    private static String registerInServer(@NonNull Context context, @NonNull String registrationId)
    {
        // Callers in this class ignore the returned subscription ARN; success shows only in the
        // saved preferences.
        String endpointArn = Actions.createPlatformEndpoint(context, registrationId);
        if (endpointArn == null) { return null; }
        
        String subscriptionArn = Actions.subscribe(context, endpointArn);
        if (subscriptionArn == null)
        { 
        	// If the subscription fails, the new endpoint is deleted so no endpoint is left
        	// without a subscription, and nothing is saved.
        	Actions.deleteEndpoint(context, endpointArn);
        	return null;
        }

        SNSHelper.savePreferences(context, registrationId, endpointArn, subscriptionArn);
        
        return subscriptionArn;
    }
    
    private static boolean unregisterInServer(@NonNull Context context)
    {
    	// The subscription is removed only while notifications are enabled. Null ARNs skip their
    	// server call.
    	if (Preferences.isNotificationEnabled(context))
    	{
	        String subscriptionArn = Preferences.getSubscriptionArn(context);
	        if (subscriptionArn != null && !Actions.unsubscribe(context, subscriptionArn)) { return false; }
    	}
    	
        String endpointArn = Preferences.getEndpointArn(context);
        // Any failed server call returns false before cleanPreferences runs, so the stored ARNs
        // stay available for a retry.
        if (endpointArn != null && !Actions.deleteEndpoint(context, endpointArn)) { return false; }
        
        SNSHelper.cleanPreferences(context);
        
    	return true;
    }
    
    private static void notifyListenersWithSubscribe(@NonNull Context context){
    	// Listeners run on whichever thread called subscribe or unsubscribe.
    	for(SNSClientListener sl : SNSClient.listeners){
    		sl.onSubscribe(context);
    	}
    }
    
    private static void notifyListenersWithUnsubscribe(@NonNull Context context){
    	for(SNSClientListener sl : SNSClient.listeners){
    		sl.onUnsubscribe(context);
    	}
    }
    
}
