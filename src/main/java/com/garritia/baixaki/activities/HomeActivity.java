/*
 * Main screen: four tab fragments in a swipeable ViewPager, each linked to an icon tab in the
 * action bar by HomeTabsAdapter. A connectivity receiver is registered only while the activity is
 * in the foreground. The current page index is saved with the instance state. The options menu
 * opens the settings screen.
 */
package com.garritia.baixaki.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garritia.baixaki.R;
import com.garritia.baixaki.adapters.HomeTabsAdapter;
import com.garritia.baixaki.fragments.CollectionTabFragment;
import com.garritia.baixaki.fragments.HomeTabFragment;
import com.garritia.baixaki.fragments.SearchTabFragment;
import com.garritia.baixaki.fragments.TopTabFragment;
import com.garritia.baixaki.receivers.ConnectionLostReceiver;

public class HomeActivity extends SherlockFragmentActivity {
    		
	private ViewPager mViewPager;
    private ConnectionLostReceiver mReceiverLostConnection;
    	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_home);      
        this.mViewPager = (ViewPager)super.findViewById(R.id.pager);
        // The adapter is bound to the pager; each addTab call appends a page, so the call order
        // sets the positions: home 0, collections 1, tops 2, search 3.
        HomeTabsAdapter homeTabsAdapter = new HomeTabsAdapter(this, this.mViewPager);        
                
        // Tabs are added only when an action bar exists; without one, the pager gets no pages.
        if(super.getSupportActionBar() != null) {
	        	        	       
        	super.getSupportActionBar().setCustomView(R.layout.action_bar_logo);
        	super.getSupportActionBar().setDisplayShowCustomEnabled(true);
        	super.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        	
        	homeTabsAdapter.addTab(    super.getSupportActionBar().newTab().setIcon(R.drawable.ic_home_selected)
        	    ,HomeTabFragment.class, null);
        		
        	homeTabsAdapter.addTab(    super.getSupportActionBar().newTab().setIcon(R.drawable.ic_collections)
        		,CollectionTabFragment.class, null);
        	        	
        	homeTabsAdapter.addTab(    super.getSupportActionBar().newTab().setIcon(R.drawable.ic_tops)
        		,TopTabFragment.class, null);
        	
        	homeTabsAdapter.addTab(    super.getSupportActionBar().newTab().setIcon(R.drawable.ic_search)
        		,SearchTabFragment.class, null);
        	        
        }
        
        // With four pages there are at most three others, so a limit of 4 keeps every tab fragment
        // alive and switching tabs does not recreate them.
        this.mViewPager.setOffscreenPageLimit(4);
    }
        
    @Override
    protected void onResume() {
    	super.onResume();    	
    	// A new receiver is created on every resume, and this field keeps the instance that
    	// onPause must unregister.
    	mReceiverLostConnection = new ConnectionLostReceiver();
    	registerReceiver(mReceiverLostConnection, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
		// Pairs with the registration in onResume; unregistering here means connectivity
		// broadcasts reach the receiver only while the activity is in the foreground.
		unregisterReceiver(mReceiverLostConnection);
    }
    
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	    // Save the current tab position
		savedInstanceState.putInt("STATE_POSITION", this.mViewPager.getCurrentItem());
	}
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      this.getSupportMenuInflater().inflate(R.menu.home, menu);
      return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
     
      // The settings item is consumed here and returns true; every other item goes to super.
      switch (item.getItemId()) {
      case R.id.menu_action_config:
        startActivity(new Intent(this, ConfigAppActivity.class));
        break;
      default:
        return super.onOptionsItemSelected(item);
      }
      return true;
    }
}
