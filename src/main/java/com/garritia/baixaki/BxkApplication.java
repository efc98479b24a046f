/*
 * Sets up process-wide state when the app starts: the application context, the image loader, a
 * default language, the DuAdNetwork ad SDK and comScore analytics. Other classes reach the
 * context, the API host and a shared OkHttp cache through static getters. These getters rely on
 * onCreate having stored the context first.
 */
package com.garritia.baixaki;

import android.app.Application;
import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.duapps.ad.base.DuAdNetwork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.utils.ImageLoaderUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.squareup.okhttp.Cache;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class BxkApplication extends Application {
	
	/**
	 * Set once in onCreate; null until then, so the static getters below must not run before the
	 * application is created.
	 */
	private static Context sAppContext = null;
	private static String sApiHost = null;
	private static final int CACHE_SIZE = 1024; // in bytes
    private static Cache mCache;

	
	public static Context getContext() {
		return sAppContext;
	}

	/**
	 * Lazily reads the host from string resources on first call and reuses it afterwards; it goes
	 * through getContext(), so onCreate must already have run.
	 */
	public static String getApiHost() {
		if (sApiHost == null) {
			sApiHost = getContext().getResources().getString(R.string.api_host);			
		}
		return sApiHost;
	}

	private static void AndroidUniversalImageLoader(){
		ImageLoader.getInstance().init(ImageLoaderUtil.ConfigDefault(getContext()));
	}

	 /**
	  * Creates the cache on first call in a new random directory under the JVM temp dir; if the
	  * constructor throws, the trace is printed, null is returned, and the next call tries again.
	  */
	 public static Cache getCache(){
	        if(mCache == null){
	            try {
	                mCache = new Cache(new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString()), CACHE_SIZE);
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return mCache;
	    }
	
	@Override
	public void onCreate() {
		super.onCreate();		
		// Must be assigned before the image loader setup below, which reads the context through
		// getContext().
		sAppContext = this.getApplicationContext();
		
		AndroidUniversalImageLoader();	
		
		// 0 = language not set yet, 1 = Portuguese
	  	if (SharedPreferencesUtil.getLanguage(this) == 0) {
	  		SharedPreferencesUtil.setLanguage(this, 1);
    	}
	  	
	    //Iniciando os dados do Duapps
	  	String data = "{\"native\": [{\"pid\": \"YOUR_DU_PID\",\"fbids\": [\"YOUR_FB_PLACEMENT_ID\"]}],\"list\": [{\"pid\": \"YOUR_DU_PID\",\"fbids\": \"YOUR_FB_PLACEMENT_ID\"}]}";
		DuAdNetwork.init(sAppContext, data);
	  	
		//Configuracao do comScore:	    
		final PublisherConfiguration publisherConfig = new PublisherConfiguration.Builder()
		 	.publisherId(getResources().getString(R.string.comscore_customer_c2))
	    	.publisherSecret(getResources().getString(R.string.comscore_publisher_secret))
	    	.applicationName(getResources().getString(R.string.app_name))
	    	.build();
				  
		// The publisher client has to be registered on the configuration before Analytics.start.
		Analytics.getConfiguration().addClient(publisherConfig);		  	
		Analytics.start(this);
		
		
	}

}
