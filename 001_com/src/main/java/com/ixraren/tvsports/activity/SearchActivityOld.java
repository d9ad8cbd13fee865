/*
 * Implements a remote-friendly search screen where an on-screen soft keyboard builds the query
 * text, and every key press reruns the search. On creation it first fills the grid with hot-search
 * items, then keyword results replace them and are paged in 20 at a time as the selection nears
 * the end of the grid. One listVideos instance backs the grid adapter for both kinds of result and
 * is changed in place. A generation counter stamps each keyword request so responses to superseded
 * queries are ignored, and focus moves between keyboard and grid depending on whether the list has
 * items.
 */
package com.ixraren.tvsports.activity;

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

/**
 * 已废弃 原搜索页面
 */
@Deprecated
public class SearchActivityOld extends BaseActivity {
    /**
     * Used both as the log tag and as the tag handed to setHttpEventHandler for each request.
     */
    private final String TAG = "SearchActivity";
    TextView input_tv, hotSearchTextView;
    SoftKeyboardView skbContainer;
    GridView gv;
    SearchListGridAdapter adaptergv;
    List<Video> listVideos;
    View noData;
    private String keyword;
    /**
     * One-based page counters; totalPages is recomputed from the server's showNumber on every
     * successful keyword response.
     */
    int currentPageIndex = 1;
    int totalPages = 1;
    private GetSearchResultListViaKeywordVolley volley;
    private GetHotSearchResultListVolley hotVolley;
    private HttpEventHandler<SearchVideosResult> searchEventHandler;
    private HttpEventHandler<HotSearchResult> hotSearchEventHandler;
    /**
     * Incremented by every search() call; handlers built by currentSearchHandler capture its value
     * and compare it on arrival.
     */
    private int searchGeneration;
    private GridRecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initGridView must run before initGVData, because the hot-search request started there
        // ends in handlers that use gv, noData and hotSearchTextView.
        setContentView(R.layout.activity_search);
        initGridView();
        initGVData();
    }

    /**
     * Clears results, bumps the generation so pending responses for the old keyword are dropped,
     * and restarts at page 1; an empty keyword shows the no-data view and sends no request.
     */
    final void search(String keyword) {
        listVideos.clear();
        searchGeneration++;
        this.keyword = keyword;
        currentPageIndex = 1;
        if (TextUtils.isEmpty(keyword)) {
            noData.setVisibility(View.VISIBLE);
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
            if (gv != null) {
                gv.setVisibility(View.GONE);
            }
            hotSearchTextView.setText("搜索结果 (0)");
            dismissProgressDialog();
        } else {
            // The page size of 20 must match the divisor used to compute totalPages in the success
            // handler.
            volley = new GetSearchResultListViaKeywordVolley(currentPageIndex, 20, keyword);
            volley.setHttpEventHandler(currentSearchHandler(), TAG, SearchVideosResult.class);
            CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
            showProgressDialog("正在为您搜索数据");
        }
    }

    /**
     * Loads pages only while currentPageIndex differs from totalPages, e.g. with totalPages 3 it
     * requests pages 2 and 3 and then stops. The index is advanced before the request;
     * httpFailHandler steps it back on failure.
     */
    final void loadingNextPage() {
        if (currentPageIndex != totalPages) {
            currentPageIndex += 1;
            volley = new GetSearchResultListViaKeywordVolley(currentPageIndex, 20, keyword);
            volley.setHttpEventHandler(currentSearchHandler(), TAG, SearchVideosResult.class);
            CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
            showProgressDialog("正在为您加载搜索数据");
        }
    }

    private void initGVData() {
        listVideos = new ArrayList<>();
        searchEventHandler = new HttpEventHandler<SearchVideosResult>() {

            @Override
            public void httpSuccessHandler(SearchVideosResult object) {
                // Only a non-empty scopedVideosList counts as a result, and only the videos of its
                // first entry are shown.
                if (null != object && null != object.videoResult && null != object.videoResult.scopedVideosList && object.videoResult.scopedVideosList.size() > 0) {
                    // Ceiling division by the page size: showNumber 45 gives 45/20 = 2 with
                    // remainder 5, so 3 pages; showNumber 40 gives exactly 2.
                    totalPages = object.videoResult.showNumber % 20 == 0 ? object.videoResult.showNumber / 20 : object.videoResult.showNumber / 20 + 1;
                    hotSearchTextView.setText("搜索结果 (" + object.videoResult.showNumber + ")");
                    // Appends rather than replaces, so successive pages accumulate in the grid;
                    // search() does the clearing for a new keyword.
                    listVideos.addAll(object.videoResult.scopedVideosList.get(0).videos);
                    // The adapter is created once over listVideos itself, so later in-place
                    // changes only need notifyDataSetChanged.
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
                    // Null or empty response: the grid is hidden and the result count shown as
                    // zero.
                    gv.setVisibility(View.INVISIBLE);
                    noData.setVisibility(View.VISIBLE);
                    hotSearchTextView.setText("搜索结果 (0)");
                }

                dismissProgressDialog();
            }

            @Override
            public void httpFailHandler() {
                showToast("网络错误");
                dismissProgressDialog();
                // Undoes the increment from loadingNextPage so the same page is requested again
                // next time; page 1 is never decremented.
                if (currentPageIndex != 1) {
                    currentPageIndex -= 1;
                }
            }
        };

        hotSearchEventHandler = new HttpEventHandler<HotSearchResult>() {

            @Override
            public void httpSuccessHandler(HotSearchResult object) {
                // Hot-search items replace whatever the list held, unlike keyword pages which
                // append.
                listVideos.clear();
                if (null != object && null != object.items) {
                    listVideos.addAll(object.items);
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

            @Override
            public void httpFailHandler() {
                showToast("网络错误");
                dismissProgressDialog();
            }
        };
        // The hot-search request fires once during creation; its handler is not gated by
        // searchGeneration.
        hotSearch();
    }

    private void hotSearch() {
        hotVolley = new GetHotSearchResultListVolley();
        hotVolley.setHttpEventHandler(hotSearchEventHandler, TAG, HotSearchResult.class);
        CommonApplication.getRequestQueue().add(hotVolley.getJsonObjectRequest());
        showProgressDialog("正在请求数据");
    }

    /**
     * Wraps the shared searchEventHandler with the generation current at request time. Example:
     * typing "a" sends generation 1, then "ab" sends generation 2; if the "a" response arrives
     * afterwards, 1 != 2 and it is discarded, so stale results never mix into the list.
     */
    private HttpEventHandler<SearchVideosResult> currentSearchHandler() {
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



    private void initGridView() {
        input_tv = (TextView) findViewById(R.id.input_tv);
        hotSearchTextView = (TextView) findViewById(R.id.hot_search_gridview);
        input_tv.setInputType(InputType.TYPE_NULL); // disable soft input  这样设置后软键盘则不再弹出，即使光标得到了焦点
        skbContainer = (SoftKeyboardView) findViewById(R.id.softKeyboardViewContainer);
        skbContainer.setInputStyle(R.xml.qwerty);
        gv = (GridView) findViewById(R.id.search_hot_gridview);
        gv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "gv_onfocuschange:" + hasFocus);
                if (hasFocus) {
                    // The focus selector is drawn only while the grid has focus, and the selected
                    // child's imageView2 is marked selected to match.
                    gv.setSelector(getResources().getDrawable(R.drawable.gv_search_focus));
                    
                    View childView = gv.getSelectedView();
                    if (childView != null) {
                        View v1 = childView.findViewById(R.id.imageView2);
                        if (v1 != null) {
                            v1.setSelected(true);
                        }
                    }
                } else {
                    // On losing focus, every visible child's imageView2 is deselected and the
                    // selector made transparent so no highlight remains.
                    for (int i = 0; i < gv.getChildCount(); i++) {
                        View v1 = gv.getChildAt(i).findViewById(R.id.imageView2);
                        if (v1 != null) {
                            v1.setSelected(false);
                        }
                    }
                    gv.setSelector(new ColorDrawable(0));
                }

            }
        });
        View gv_container = findViewById(R.id.gv_container);
        gv_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "gv_container_hasfocus:" + hasFocus);
                // Focus reaching the container is redirected: to the keyboard when there are no
                // items, otherwise into the grid.
                if (hasFocus && null != listVideos && listVideos.size() == 0) {
                    gv.clearFocus();
                    skbContainer.requestFocus();
                }
                if (hasFocus && null != listVideos && listVideos.size() > 0) {
                    gv.requestFocus();
                    skbContainer.clearFocus();
                }
            }
        });
        skbContainer.setFocushChangeCallBack(new SoftKeyboardView.OnSoftKeyBoardViewFocusChange() {
            @Override
            public void onFocucChange(boolean hasFoucuce) {
                // The grid is focusable only while the keyboard lacks focus and items exist; while
                // typing it is made unfocusable so D-pad navigation stays on the keys.
                if (!hasFoucuce) {
                    if (null != listVideos && listVideos.size() > 0) {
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

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Prefetches when the last visible position is the last or second-to-last index,
                // e.g. with 20 items a last visible position of 18 or 19 triggers loadingNextPage.
                int lastVisibalePosition = gv.getLastVisiblePosition();
                if (lastVisibalePosition == listVideos.size() - 1 || lastVisibalePosition == listVideos.size() - 2) {
                    loadingNextPage();
                }
                // While the keyboard owns focus, a selection change must not show the item
                // highlight; it is posted so it runs after the grid has updated its selected view.
                if (!gv.isFocusable()) {
                    gv.post(new Runnable() {
                        @Override
                        public void run() {
                            View selectedView = gv.getSelectedView();
                            if (selectedView != null)
                                selectedView.findViewById(R.id.imageView2).setSelected(false);
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(TAG, "on nothing selected");
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position indexes listVideos directly, which is valid because the adapter is
                // built over that same list.
                TVSportsUtils.playVideo(getActivityContext(), listVideos.get(position).id);
            }
        });
        noData = findViewById(R.id.noData);

        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {

            @Override
            public void onCommitText(SoftKey softKey) {
                // Key code 1000 removes the last character (ignored when the text is empty), 2000
                // clears the text, and any other key appends its label.
                if (softKey.getKeyCode() == 1000) {
                    if (input_tv.getText().length() >= 1) {
                    input_tv.setText(input_tv.getText()
                            .subSequence(0,
                                    input_tv.getText().toString().length() - 1));
                    }
                } else if (softKey.getKeyCode() == 2000) {
                    input_tv.setText("");
                } else {
                    input_tv.setText(input_tv.getText()
                            + softKey.getKeyLabel());
                }
                // Searches after every key, including delete and clear; clearing to an empty
                // string takes search()'s no-data branch without a request.
                search(input_tv.getText().toString());
            }
        });
    }

}
