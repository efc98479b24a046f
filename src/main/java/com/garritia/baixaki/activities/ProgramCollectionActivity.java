/*
 * Lists the programs of one collection, whose id and name arrive as intent extras, fetched through
 * CollectionBusiness in pages of 20. setup builds the adapter, hooks both swipe-to-refresh and
 * endless scrolling to get, loads page 1, records a view and reports the collection view once per
 * creation. A reply that arrives during a refresh replaces the adapter's contents, while other
 * replies are appended. Tapping a row opens ProgramActivity for that program.
 */
package com.garritia.baixaki.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garritia.baixaki.R;
import com.garritia.baixaki.adapters.array.ProgramTopAppsGamesArrayAdapter;
import com.garritia.baixaki.businesses.CollectionBusiness;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.receivers.ConnectionLostReceiver;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramCollectionActivity extends SherlockActivity implements IGoogleTracker, AdapterView.OnItemClickListener {

    /**
     * Intent keys for the collection id (an int) and its display name.
     */
    public static final String ARG_COLLECTION_ID = "-1";
    public static final String ARG_COLLECTION_NAME = "-2";
    private ListView lstResult;
    private TextView collectionName;
    /**
     * Stays 0 when the id extra is absent.
     */
    private int mCodColecaoAndroid;
    private String mCollectionName;
    /**
     * Built as "id/name", so id 7 and name "Games" give "7/Games". It is left null when the intent
     * has no extras, and is used as the tracked view name.
     */
    private String viewName;
    private ConnectionLostReceiver mReceiverLostConnection;
    private ProgramTopAppsGamesArrayAdapter mProgramTopAppsGamesArrayAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_logo);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.activity_programcollection);

        findViews();

        setup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume and unregistered in onPause, so the two
        // calls stay paired.
        mReceiverLostConnection = new ConnectionLostReceiver();
        registerReceiver(mReceiverLostConnection, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiverLostConnection);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.nomenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lstResult = (ListView) findViewById(R.id.lstResult);
        collectionName = (TextView) findViewById(R.id.collectionName);
    }

    private void setup() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.get(ARG_COLLECTION_ID) != null) {
                mCodColecaoAndroid = extras.getInt(ARG_COLLECTION_ID);
            }
            if (extras.get(ARG_COLLECTION_NAME) != null) {
                mCollectionName = extras.getString(ARG_COLLECTION_NAME);
            }
            viewName = String.format("%d/%s", mCodColecaoAndroid, mCollectionName);
        }

        collectionName.setText(mCollectionName);

        mSwipeLayout.setColorSchemeResources(R.color.colorGreenDark, R.color.colorGreenLight, R.color.colorGreenDark, R.color.colorGreenLight);

        // The listeners are set before the adapter and the first load. Both call get: a refresh
        // always asks for page 1, and scrolling asks for the page the listener reports.
        registerRefresh();

        registerEndless();

        mProgramTopAppsGamesArrayAdapter = new ProgramTopAppsGamesArrayAdapter(this, false);

        lstResult.setAdapter(mProgramTopAppsGamesArrayAdapter);

        lstResult.setOnItemClickListener(this);

        get(1);

        // The view is sent as soon as the first request starts, not after it returns.
        GoogleTrackerUtil.trackView(this, viewName);

        // This runs once per onCreate, so a recreated activity, for example after rotation,
        // reports another view.
        CollectionBusiness.getInstance().upCountViewCollection(mCodColecaoAndroid);
    }

    private void registerRefresh() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get(1);
            }
        });
    }

    private void registerEndless() {
        lstResult.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                get(page);
            }
        });
    }

    private void get(int page) {
        int language = SharedPreferencesUtil.getLanguage(ProgramCollectionActivity.this);

        String imageSizeHighlighted = getResources().getString(R.string.image_size_program_highlighted);
        String imageSizeIcon = getResources().getString(R.string.image_size_program_icon);

        // Every request asks for 20 items per page, in the stored language.
        CollectionBusiness.getInstance().getProgramsCollection(language, mCodColecaoAndroid, page, 20, imageSizeHighlighted, imageSizeIcon, new Callback<List<ProgramModel>>() {
            @Override
            public void success(List<ProgramModel> programModels, Response response) {
                // A refresh reply replaces the list and a scroll reply is appended.
                if (mSwipeLayout.isRefreshing()) {
                    mProgramTopAppsGamesArrayAdapter.clear();
                }
                mProgramTopAppsGamesArrayAdapter.addAll(programModels);
                // The refresh spinner is stopped after every reply, success or failure, so a
                // failed refresh does not keep spinning.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent i = new Intent(ProgramCollectionActivity.this, ProgramActivity.class);
        // The row is taken from the list view by position, and its code and name become the extras
        // that ProgramActivity's setup reads.
        ProgramModel program = (ProgramModel) lstResult.getItemAtPosition(position);
        i.putExtra(ProgramActivity.ARG_COD_PROGRAM, program.getCodprog());
        i.putExtra(ProgramActivity.ARG_PROGRAM_NAME, program.getNomeprog());
        startActivity(i);
        GoogleTrackerUtil.trackEvent(this, "programs", "view_program_collection", program.toString(), 0);
    }

    /**
     * A fixed tracking name; the collection-specific label is viewName.
     */
    @Override
    public String getTrackViewName() {
        return "collections";
    }
}
