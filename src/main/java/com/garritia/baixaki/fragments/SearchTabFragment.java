/*
 * Searches programs by typed or spoken text and shows the results in a pull-to-refresh list loaded
 * page by page. A separate search box shows before the first search. search hides that box, shows
 * the list, copies the term into the search box in the list header, and stores the term in
 * termSearch for get. get sends termSearch with the requested page, then replaces the results
 * during a refresh or appends them otherwise. Voice input goes out through the speech recognizer
 * and comes back in onActivityResult, which searches with the first result.
 */
package com.garritia.baixaki.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.R;
import com.garritia.baixaki.activities.ProgramActivity;
import com.garritia.baixaki.adapters.array.SearchArrayAdapter;
import com.garritia.baixaki.businesses.ProgramBusiness;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.SpeechUtil;
import com.garritia.baixaki.utils.listeners.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchTabFragment extends TabFragment implements AdapterView.OnItemClickListener {

	// Variável de retorno da Intent do Google de Voz para Texto
	private static final int RESULT_SPEECH = 1234;

	private ImageView imgSpeech;

	private ImageView imgFindTip;

	private ImageView imgSpeechFirstSearch;

	/**
	 * Panel holding the first search box; it is hidden once a search runs.
	 */
	private View includeFirstSearch;

	/**
	 * Term sent by every get call, including refreshes and later pages.
	 */
	private String termSearch;

	/**
	 * Box shown before any search; autoCompleteHeaderListTextView is the matching box in the list
	 * header.
	 */
	private EditText autoCompleteFirstSearch;

	private EditText autoCompleteHeaderListTextView;

	private SearchArrayAdapter mSearchArrayAdapter;

	private ListView lstSearch;

	private SwipeRefreshLayout mSwipeLayout;

	private int lastPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_search_tab, container,
				false);

		findViews(v);
		setup();

		return v;
	}

	private void findViews(View v) {
		imgFindTip = (ImageView) v.findViewById(R.id.imgFindTip);

		includeFirstSearch = v.findViewById(R.id.includeFirstSearch);

		autoCompleteFirstSearch = (EditText) v.findViewById(R.id.autoCompleteTextView);

		imgSpeechFirstSearch = (ImageView) v.findViewById(R.id.imgSpeech);

		mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

		lstSearch = (ListView) v.findViewById(R.id.lstSearch);

		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_search_header, null, false);
		// Added before setAdapter is called in setup, which older ListView versions require; the
		// header takes position 0.
		lstSearch.addHeaderView(headerView);

		autoCompleteHeaderListTextView = (EditText) headerView.findViewById(R.id.autoCompleteTextView);

		imgSpeech = (ImageView) headerView.findViewById(R.id.imgSpeech);
	}

	private void setup() {
		mSwipeLayout.setColorSchemeResources(R.color.colorGreenDark, R.color.colorGreenLight, R.color.colorGreenDark, R.color.colorGreenLight);

		registerRefresh();

		registerEndless();

		mSearchArrayAdapter = new SearchArrayAdapter(getActivity());

		lstSearch.setAdapter(mSearchArrayAdapter);

		lstSearch.setOnItemClickListener(this);

		autoCompleteFirstSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// Passing true marks the search as typed for tracking.
							search(v.getText().toString(), true);

							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
						// Returning false leaves the action to the default editor handling as
						// well.
						return false;
					}
				});

		autoCompleteHeaderListTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							search(v.getText().toString(), true);

							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							// Hides the keyboard through the focused view's window rather than
							// through v.
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						}
						return false;
					}
				});

		// With no speech recognizer, both mic icons are hidden and a tip image is shown instead.
		if (SpeechUtil.isSpeechAvaliable(getActivity())) {

			imgSpeechFirstSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					startActivityVoiceSearch();
				}
			});

			imgSpeech.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					startActivityVoiceSearch();
				}
			});
		}
		else
		{
			imgSpeech.setVisibility(View.GONE);
			imgSpeechFirstSearch.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_find_tip, imgFindTip);
		}

	}

	private void registerRefresh() {
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						get(1);
						registerEndless();
					}
				});
	}

	private void registerEndless() {
		lstSearch.setOnScrollListener(new EndlessScrollListener(5, lastPage) {
					@Override
					public void onLoadMore(int page, int totalItemsCount) {
						// Skips paging while TabFragment's registering flag is set.
						if (!registering)
							get(page);
					}
		});
	}

	/**
	 * The recognizer's result comes back in onActivityResult under RESULT_SPEECH.
	 */
	private void startActivityVoiceSearch() {
		// intent para reconhecimento de voz
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		// aqui definimos o modelo de linguagem
		// (livre)
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		// definimos o texto a ser exibido na caixa
		// de diálogo
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Diga algo como: Baixaki, Tecmundo ou Skype");

		// inicia o reconhecimento de voz
		startActivityForResult(intent, RESULT_SPEECH);
	}

	@Override
	public String getTrackViewName() {
		return "search";
	}

	private void search(String text, boolean isText) {

		// The action label is "text" for typed searches and "voice" for spoken ones.
		GoogleTrackerUtil.trackEvent(getActivity(), "search", isText ? "text" : "voice", text, 0);

		// Clears the old results before the first page for the new term arrives.
		mSearchArrayAdapter.clear();

		includeFirstSearch.setVisibility(View.GONE);

		lstSearch.setVisibility(View.VISIBLE);

		autoCompleteHeaderListTextView.setText(text);

		super.trackView(getSherlockActivity(), text);

		// Must be set before get(1), which reads it for the request.
		termSearch = text;

		get(1);
	}

	private void get(int page) {

		int language = SharedPreferencesUtil.getLanguage(getActivity());

		String imageSizeList = getActivity().getResources().getString(R.string.image_size_program_icon);

		// Asks for 100 results per page, while the other tabs ask for 20.
		ProgramBusiness.getInstance().searchProgram(language, termSearch, imageSizeList, page, 100, new Callback<List<ProgramModel>>() {

			@Override
			public void success(List<ProgramModel> list, Response response) {

				// The spinner is on after a pull-to-refresh, so this page replaces the results;
				// otherwise it is appended.
				if (mSwipeLayout.isRefreshing()) {
					mSearchArrayAdapter.clear();
					mSearchArrayAdapter.addAll(list);
				} else {
					mSearchArrayAdapter.addAll(list);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Activity activity = getActivity();
		// Verifica se a resposta foi satisfatória
		if (requestCode == RESULT_SPEECH && resultCode == Activity.RESULT_OK
				&& null != data) {
			// Recupera o string
			ArrayList<String> text = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Only the first recognized phrase is used, and isText is false so the search is
			// tracked as voice.
			if (text.size() > 0) {
				autoCompleteHeaderListTextView.setText(text.get(0));

				search(text.get(0), false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), ProgramActivity.class);
		ProgramModel pm = (ProgramModel)lstSearch.getItemAtPosition(position);
		// The header row holds the search box, not a program.
		if (pm == null)
			return;
		i.putExtra(ProgramActivity.ARG_COD_PROGRAM, pm.getCodprog());
		i.putExtra(ProgramActivity.ARG_PROGRAM_NAME, pm.getNomeprog());
		startActivity(i);

		GoogleTrackerUtil.trackEvent(getActivity(), "programs", "view_tab_search", pm.toString(), 0);
	}
}
