/*
 * Base class for the tab fragments. It holds a frequency read from resources and a registering
 * flag that the home and search tabs check before paging. It forwards view tracking to
 * GoogleTrackerUtil, passing itself as the tracker.
 */
package com.garritia.baixaki.fragments;

import android.content.Context;

import com.actionbarsherlock.app.SherlockFragment;
import com.garritia.baixaki.BxkApplication;
import com.garritia.baixaki.R;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;

public abstract class TabFragment extends SherlockFragment implements IGoogleTracker {

	final int frequency = BxkApplication.getContext().getResources().getInteger(R.integer.mobilecore_ads_frequency);

	boolean registering = false;

	public void trackView(Context context, Object... objs) {
		GoogleTrackerUtil.trackView(this, context,objs);
	}
}
