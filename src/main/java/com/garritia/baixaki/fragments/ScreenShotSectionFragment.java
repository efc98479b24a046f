/*
 * Shows one screenshot full screen, using Universal Image Loader to load the image at the URL
 * passed in the fragment's arguments.
 */
package com.garritia.baixaki.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.R;

public class ScreenShotSectionFragment extends Fragment {

	public static final String ARG_URL = "-1";

	/**
	 * The framework needs this empty public constructor to re-create the fragment, so the URL must
	 * come through setArguments.
	 */
	public ScreenShotSectionFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_screenshot_image, container, false);

		ImageView imgScreenShotFullScreen = (ImageView) rootView.findViewById(R.id.imgScreenShotFullScreen);

		Bundle args = getArguments();

		// Needs an arguments bundle, because getArguments returns null when none was set.
		ImageLoader.getInstance().displayImage(args.getString(ARG_URL), imgScreenShotFullScreen);

		return rootView;
	}
}
