/*
 * TV search screen: an on-screen soft keyboard builds a query in a text view, each key press fires
 * a paged keyword search over Volley, and the results fill a grid that starts out showing
 * hot-search items. The two HttpEventHandlers share listVideos with the grid adapter, while
 * search() and loadingNextPage() keep page state in currentPageIndex, totalPages and keyword.
 * Stale responses are dropped by comparing a captured searchGeneration with the current one. Focus
 * listeners pass D-pad focus between the keyboard and the grid depending on whether listVideos has
 * items.
 */
package com.ixraren.tvsports.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.SearchListGridAdapter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.keyboard.SoftKey;
import com.ixraren.tvsports.keyboard.SoftKeyBoardListener;
import com.ixraren.tvsports.keyboard.SoftKeyboardView;
import com.ixraren.tvsports.model.HotSearchResult;
import com.ixraren.tvsports.model.SearchVideosResult;
import com.ixraren.tvsports.model.Video;
import com.ixraren.tvsports.view.GridRecyclerView;
import com.ixraren.tvsports.volleyrequest.GetHotSearchResultListVolley;
import com.ixraren.tvsports.volleyrequest.GetSearchResultListViaKeywordVolley;
import com.ixraren.volley.HttpEventHandler;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	
	private final String TAG = SearchActivity.class.getSimpleName();
	
	private GridRecyclerView rv;

	GridView gv;

	TextView input_tv;
	TextView hotSearchTextView;

	View noData;

	SoftKeyboardView skbContainer;

	SearchListGridAdapter adaptergv;

	/**
	 * Backing list shared with adaptergv; the handlers change it in place and then notify, so it
	 * must stay the same instance.
	 */
	List<Video> listVideos;

	/**
	 * 1-based page last requested; together with totalPages it bounds loadingNextPage. Both start
	 * at 1, so no paging happens until a keyword search sets totalPages.
	 */
	int currentPageIndex = 1;
	int totalPages = 1;

	private GetHotSearchResultListVolley hotVolley;
	private HttpEventHandler<HotSearchResult> hotSearchEventHandler;

	private GetSearchResultListViaKeywordVolley volley;
	private HttpEventHandler<SearchVideosResult> searchEventHandler;
	/**
	 * Bumped by every search(); handlers made by currentSearchHandler forward only responses that
	 * carry the current value.
	 */
	private int searchGeneration;
	/**
	 * Last query text, reused by loadingNextPage for the following pages.
	 */
	private String keyword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Views must be looked up before initGVData, since it starts the hot-search request whose
		// handlers touch gv, noData and hotSearchTextView.
		initGridView();
		initGVData();
	}

	private void hotSearch() {
		hotVolley = new GetHotSearchResultListVolley();
		hotVolley.setHttpEventHandler(hotSearchEventHandler, TAG, HotSearchResult.class);
		CommonApplication.getRequestQueue().add(hotVolley.getJsonObjectRequest());
		showProgressDialog("正在请求数据");
	}
	
	private void initGVData() {
		listVideos = new ArrayList<Video>();
		searchEventHandler = new HttpEventHandler<SearchVideosResult>() {

			@Override
			public void httpFailHandler() {

				showToast("网络错误");
				dismissProgressDialog();
				// Undoes the increment made by loadingNextPage, so the next selection near the end
				// retries the same page.
				if (currentPageIndex != 1) {
					currentPageIndex--;
				}

			}

			@Override
			public void httpSuccessHandler(SearchVideosResult result) {
				if (result != null 
						&& result.videoResult != null
						&& result.videoResult.scopedVideosList != null
						&& result.videoResult.scopedVideosList.size() > 0) {
					// Page count rounds up at 20 per page, the size sent in the requests:
					// showNumber 45 gives 45/20+1 = 3, and 40 gives 2.
					totalPages = result.videoResult.showNumber % 20 == 0 ? result.videoResult.showNumber
							/ 20
							: result.videoResult.showNumber / 20 + 1;
					hotSearchTextView.setText("搜索结果 (" + result.videoResult.showNumber + ")");
					// Appends rather than replaces, because search() already cleared the list for
					// page 1 and later pages add onto it; only the first scoped list is used.
					listVideos.addAll(result.videoResult.scopedVideosList.get(0).videos);
					if (adaptergv == null) {
						adaptergv = new SearchListGridAdapter(listVideos);
						gv.setAdapter(adaptergv);
					} else {
						adaptergv.notifyDataSetChanged();
					}
					if (listVideos.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.INVISIBLE);
						gv.setVisibility(View.VISIBLE);
					}
				} else {
					gv.setVisibility(View.INVISIBLE);
					noData.setVisibility(View.VISIBLE);
					hotSearchTextView.setText("搜索结果 (0)");
				}
				dismissProgressDialog();
			}
		};
		
		// Failures here only dismiss the hot-search progress dialog.
		hotSearchEventHandler = new HttpEventHandler<HotSearchResult>() {

			@Override
			public void httpFailHandler() {
				dismissProgressDialog();
			}

			@Override
			public void httpSuccessHandler(HotSearchResult result) {
				// Hot items replace whatever the list held before.
				listVideos.clear();
				if (result != null && result.items != null) {
					listVideos.addAll(result.items);
					
					if (adaptergv == null) {
						adaptergv = new SearchListGridAdapter(listVideos);
						gv.setAdapter(adaptergv);
					} else {
						adaptergv.notifyDataSetChanged();
					}
					
					if (listVideos.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.INVISIBLE);
						gv.setVisibility(View.VISIBLE);
					}
				} else {
					gv.setVisibility(View.INVISIBLE);
					noData.setVisibility(View.VISIBLE);
				}
				dismissProgressDialog();
			}
		};
		
		hotSearch();
	}

	private void initGridView() {
		input_tv = (TextView) findViewById(R.id.input_tv);
		hotSearchTextView = (TextView) findViewById(R.id.hot_search);
		// TYPE_NULL keeps the system input method off this view; its text changes only through the
		// soft keyboard.
		input_tv.setInputType(InputType.TYPE_NULL);
		skbContainer = (SoftKeyboardView) this.findViewById(R.id.skbv_layout);
		skbContainer.setInputStyle(R.style.FullscreenKeyBoardInputNumStyle);
		gv = (GridView) findViewById(R.id.videos);

		gv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "gv_onfocuschange:" + hasFocus);
				// On gaining focus, shows the highlight selector and marks the selected item's
				// title; on losing it, unmarks every visible title and makes the selector
				// transparent, so no highlight remains.
				if (hasFocus) {
					gv.setSelector(getResources().getDrawable(R.drawable.guide_button_selected_bg));
					View item = gv.getSelectedView();
					if (item != null) {
						View txt = item.findViewById(R.id.title);
						if (txt != null) {
							txt.setSelected(true);
						}
					}
				} else {
					for (int i = 0; i < gv.getChildCount(); i++) {
						View childItem = gv.getChildAt(i);
						View txt = childItem.findViewById(R.id.title);
						if (txt != null) {
							txt.setSelected(false);
						}
					}
					gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
				}
			}
		});
		findViewById(R.id.gv_layout).setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "gv_container_hasfocus:" + hasFocus);
				// Focus landing on the grid container is redirected: to the keyboard when there
				// are no results, and to the grid when there are.
				if (hasFocus && listVideos != null && listVideos.size() == 0) {
					gv.clearFocus();
					skbContainer.requestFocus();
				}
				if (hasFocus && listVideos != null && listVideos.size() > 0) {
					gv.requestFocus();
					skbContainer.clearFocus();
				}
			}

		});

		skbContainer.setFocushChangeCallBack(new SoftKeyboardView.OnSoftKeyBoardViewFocusChange() {

			public void onFocucChange(boolean hasFocus) {
				// Leaving the keyboard moves focus to the grid only if it has items; entering the
				// keyboard makes the grid unfocusable, so D-pad moves stay on the keys.
				if (!hasFocus) {
					if (listVideos != null && listVideos.size() > 0) {
						gv.setFocusable(true);
						gv.setFocusableInTouchMode(true);
						gv.requestFocus();
					}
				} else {
					gv.clearFocus();
					gv.setFocusable(false);
					gv.setFocusableInTouchMode(false);
				}
			}
		});
		gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting while the last or second-to-last item is visible, for example last
				// visible position 18 of 20 items, requests the next page ahead of time.
				int lastPosition = gv.getLastVisiblePosition();
				if (lastPosition == listVideos.size() - 1 || lastPosition == listVideos.size() - 2) {
					loadingNextPage();
				}

				// While the grid is unfocusable, the posted task clears the selected title's state
				// once the selection has reached the item view.
				if (!gv.isFocusable()) {
					gv.post(new Runnable() {

						@Override
						public void run() {
							View v = gv.getSelectedView();
							if (v != null) {
								v.findViewById(R.id.title).setSelected(false);
							}

						}
					});
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				Log.d(TAG, "on nothing selected");
			}

		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes listVideos directly because the adapter is built on that
				// same list.
				TVSportsUtils.playVideo(getActivityContext(), listVideos.get(position).id);
			}
		});

		noData = findViewById(R.id.nofind);
		skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {

			public void onCommitText(SoftKey softKey) {

				// Key code 1000 deletes the last character, 2000 clears the text, and any other
				// key appends its label.
				if (softKey.getKeyCode() == 1000) {
					if (input_tv.getText().length() >= 1) {
						input_tv.setText(input_tv.getText().subSequence(0, input_tv.getText().toString().length() - 1));
					}
				} else if (softKey.getKeyCode() == 2000) {
					input_tv.setText("");
				} else {
					input_tv.setText(input_tv.getText() + softKey.getKeyLabel());
				}
				// Every key press, including delete and clear, starts a fresh search with the
				// whole text.
				search(input_tv.getText().toString());
			}
		});

	}

	
	final void loadingNextPage() {
		// Stops once the last page is reached; with totalPages 3, calls made after page 3 do
		// nothing.
		if (currentPageIndex == totalPages) {
			return;
		} else {
			currentPageIndex++;
		}
		volley = new GetSearchResultListViaKeywordVolley(currentPageIndex, 20, keyword);
		// The handler captures the current generation, so this page is dropped if a new search
		// starts before it returns.
		volley.setHttpEventHandler(currentSearchHandler(), TAG, SearchVideosResult.class);
		CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
		showProgressDialog("正在为您加载搜索数据");

	}

	final void search(String keyword) {
		// Clearing the list and bumping searchGeneration first makes replies to earlier queries
		// ignored and restarts paging from 1.
		listVideos.clear();
		searchGeneration++;
		this.keyword = keyword;
		currentPageIndex = 1;
		// An empty query sends no request and just shows the no-data state with a zero count.
		if (TextUtils.isEmpty(keyword)) {
			noData.setVisibility(View.VISIBLE);
			if(rv != null){
				rv.setVisibility(View.GONE);
			}
			if(gv != null){
				gv.setVisibility(View.GONE);
			}
			hotSearchTextView.setText("搜索结果 (0)");
			dismissProgressDialog();
			return;
		}
		volley = new GetSearchResultListViaKeywordVolley(currentPageIndex, 20, keyword);
		volley.setHttpEventHandler(currentSearchHandler(), TAG, SearchVideosResult.class);
		CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
		showProgressDialog("正在为您搜索数据");
	}

	private HttpEventHandler<SearchVideosResult> currentSearchHandler() {
		// Example: typing "a" and then "ab" gives generations 1 and 2; if the reply for "a"
		// arrives afterwards, 1 differs from 2 and it is discarded, so it cannot append to the
		// "ab" results.
		final int generation = searchGeneration;
		return new HttpEventHandler<SearchVideosResult>() {
			@Override
			public void httpSuccessHandler(SearchVideosResult object) {
				if (generation == searchGeneration) {
					searchEventHandler.httpSuccessHandler(object);
				}
			}

			@Override
			public void httpFailHandler() {
				if (generation == searchGeneration) {
					searchEventHandler.httpFailHandler();
				}
			}
		};
	}

}
