/*
 * Shows a paged grid of sports items fetched over HTTP and lets the user narrow it through a
 * two-row filter dialog opened with MENU. onCreateView binds the views and runs initViews, which
 * sets up the adapter and the dialog. It then runs initHttpEventHandler and requests page 1
 * through getDatas. Each reply goes to showDatasInViews, which accepts only the page equal to
 * mLoadPageIndex and then advances it, and loadMore asks for further pages up to
 * mMaxLoadPageIndex. Filter picks are kept in filterMapedValue; a pick in the last row calls
 * onSelectedFinshed, which resets paging and reloads when order or property changed.
 */
package com.ixraren.tvsports.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.CommonGridViewAdapter;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.listener.OnFragmentKeyListener;
import com.ixraren.tvsports.model.GeneralNewsInterface;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.view.CommonGridView;
import com.ixraren.tvsports.view.CommonGridView.LoadListener;
import com.ixraren.tvsports.view.CursorTableView;
import com.ixraren.tvsports.view.CursorTableView.OnItemClickListener;
import com.ixraren.tvsports.volleyrequest.GetGeneralSportsInfoVolley;
import com.ixraren.volley.HttpEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralSportsFragment extends BaseFragment implements OnFragmentKeyListener, LoadListener {
    private static final int FILTER_REQUEST_CODE = 0x11;

    private static final String RESULT_BACK_NAME = "filter_data";
    /**
     * Next page to request, 1-based; it advances only when a reply for exactly this page arrives.
     */
    private int mLoadPageIndex = 1;
    /**
     * Page count from the first accepted reply; 0 means unknown, so loadMore sends nothing (1 <= 0
     * is false) until page 1 has arrived.
     */
    private int mMaxLoadPageIndex;
    private CommonGridViewAdapter<GeneralSportsBean> mAdapter;
    /**
     * Backing list shared with mAdapter and read by position on item click; reset clears it and
     * showDatasInViews appends to it.
     */
    ArrayList<GeneralSportsBean> mVBeanList = new ArrayList<GeneralSportsBean>();

    private HttpEventHandler<GeneralNewsInterface> mHttpEventHandler;

    private TextView mNoDataTips;
    private TextView mTitleTextView;
    TextView mSubTitle;
    private View mMenuTipLayout;
    private View mLoadingView;

    CommonGridView mGridView;

    protected static final String TAG = GeneralSportsFragment.class.getCanonicalName();

    private static final int ONE_PAGE_NUM = 30;

    /**
     * Keys used in filterMapedValue.
     */
    public static final String ORDER = "order";
    public static final String PROPERTY = "property";
    public static final String PROPERTY_NAME = "property_name";
    /**
     * Sort and type sent with each request; a null mProperty means no type filter. Only reset
     * replaces them.
     */
    private String mOrder = "n";
    private String mProperty = null;
    /**
     * Type label from the last filter pick; it becomes the subtitle once the next reply succeeds.
     */
    String newProperty_name = null;

    /**
     * Turns true at the first non-empty page and is not set back in this class; MENU needs it to
     * open the filter.
     */
    private boolean hasData;

    private LinearLayout filter_container;

    /**
     * Current pick per key; buildListFilterView creates it again with defaults.
     */
    HashMap<String, String> filterMapedValue;

    private Dialog filterDialog = null;

    /*
     * create about the filtrate page ui elements
     */
    private View buidTitleTv(String labStr) {
        TextView titletv = new TextView(getActivity());
        // Label width is twice width_121px; its height fills the row.
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams((int) (1.0f * 2 * getResources()
                .getDimension(R.dimen.width_121px)), LinearLayout.LayoutParams.MATCH_PARENT);
        lpTitle.setMargins(0, 0, (int) getResources().getDimension(R.dimen.height_45px), 0);
        titletv.setGravity(Gravity.CENTER);
        titletv.setLayoutParams(lpTitle);
        titletv.setTextColor(getResources().getColor(R.color.text_general_color));
        titletv.setText(labStr);
        titletv.setTextSize(getResources().getDimensionPixelOffset(R.dimen.text_size_general));
        return titletv;
    }

    /**
     * Builds the sort row at index 0 and the type row at index 1. Each pair of display and request
     * arrays is parallel, so the label at pos maps to the request value at the same pos.
     */
    private void buildListFilterView() {
        filterMapedValue = new HashMap<String, String>();

        // sort build
        final String[] filterStringOrder = getResources().getStringArray(R.array.filter_str_array);
        final String[] filterRequestOrder = getResources().getStringArray(R.array.filter_request_array);
        ArrayList<String> subFilterStringOrder = new ArrayList<String>();
        for (int i = 0; i < filterStringOrder.length; i++) {
            subFilterStringOrder.add(filterStringOrder[i]);
        }
        // The sort row is not last, so a pick only records ORDER and the dialog stays open.
        buildOneFilterView(0, "排序", subFilterStringOrder, 5, false, new OnClickCallBack() {
            @Override
            public void OnClick(int pos, String info) {
                filterMapedValue.put(ORDER, filterRequestOrder[pos]);
            }
        });

        // typeBuild
        final String[] subfilterStringType = getResources().getStringArray(R.array.filter_list_type_name);
        final String[] subfilterStringTypeRequest = getResources().getStringArray(R.array.filter_list_type_value);

        ArrayList<String> subFilterStringType = new ArrayList<String>();
        for (int i = 0; i < subfilterStringType.length; i++) {
            subFilterStringType.add(subfilterStringType[i]);
        }
        // The type row is last, so a pick records PROPERTY and PROPERTY_NAME and then calls
        // onSelectedFinshed.
        buildOneFilterView(1, "类型", subFilterStringType, 5, true, new OnClickCallBack() {
            @Override
            public void OnClick(int pos, String info) {
                filterMapedValue.put(PROPERTY, subfilterStringTypeRequest[pos]);
                filterMapedValue.put(PROPERTY_NAME, subfilterStringType[pos]);
            }
        });

        // Seeds the defaults so ORDER and PROPERTY exist even if a row is never touched.
        // PROPERTY_NAME is not seeded, so the subtitle keeps its value until a type is picked.
        filterMapedValue.put(ORDER, filterRequestOrder[0]);
        filterMapedValue.put(PROPERTY, subfilterStringTypeRequest[0]);
    }

    private boolean buildOneFilterView(int viewId, String lab, ArrayList<String> subType, int columeNum,
            boolean isLastBuild, OnClickCallBack callBack) {
        boolean added = false;
        Log.d("TAG", "build one--begin--" + viewId);
        // Removes the row at viewId and every row after it, so rebuilding row 0 drops row 1; rows
        // must be built in index order.
        if (filter_container.getChildAt(viewId) != null) {
            filter_container.removeViews(viewId, filter_container.getChildCount() - viewId);
        }

        // A null list adds nothing and returns false, but the removal above has already happened.
        if (subType == null) {
            Log.d("TAG", "filter string array null, stop!!");
        } else {
            LinearLayout columeL = new LinearLayout(getActivity());
            columeL.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams columeLayoutL = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            columeLayoutL.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.height_36px));
            columeL.setLayoutParams(columeLayoutL);

            columeL.addView(buidTitleTv(lab));
            CursorTableView cursorTable = new CursorTableView(getActivity());
            cursorTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            cursorTable.setLableStringArray(subType);

            cursorTable.setTextColor(getResources().getColor(R.color.text_general_color));
            cursorTable.setSelectedColor(getResources().getColor(R.color.text_unfocus_color));
            cursorTable.setCursorTextColor(getResources().getColor(R.color.text_focus_color));
            cursorTable.setColumnCount(columeNum);
            cursorTable.setTextSize((int) getResources().getDimension(R.dimen.text_size_9px));
            cursorTable.setSelectedTextSize((int) getResources().getDimension(R.dimen.text_size_normal));
            cursorTable.setItemWith((int) getResources().getDimension(R.dimen.width_95px));
            cursorTable.setItemHeight((int) getResources().getDimension(R.dimen.height_55px));
            cursorTable.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String str, int position) {
                    if (callBack != null) {
                        callBack.OnClick(position, str);
                    }

                    // Only the row built with isLastBuild ends the selection and applies it.
                    if (isLastBuild) {
                        onSelectedFinshed();
                    }
                }
            });

            cursorTable.setBackgroundResource(R.drawable.filter_content_background);
            // Each new row starts with its cursor on index 0, which matches the defaults seeded in
            // buildListFilterView.
            cursorTable.setCurrentCursorIndex(0);
            columeL.setId(viewId);
            columeL.addView(cursorTable);
            // Inserting at index viewId needs rows 0 to viewId-1 to exist already; building in
            // index order ensures that.
            filter_container.addView(columeL, viewId);
            // Only the sort row takes focus, so D-pad navigation starts there.
            if (viewId == 0) {
                cursorTable.requestFocus();
            }
            filter_container.invalidate();
            added = true;
            Log.d("TAG", "ADD ONE");
        }

        return added;
    }

    interface OnClickCallBack {
        public void OnClick(int pos, String info);
    }

    /**
     * num is only logged; every request asks for ONE_PAGE_NUM items of page mLoadPageIndex with
     * the current mOrder and mProperty. The reply goes to mHttpEventHandler, which must be set
     * before this runs.
     */
    private void getDatas(int num, String tag) {
        LogUtils.d("getDatas() num = " + num);
        // The loading flag is raised before sending and cleared by both handler callbacks; MENU is
        // ignored while it is up.
        mGridView.setDataLoadding(true);
        showLoadProgress(true);
        GetGeneralSportsInfoVolley volley = new GetGeneralSportsInfoVolley(mLoadPageIndex, ONE_PAGE_NUM, tag, mOrder,
                mProperty);
        volley.setHttpEventHandler(mHttpEventHandler, getClass().getSimpleName(), GeneralNewsInterface.class);
        CommonApplication.getRequestQueue().add(volley.getJsonObjectRequest());
    }

    private void initFilterDialog() {
        View view = null;
        // The dialog is created once and reused.
        if (filterDialog == null) {
            filterDialog = new Dialog(getContext(), R.style.dialog);
        }

        // The layout is inflated only while filter_container is null, so view holds it only on
        // that first call, which comes from initViews.
        if (filter_container == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.filter_layout, null);
            filter_container = (LinearLayout) view.findViewById(R.id.filter_container);
        }
        buildListFilterView();
        filterDialog.setContentView(view);
    }

    /**
     * Both callbacks clear the loading flag and hide the loading view. On success a non-null
     * result is passed to showDatasInViews.
     */
    private void initHttpEventHandler() {
        mHttpEventHandler = new HttpEventHandler<GeneralNewsInterface>() {
            @Override
            public void httpFailHandler() {
                LogUtils.d("httpFailHandler____ params = " + getParam());
                mGridView.setDataLoadding(false);
                showLoadProgress(false);
            }

            @Override
            public void httpSuccessHandler(GeneralNewsInterface result) {
                if (result != null) {
                    LogUtils.d("httpSucessHandler() result != null  params = " + getParam());
                    showDatasInViews(result);
                }
                // onSelectedFinshed sets newProperty_name before the reload, so the subtitle
                // changes when the filtered data arrives, not when the dialog closes.
                if (newProperty_name != null) {
                    mSubTitle.setText(newProperty_name);
                }
                mGridView.setDataLoadding(false);
                showLoadProgress(false);
            }
        };
    }

    private void initViews() {
        mTitleTextView.setText(getTitle());
        // A transparent selector hides the grid's default highlight.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setLoadListener(this);
        mAdapter = new CommonGridViewAdapter<GeneralSportsBean>(getActivity(), mVBeanList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mVBeanList, the same list the adapter shows; the play id string
                // is parsed to an Integer for playback.
                TVSportsUtils.playVideo(getContext(), Integer.valueOf(mVBeanList.get(position).getGeneralPlayId()));
                Log.d(TAG, "playid=" + mVBeanList.get(position).getGeneralPlayId());
            }
        });
        initFilterDialog();
    }

    /**
     * Back to page 1 with the page count unknown (0), so the next reply sets a fresh count; the
     * list is cleared so new results replace the old ones.
     */
    private void reset(String order, String property) {
        this.mOrder = order;
        this.mProperty = property;
        mMaxLoadPageIndex = 0;
        mLoadPageIndex = 1;
        mVBeanList.clear();
        mNoDataTips.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void showFilterDialog() {
        // Calls show only when the dialog is not already showing.
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    final void showLoadProgress(boolean isLoading) {
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMore() {
        LogUtils.d("loadMore() mLoadPageIndex = " + mLoadPageIndex + "; mMaxLoadPageIndex = " + mMaxLoadPageIndex);
        if (mLoadPageIndex <= mMaxLoadPageIndex) {
            getDatas(ONE_PAGE_NUM, getParam());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initViews, and the handler created before the first getDatas.
        View v = inflater.inflate(R.layout.fragment_general_sports, container, false);
        mGridView = (CommonGridView) v.findViewById(R.id.volleyImagesGridView);
        mNoDataTips = (TextView) v.findViewById(R.id.no_data_tips);
        mSubTitle = (TextView) v.findViewById(R.id.sub_title);

        mTitleTextView = (TextView) v.findViewById(R.id.title_text_view);
        mMenuTipLayout = v.findViewById(R.id.menu_tip);
        mLoadingView = v.findViewById(R.id.loading);
        initViews();
        initHttpEventHandler();

        getDatas(ONE_PAGE_NUM, getParam());
        return v;
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
        case KeyEvent.KEYCODE_MENU:
            // Opens the filter only when no request is in flight and at least one item has loaded.
            if (!mGridView.isDataLoadding() && hasData)
                showFilterDialog();
            break;
        // D-pad right makes the grid focusable.
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            mGridView.setFocusable(true);
            break;
        default:
            break;
        }

        return false;
    }

    /**
     * Applies the dialog picks: it dismisses the dialog and reads the stored values. It reloads
     * only if order or property differ from the current ones.
     */
    protected void onSelectedFinshed() {
        String property_value = null;
        String order_value = null;
        Object[] arr = filterMapedValue.keySet().toArray();
        for (int i = 0; i < arr.length; i++) {
            Log.d(TAG, arr[i] + filterMapedValue.get(arr[i]));
        }
        filterDialog.dismiss();

        // Pulls each value by key; PROPERTY_NAME exists only after a type has been picked.
        for (Map.Entry<String, String> entry : filterMapedValue.entrySet()) {
            if (entry.getKey().equals(ORDER)) {
                order_value = entry.getValue();
            } else if (entry.getKey().equals(PROPERTY)) {
                property_value = entry.getValue();
            } else if (entry.getKey().equals(PROPERTY_NAME)) {
                newProperty_name = entry.getValue();
            }
        }

        // A type value of "-1" means no filter; it becomes null so it compares equal to the
        // default mProperty.
        if (property_value.equals("-1")) {
            property_value = null;
        }

        // A null-safe compare. E.g. with mOrder "n", mProperty null and picks "n" and "-1",
        // nothing reloads; any difference resets and requests page 1.
        if (order_value.equals(mOrder) && (property_value == null ? mProperty == null : property_value
                .equals(mProperty))) {

        } else {
            reset(order_value, property_value);
            getDatas(ONE_PAGE_NUM, getParam());
        }
    }

    protected void showDatasInViews(GeneralNewsInterface result) {
        // A reply for any page other than mLoadPageIndex is ignored, so late or repeated replies
        // add no rows.
        int loadedPageIndex = result.getPage();
        LogUtils.d("showDatasInViews()____page = " + loadedPageIndex + "; mLoadPageIndex = " + mLoadPageIndex);
        if (loadedPageIndex == mLoadPageIndex) {
            mLoadPageIndex++;
            List<GeneralSportsBean> datas = result.getDatas();
            // The page count is taken only from the first accepted reply after a reset.
            if (mMaxLoadPageIndex == 0) {
                mMaxLoadPageIndex = result.getPage_count();
            }
            // An empty or null page still advances the index but adds no rows.
            if (datas != null && datas.size() > 0) {
                if (!hasData) {
                    hasData = true;
                    mMenuTipLayout.setVisibility(View.VISIBLE);
                }
                mVBeanList.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }
            // The no-data tip shows only while the list is still empty after this page.
            if (mVBeanList == null || mVBeanList.size() == 0) {
                mNoDataTips.setVisibility(View.VISIBLE);
            } else {
                mNoDataTips.setVisibility(View.GONE);
            }
        }
    }

}
