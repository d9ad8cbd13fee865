/*
 * Lets the user pick filter values row by row and returns them to the caller as a string map.
 * onCreate finds the row container, creates the network handler and then reads the intent. Page
 * type 0 builds two local rows, order and property, from string resources. Page type 1 requests
 * competition data and on success builds cascading season, format and round rows, where each
 * choice rebuilds the rows below. Every row comes from buildOneFilterView, whose clicks record
 * values in filterMapedValue; a click in a row flagged as the final level calls onSelectedFinshed,
 * which returns the map as RESULT_OK and exits.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityManager;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DisplayUtil;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.model.LiverCenterFilter;
import com.ixraren.tvsports.model.NewsInfo;
import com.ixraren.tvsports.view.CursorTableView;
import com.ixraren.tvsports.volleyrequest.GetLiveCenterCompetitionsVolley;
import com.ixraren.volley.HttpEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class FilterActivity extends BaseActivity {

    /**
     * Result-map keys for the local rows; the live-center rows use the literal keys seasonid,
     * formatid and roundid.
     */
    public static final String PROPERTY = "property";
    public static final String PROPERTY_NAME = "property_name";
    public static final String ORDER = "order";

    private final String TAG = "FilterActivity";

    private HttpEventHandler<NewsInfo> eventHandler;
    private HttpEventHandler<LiverCenterFilter> liveCenterEventHandler;

    private LinearLayout filter_container;

    /**
     * Holds the selections; recreated whenever a set of rows is built and returned whole by
     * onSelectedFinshed.
     */
    HashMap<String, String> filterMapedValue;
    /**
     * Name of the result extra; getData replaces it with the value from the intent.
     */
    private String resultBackName = "filterdata";

    /**
     * Builds the title label at the start of each row, with a fixed width and a right margin that
     * separates it from the choices.
     */
    private View buidTitleTv(String titleString) {

        TextView tv1 = new TextView(getActivityContext());
        LinearLayout.LayoutParams margenPparams = new LinearLayout.LayoutParams(
                (int) (getResources().getDimension(2131099889) * 2),
                LinearLayout.LayoutParams.MATCH_PARENT);
        margenPparams.setMargins(0, 0,
                (int) getResources().getDimension(R.dimen.tab_text_spacing), 0);
        tv1.setGravity(Gravity.CENTER);
        tv1.setLayoutParams(margenPparams);
        tv1.setTextColor(getResources().getColor(R.color.C004));
        tv1.setText(titleString);
        tv1.setTextSize(DisplayUtil.sp2px(getActivityContext(), 13));
        return tv1;
    }

    /**
     * 初始化排序和类型筛选.
     */
    private void buildListFilterView() {
        // 排序初始化
        filterMapedValue = new HashMap<String, String>();
        // Key and value arrays are read as parallel: the label at index i maps to the value at the
        // same index, so both arrays need equal length.
        final String[] tempOrderKey = getResources().getStringArray(R.array.order_key);
        final String[] tempOrderValue = getResources().getStringArray(R.array.order_value);

        ArrayList<String> temp1 = new ArrayList<String>();
        for (int i = 0; i < tempOrderKey.length; i++) {
            temp1.add(tempOrderKey[i]);
        }
        // The order row at index 0 only records its value; it is not a final level, so clicking it
        // does not close the screen.
        buildOneFilterView(0, "排序", temp1, 5, false, new OnClickCallBack() {

            @Override
            public void OnClick(int index, String valueString) {

                filterMapedValue.put(ORDER, tempOrderValue[index]);
            }
        });

        // 类型filter初始化
        final String[] tempPropertyKey = getResources().getStringArray(R.array.property_key);
        final String[] tempPropertyValue = getResources().getStringArray(R.array.property_value);

        ArrayList<String> temp2 = new ArrayList<String>();
        for (int i = 0; i < tempPropertyKey.length; i++) {
            temp2.add(tempPropertyKey[i]);
        }
        // The property row is the final level: a click records the value and its display name,
        // then finishes.
        buildOneFilterView(1, "类型", temp2, 5, true, new OnClickCallBack() {

            @Override
            public void OnClick(int index, String valueString) {
                filterMapedValue.put(PROPERTY, tempPropertyValue[index]);
                filterMapedValue.put(PROPERTY_NAME, tempPropertyKey[index]);
            }
        });
        // The first order and property values are the defaults, so the result holds both keys even
        // when only the property row is clicked; PROPERTY_NAME has no default but the finishing
        // click always sets it.
        filterMapedValue.put(ORDER, tempOrderValue[0]);
        filterMapedValue.put(PROPERTY, tempPropertyValue[0]);
    }

    /**
     * Puts one titled row of choices at position index in filter_container and returns false when
     * there are no labels. A row already at that index is removed with every row after it, which
     * is how picking a season clears the format and round rows. Example: with rows 0, 1 and 2
     * present, a call for index 1 removes 3 - 1 = 2 views, then inserts the new row at 1. The
     * removal comes before the null check, so a null label list still clears the rows beneath.
     */
    final boolean buildOneFilterView(int index, String title, ArrayList<String> btnText,
                                     int columnNum, final boolean isFinishedLevel, final OnClickCallBack callBack) {
        android.util.Log.d("TAG", "build one--begin--");
        if (filter_container.getChildAt(index) != null) {
            filter_container.removeViews(index, filter_container.getChildCount() - index);
        }

        if (btnText == null) {
            android.util.Log.d("TAG", "filter string array null, stop!!");
            return false;
        }

        LinearLayout tempLayout = new LinearLayout(this);
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        temp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.item_spacing_small));
        tempLayout.setLayoutParams(temp);

        View vTile = buidTitleTv(title);

        CursorTableView cursorTableView = new CursorTableView(this);
        LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cursorTableView.setLayoutParams(Layoutparams);
        cursorTableView.setLableStringArray(btnText);

        cursorTableView.setTextColor(getResources().getColor(R.color.C004));
        cursorTableView.setSelectedColor(getResources().getColor(R.color.C003));
        cursorTableView.setCursorTextColor(getResources().getColor(R.color.C008));

        cursorTableView.setColumnCount(columnNum);
        cursorTableView.setTextSize((int) getResources().getDimension(R.dimen.maintext_size));
        cursorTableView.setSelectedTextSize((int) getResources().getDimension(R.dimen.tab_font_size));
        cursorTableView.setItemWith((int) getResources().getDimension(R.dimen.item_width_small));
        cursorTableView.setItemHeight((int) getResources().getDimension(R.dimen.item_height));
        // The callback runs first, so the value is in the map before onSelectedFinshed reads it.
        cursorTableView.setOnItemClickListener(new CursorTableView.OnItemClickListener() {
            @Override
            public void onItemClick(String itemValue, int index) {
                if (callBack != null) {
                    callBack.OnClick(index, itemValue);
                }
                if (isFinishedLevel) {
                    onSelectedFinshed();
                }
            }
        });
        cursorTableView.setBackgroundResource(R.drawable.detail_back);
        tempLayout.setId(index);
        tempLayout.addView(vTile);
        tempLayout.addView(cursorTableView);
        filter_container.addView(tempLayout, index);

        // Only the first row takes focus when built; rows built later in response to a click do
        // not pull focus away.
        if (index == 0) {
            cursorTableView.requestFocus();
        }
        filter_container.invalidate();
        Log.d("TAG", "ADD ONE");
        return true;
    }

    /**
     * Reads the extras written by startFilterActivity; pagetype defaults to 1. The request is
     * prepared for any page type but queued only for type 1, with a progress dialog that
     * liveCenterEventHandler dismisses. Any other page type builds no rows.
     */
    private void getData() {
        int pageType = getIntent().getIntExtra("pagetype", 1);
        String mCompetitionid = getIntent().getStringExtra("competionid");
        String mCataId = getIntent().getStringExtra("cataid");
        resultBackName = getIntent().getStringExtra("resultBackName");
        GetLiveCenterCompetitionsVolley liverCenterFilterDataUrl = new GetLiveCenterCompetitionsVolley(
                mCataId, mCompetitionid, "-1", null, null);
        // Passes the handler reference held at this moment, which is why init must run before
        // getData.
        liverCenterFilterDataUrl.setHttpEventHandler(liveCenterEventHandler, TAG,
                LiverCenterFilter.class);

        if (pageType == 0) {
            buildListFilterView();
        } else if (pageType == 1) {

            CommonApplication.getRequestQueue().add(
                    liverCenterFilterDataUrl.getJsonObjectRequest());
            showProgressDialog("正在请求数据");
        }

    }

    /**
     * Like the round and season helpers, returns null rather than an empty list for null or empty
     * input, which buildOneFilterView treats as a stop without adding a row.
     */
    final ArrayList<String> getFormatArrayString(List<LiverCenterFilter.Format> result) {
        ArrayList<String> array = null;
        if (result != null && result.size() > 0) {
            array = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                array.add(result.get(i).formatTitle);
            }
        }
        return array;
    }

    final ArrayList<String> getRoundArrayString(List<LiverCenterFilter.Round> result) {
        ArrayList<String> array = null;
        if (result != null && result.size() > 0) {
            array = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                array.add(result.get(i).roundTitle);
            }
        }
        return array;
    }

    private ArrayList<String> getSeaonArrayString(List<LiverCenterFilter.Season> result) {
        ArrayList<String> array = null;
        if (result != null && result.size() > 0) {
            array = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                array.add(result.get(i).seasonTitle);
            }
        }
        return array;
    }

    private void init() {
        // Both outcomes dismiss the progress dialog shown in getData; only a non-null result
        // builds rows.
        liveCenterEventHandler = new HttpEventHandler<LiverCenterFilter>() {

            @Override
            public void httpSuccessHandler(LiverCenterFilter eventObj) {
                dismissProgressDialog();
                if (eventObj != null) {
                    buildLiveCenterFilterView(eventObj);
                } else {
                    showToast("filter null");
                }
            }

            @Override
            public void httpFailHandler() {
                dismissProgressDialog();
                showToast("error");
            }

        };

    }

    private void initUI() {
        filter_container = (LinearLayout) findViewById(R.id.filter_container);
    }

    /**
     * Both overloads write the same extras; the result goes to whichever activity or fragment made
     * the call, under reqestCode.
     */
    public static void startFilterActivity(Activity activity, int pagetype, String
            cataid, String competitionid, int reqestCode, String ResultBack) {
        Intent intent = new Intent(activity, FilterActivity.class);
        intent.putExtra("pagetype", pagetype);
        intent.putExtra("competionid", competitionid);
        intent.putExtra("cataid", cataid);
        intent.putExtra("resultBackName", ResultBack);
        activity.startActivityForResult(intent, reqestCode);
    }

    public static void startFilterActivity(Fragment fragment, int pagetype, String
            cataid, String competitionid, int reqestCode, String ResultBack) {
        Intent intent = new Intent(fragment.getActivity(), FilterActivity.class);
        intent.putExtra("pagetype", pagetype);
        intent.putExtra("competionid", competitionid);
        intent.putExtra("cataid", cataid);
        intent.putExtra("resultBackName", ResultBack);
        fragment.startActivityForResult(intent, reqestCode);
    }

    /**
     * Call back method for build filter.
     */
    protected void buildLiveCenterFilterView(LiverCenterFilter liverCenterFilter) {

        // Only the first competition is used. An empty or missing competition list reaches the
        // toast.
        if (liverCenterFilter.competition != null && !liverCenterFilter.competition.isEmpty()
                && liverCenterFilter.competition.get(0).season != null) {

            // Builds a three-level cascade from the first competition: season as row 0, format as
            // row 1, round as row 2. Each choice stores "id|title" and builds the next row from
            // the chosen entry's children. Example: a season with seasonid 7 and title A is stored
            // as "7|A" under seasonid.
            filterMapedValue = new HashMap<String, String>();
            final List<LiverCenterFilter.Season> seasonList = liverCenterFilter.competition.get(0).season;
            buildOneFilterView(0, "赛季", this.getSeaonArrayString(seasonList), 5, false,
                    new OnClickCallBack() {

                        @Override
                        public void OnClick(int index, String valueString) {

                            filterMapedValue.put("seasonid",
                                    seasonList.get(index).seasonid + "|"
                                            + seasonList.get(index).seasonTitle);
                            final List<LiverCenterFilter.Format> datalist = seasonList.get(index).format;
                            // A season whose format list is null or empty gets no format row, so
                            // no round can be picked and the screen stays open.
                            buildOneFilterView(1, "赛制", getFormatArrayString(datalist), 5, false,
                                    new OnClickCallBack() {

                                        @Override
                                        public void OnClick(final int _index, String valueString) {

                                            filterMapedValue.put(
                                                    "formatid", datalist
                                                    .get(_index).formatid
                                                    + "|"
                                                    + datalist.get(_index).formatTitle);

                                            // The 7-column round row is the only final level here;
                                            // _index is final so the round callback can still look
                                            // up the chosen format's rounds.
                                            buildOneFilterView(
                                                    2,
                                                    "轮次",
                                                    getRoundArrayString(datalist.get(_index).round),
                                                    7,
                                                    true,
                                                    new OnClickCallBack() {

                                                        @Override
                                                        public void OnClick(int roundIndex,
                                                                            String valueString) {
                                                            filterMapedValue
                                                                    .put("roundid",
                                                                            datalist.get(_index
                                                                            ).round
                                                                                    .get(roundIndex).roundid
                                                                                    + "|"
                                                                                    + datalist.get(
                                                                                    _index).round.get(
                                                                            roundIndex).roundTitle);
                                                        }
                                                    });

                                        }
                                    });
                        }
                    });
        } else {
            showToast("filter seanon null");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity_layout);

        TVSportsUtils.displayDeviceInfo(this
                .getApplicationContext());

        // initUI must come before getData because page type 0 builds rows at once into
        // filter_container, and init must come before it so the request gets a non-null handler.
        initUI();
        init();
        getData();

    }

    /**
     * When all data-filter finished, call on OnSelectedFinshed method.
     */
    protected void onSelectedFinshed() {

        // Logs every entry, then returns the whole map as a Serializable extra under
        // resultBackName before closing through ActivityManager.
        Object[] keySet = filterMapedValue.keySet().toArray();

        for (int i = 0; i < keySet.length; i++) {

            android.util.Log.d(TAG, keySet[i] + "" + filterMapedValue.get(keySet[i]));
        }

        Intent tempIntent = new Intent();

        tempIntent.putExtra(resultBackName, filterMapedValue);
        setResult(Activity.RESULT_OK, tempIntent);
        ActivityManager.exitCurrent();

    }

    /**
     * Receives the clicked index and label; each implementation uses the index on its own parallel
     * array or list.
     */
    interface OnClickCallBack {
        void OnClick(int index, String valueString);
    }
}
