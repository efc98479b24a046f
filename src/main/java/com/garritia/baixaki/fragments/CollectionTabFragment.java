/*
 * Lists collections in a pull-to-refresh list that grows page by page, and opens a collection's
 * program list when one is tapped. onCreateView finds the views and runs setup, which wires the
 * refresh and scroll listeners, builds a fresh adapter and fetches page 1. Every fetch goes
 * through get. Its callback replaces the list while the refresh spinner shows, or appends the page
 * otherwise, and then stops the spinner.
 */
package com.garritia.baixaki.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.baixaki.R;
import com.garritia.baixaki.activities.ProgramCollectionActivity;
import com.garritia.baixaki.adapters.array.CollectionsMenuArrayAdapter;
import com.garritia.baixaki.businesses.CollectionBusiness;
import com.garritia.baixaki.models.CollectionModel;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionTabFragment extends TabFragment implements
		AdapterView.OnItemClickListener {

	private ListView lstSearch;

	private CollectionsMenuArrayAdapter mCollectionsMenuArrayAdapter;

	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Start page handed to each new EndlessScrollListener; nothing in this class changes it from
	 * 0.
	 */
	private int lastPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_collection_tab, container,
				false);

		findViews(v);
		// setup uses the fields that findViews fills, so findViews must run first.
		setup();

		return v;
	}

	private void findViews(View v) {
		lstSearch = (ListView) v.findViewById(R.id.lstSearch);

		mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
	}

	private void setup() {
		mSwipeLayout.setColorSchemeResources(R.color.colorGreenDark, R.color.colorGreenLight, R.color.colorGreenDark, R.color.colorGreenLight);

		registerRefresh();

		registerEndless();

		// A new adapter is made for each view, so a recreated view starts empty and reloads from
		// page 1.
		mCollectionsMenuArrayAdapter = new CollectionsMenuArrayAdapter(
				getActivity());

		lstSearch.setAdapter(mCollectionsMenuArrayAdapter);
		lstSearch.setOnItemClickListener(this);

		get(1);
	}

	private void registerRefresh() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						get(1);
						// Replaces the current scroll listener with a new one built from lastPage,
						// since the list is about to be refilled from page 1.
						registerEndless();
					}
				});
	}

	private void registerEndless() {
		lstSearch
				.setOnScrollListener(new EndlessScrollListener(5, lastPage) {
					@Override
					public void onLoadMore(int page, int totalItemsCount) {
						get(page);
					}
				});
	}

	private void get(int page) {
		int language = SharedPreferencesUtil.getLanguage(getActivity());

		int pageSize = 20;

		String logoSize = getActivity().getResources().getString(R.string.image_size_collection_list);

		CollectionBusiness.getInstance().getList(language, page, pageSize, logoSize,
				new Callback<List<CollectionModel>>() {

					@Override
					public void success(List<CollectionModel> list,
							Response response) {

						// The spinner is on when the user pulled to refresh. Its state tells a
						// reload, which clears and then fills, from a next-page load, which
						// appends.
						if (mSwipeLayout.isRefreshing()) {
							mCollectionsMenuArrayAdapter.clear();
							mCollectionsMenuArrayAdapter.addAll(list);
						} else {
							mCollectionsMenuArrayAdapter.addAll(list);
						}

						mSwipeLayout.setRefreshing(false);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						retrofitError.printStackTrace();
						// Stops the spinner on errors too, and the list keeps the items it already
						// had.
						mSwipeLayout.setRefreshing(false);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// There is no header view here, so the position maps straight to an adapter item.
		CollectionModel item = (CollectionModel) lstSearch.getItemAtPosition(position);

		Intent in = new Intent(getActivity(), ProgramCollectionActivity.class);
		in.putExtra(ProgramCollectionActivity.ARG_COLLECTION_ID, item.getCodColecaoAndroid());
		in.putExtra(ProgramCollectionActivity.ARG_COLLECTION_NAME, item.getTitulo());

		startActivity(in);

		// Tracks the opened collection by its toString text, with value 0, after starting the
		// activity.
		GoogleTrackerUtil.trackEvent(getActivity(), "programs", "view_tab_collection", item.toString(), 0);
	}

	@Override
	public String getTrackViewName() {
		return "collections";
	}
}
