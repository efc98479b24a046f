/*
 * Shows the about layout under an action bar that carries the app's custom logo view and an up
 * arrow. Tapping that arrow closes the screen and goes back to the activity beneath it.
 */
package com.garritia.baixaki.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.garritia.baixaki.R;

/**
 * Shows the about text, opened from the settings screen.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar_logo);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		setContentView(R.layout.activity_about);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Home is still passed to the superclass after finish(), so every item gets the
		// superclass's handling and return value.
		return super.onOptionsItemSelected(item);
	}
}
