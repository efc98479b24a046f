/*
 * Shows home programs in a pull-to-refresh list loaded page by page, and opens a program's detail
 * activity on tap. The adapter is built in onCreate, so it outlives view recreation; setup
 * re-attaches it and fetches page 1 only when it holds nothing. get records the requested page in
 * lastPage, so a scroll listener made after a refresh starts from it. Its callback clears and
 * refills the adapter during a refresh, or appends otherwise.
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
import com.garritia.baixaki.activities.ProgramActivity;
import com.garritia.baixaki.adapters.array.HomeArrayAdapter;
import com.garritia.baixaki.businesses.ProgramBusiness;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeTabFragment extends TabFragment implements AdapterView.OnItemClickListener {

	private ListView lstSearch;

	private SwipeRefreshLayout mSwipeLayout;

	private HomeArrayAdapter mHomeArrayAdapter;

	/**
	 * Last page requested by get; each new scroll listener starts from this value.
	 */
	private int lastPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView, so its items last as long as the fragment, not
		// the view.
		mHomeArrayAdapter = new HomeArrayAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home_tab, container, false);

		findViews(v);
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

		lstSearch.setAdapter(mHomeArrayAdapter);
		lstSearch.setOnItemClickListener(this);

		// A recreated view shows the items the adapter kept; only an empty one asks for page 1.
		if (mHomeArrayAdapter.isEmpty())
			get(1);
	}

	private void registerRefresh() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						get(1);
						// Runs after get(1) has set lastPage to 1, so the new listener starts from
						// page 1. For example, after scrolling to page 4 lastPage is 4; a refresh
						// sets it to 1, and this listener is then built with 1.
						registerEndless();
					}
				});
	}

	private void registerEndless() {
		lstSearch
				.setOnScrollListener(new EndlessScrollListener(5, lastPage) {
					@Override
					public void onLoadMore(int page, int totalItemsCount) {
						// Loads the next page only while TabFragment's registering flag is false.
						if (!registering)
							get(page);
					}
		});
	}

	private void get(int page) {
		// Set before the request, so it holds the page asked for even if that request fails.
		lastPage = page;

		int language = SharedPreferencesUtil.getLanguage(getActivity());

		String imageSizeHighlighted = getActivity().getResources().getString(R.string.image_size_program_highlighted);
		String imageSizeIcon = getActivity().getResources().getString(R.string.image_size_program_icon);

		ProgramBusiness.getInstance().getHome(language, page, 20, imageSizeHighlighted, imageSizeIcon, new Callback<List<ProgramModel>>() {

					@Override
					public void success(List<ProgramModel> list, Response response) {

						// A pull-to-refresh leaves the spinner on, which marks this page as a
						// replacement for the list; otherwise the page is appended.
						if (mSwipeLayout.isRefreshing()) {
							mHomeArrayAdapter.clear();
							mHomeArrayAdapter.addAll(list);
						} else {
							mHomeArrayAdapter.addAll(list);
						}

						mSwipeLayout.setRefreshing(false);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						retrofitError.printStackTrace();
						mSwipeLayout.setRefreshing(false);
					}
				});
	}

	@Override
	public String getTrackViewName() {
		return "home";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ProgramModel item =	 (ProgramModel)lstSearch.getItemAtPosition(position);

		Intent i = new Intent(getActivity(), ProgramActivity.class);
		i.putExtra(ProgramActivity.ARG_COD_PROGRAM, item.getCodprog());
		i.putExtra(ProgramActivity.ARG_PROGRAM_NAME, item.getNomeprog());
		startActivity(i);

		GoogleTrackerUtil.trackEvent(getActivity(), "programs", "view_tab_home", item.toString(), 0);

	}
}
