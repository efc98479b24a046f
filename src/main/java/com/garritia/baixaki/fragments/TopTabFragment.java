/*
 * Lists top apps and games in a pull-to-refresh list loaded 20 at a time, and opens a program's
 * detail activity on tap. onCreateView finds the views and runs setup, which wires the refresh and
 * scroll listeners, builds a new adapter and loads page 1. get's callback replaces the adapter's
 * contents while a refresh shows, or appends otherwise, and then stops the spinner.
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
import com.garritia.baixaki.adapters.array.ProgramTopAppsGamesArrayAdapter;
import com.garritia.baixaki.businesses.ProgramBusiness;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TopTabFragment extends TabFragment implements AdapterView.OnItemClickListener {

	private ListView lstSearch;

	private ProgramTopAppsGamesArrayAdapter mProgramTopAppsGamesArrayAdapter;

	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Start page given to each new scroll listener; this class never changes it from 0.
	 */
	private int lastPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_tops_tab, container, false);

		findViews(v);
		// setup uses the views that findViews stores, so it must run second.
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

		// A new adapter per view means a recreated view starts empty and loads from page 1 again.
		mProgramTopAppsGamesArrayAdapter = new ProgramTopAppsGamesArrayAdapter(
				getActivity(), true);

		lstSearch.setAdapter(mProgramTopAppsGamesArrayAdapter);
		lstSearch.setOnItemClickListener(this);

		get(1);
	}

	private void registerRefresh() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						get(1);
						// Swaps in a new scroll listener built from lastPage, because the list is
						// being reloaded from page 1.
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

		// Two image sizes from resources go with each request, one for highlighted entries and one
		// for icons.
		String imageSizeHighlighted = getActivity().getResources().getString(R.string.image_size_program_highlighted);
		String imageSizeIcon = getActivity().getResources().getString(R.string.image_size_program_icon);

		ProgramBusiness.getInstance().getTopAppsGames(language, page, 20, imageSizeHighlighted, imageSizeIcon, new Callback<List<ProgramModel>>() {

					@Override
					public void success(List<ProgramModel> list, Response response) {

						// The spinner is on after a pull-to-refresh, which marks a full reload
						// rather than a next page.
						if (mSwipeLayout.isRefreshing()) {
							mProgramTopAppsGamesArrayAdapter.clear();
							mProgramTopAppsGamesArrayAdapter.addAll(list);
						} else {
							mProgramTopAppsGamesArrayAdapter.addAll(list);
						}

						mSwipeLayout.setRefreshing(false);
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						retrofitError.printStackTrace();
						// On failure the spinner stops and the items already loaded stay.
						mSwipeLayout.setRefreshing(false);
					}
		});
	}

	@Override
	public String getTrackViewName() {
		return "tops";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no header view, so the position indexes the adapter directly.
		ProgramModel item =	 (ProgramModel)lstSearch.getItemAtPosition(position);

		Intent i = new Intent(getActivity(), ProgramActivity.class);
		i.putExtra(ProgramActivity.ARG_COD_PROGRAM, item.getCodprog());
		i.putExtra(ProgramActivity.ARG_PROGRAM_NAME, item.getNomeprog());
		
		startActivity(i);

		GoogleTrackerUtil.trackEvent(getActivity(), "programs", "view_tab_top", item.toString(), 0);
	}

	
}
