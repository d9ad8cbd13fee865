/*
 * Builds and shows a dialog with two selectable rows, a sort order and a category. Each row is a
 * CursorTableView filled from string-array resources. Clicks store ids in filterMapedValue, which
 * starts with the first order id and the first category id. A click in the second row, which is
 * marked last, dismisses the dialog and passes the stored order and property to the
 * FilterInterface callback, such as GeneralSportsPresenter.conditionSelected. getPropertyName
 * returns the chosen category label, which stays null until a category is clicked.
 */
package com.ixraren.tvsports.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.CursorTableView;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterDialogView {

    /**
     * Because this field is static, every instance shares the context from the most recently
     * constructed one.
     */
    private static Context mContext;

    public final static String ORDER = "order";
    public final static String PROPERTY = "property";
    public final static String PROPERTY_NAME = "property_name";

    /**
     * Uses the keys ORDER, PROPERTY and PROPERTY_NAME. Only a category click sets PROPERTY_NAME.
     */
    private HashMap<String, String> filterMapedValue;

    private LinearLayout filter_container;

    private Dialog filterDialog = null;

    private FilterInterface selectCallback;

    /**
     * filter_container must be found before buildListFilterView runs, because that method adds the
     * rows into it.
     */
    public FilterDialogView(Context context, FilterInterface callback) {
        this.mContext = context;
        selectCallback = callback;
        filterDialog = new Dialog(context, R.style.dialog_filter);
        View filterView = LayoutInflater.from(context).inflate(R.layout.activity_filter, null);

        // Scales the inflated layout through SizeUtil before any rows exist. Each row's inner
        // layout is scaled separately when it is built.
        SizeUtil.getInstance(mContext).resetViewWithScale(filterView);

        // init cursor table view
        filter_container = (LinearLayout) filterView.findViewById(R.id.filter_container);
        buildListFilterView();
        filterDialog.setContentView(filterView);
    }

    public static FilterDialogView createFilterDialog(Context context, FilterInterface callback) {
        return new FilterDialogView(context, callback);
    }

    /**
     * to show filter dialog
     */
    public void showFilterDialog() {
        // The guard avoids calling show on a dialog that is already visible.
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    public String getPropertyName(){
        return filterMapedValue.get(PROPERTY_NAME);
    }

    private void buildListFilterView() {
        filterMapedValue = new HashMap<String, String>();
        // Labels and ids come from parallel arrays, so a click at a given position maps to orderid
        // at that position. The id array must be at least as long as the label array.
        final String[] filterString = mContext.getResources()
                .getStringArray(R.array.order);
        final String[] orderid = mContext.getResources().getStringArray(R.array.orderid);
        ArrayList<String> fArrayList = new ArrayList<String>();
        for (int i = 0; i < filterString.length; ++i) {
            fArrayList.add(filterString[i]);
        }
        // Row 0 holds the sort order in 6 columns of 170 by 120 cells before scaling. It is not
        // last, so a click only records the order.
        buildOneFilterView(0, "排序", fArrayList, 170, 120, 6, false, new OnClickCallBack() {
            @Override
            public void OnClick(int position, String str) {
                filterMapedValue.put(ORDER, orderid[position]);
            }
        });
        final String[] filterString1 = mContext.getResources()
                .getStringArray(R.array.cata);
        final String[] cataid = mContext.getResources()
                .getStringArray(R.array.cataid);
        ArrayList<String> cArrayList = new ArrayList<String>();
        for (int i = 0; i < filterString1.length; ++i) {
            cArrayList.add(filterString1[i]);
        }
        // Row 1 is last, so a click records both the id and the label, then the listener dismisses
        // the dialog and reports the choice.
        buildOneFilterView(1, "类型", cArrayList, 170, 120, 6, true, new OnClickCallBack() {
            @Override
            public void OnClick(int position, String str) {
                filterMapedValue.put(PROPERTY, cataid[position]);
                filterMapedValue.put(PROPERTY_NAME, filterString1[position]);
            }
        });
        // These defaults let a category click alone still report an order. They match
        // setCurrentCursorIndex(0) on each row.
        filterMapedValue.put(ORDER, orderid[0]);
        filterMapedValue.put(PROPERTY, cataid[0]);
    }

    /**
     * Adds the row at index order. Any existing child at that index, and all children after it,
     * are removed first. itemSpaceV becomes the item width, itemSpaceH the item height, and i the
     * column count. Returns false only when filterString is null.
     */
    private boolean buildOneFilterView(int order, String title, ArrayList<String> filterString, int itemSpaceV, int itemSpaceH, int i, boolean isLast, final OnClickCallBack callback) {

        Log.d("TAG", "build one--begin--" + order);
        boolean ok = true;

        if (filter_container.getChildAt(order) != null) {
            // Example: with two rows present and order 0, this removes 2 children, so rebuilding
            // row 0 also drops row 1.
            filter_container.removeViews(order, filter_container.getChildCount() - order);
        }

        if (filterString == null) {
            Log.d("TAG", "filter string array null, stop!!");
            ok = false;
        } else {

            LinearLayout ll = new LinearLayout(mContext);

            ll.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 20);

            ll.setLayoutParams(lp);

            ll.addView(buildTitleTv(title));

            LinearLayout ll2 = new LinearLayout(mContext);
            ll2.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ll2.setPadding(20, 15, 20, 15);
            ll2.setBackgroundResource(R.color.dark_blue);
            ll2.setLayoutParams(lp2);

            CursorTableView filterCursorTableView = new CursorTableView(mContext);
            filterCursorTableView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            filterCursorTableView.setLableStringArray(filterString);
            filterCursorTableView.setTextColor(mContext.getResources().getColor(R.color.white_40transparent));
            filterCursorTableView.setSelectedColor(mContext.getResources().getColor(R.color.white));
            filterCursorTableView.setCursorTextColor(mContext.getResources().getColor(R.color.light_blue));
            filterCursorTableView.setColumnCount(i);
            filterCursorTableView.setTextSize(SizeUtil.getInstance(mContext).resetInt(30));
            filterCursorTableView.setItemWith(SizeUtil.getInstance(mContext).resetInt(itemSpaceV));
            filterCursorTableView.setItemHeight(SizeUtil.getInstance(mContext).resetInt(itemSpaceH));
            // Copied into a final local so the anonymous listener can read it.
            final boolean finish = isLast;
            filterCursorTableView.setOnItemClickListener(new CursorTableView.OnItemClickListener() {
                @Override
                public void onItemClick(String lable, int position) {
                    // The row callback runs first, so the map holds the new choice before it is
                    // reported.
                    if (callback != null) {
                        callback.OnClick(position, lable);
                    }
                    if (finish) {
                        filterDialog.dismiss();
                        if (selectCallback != null) {
                            selectCallback.conditionSelected(filterMapedValue.get(ORDER), filterMapedValue.get(PROPERTY));
                        }
                    }
                }
            });

            filterCursorTableView.setBackgroundResource(R.color.dark_blue);
            filterCursorTableView.setCurrentCursorIndex(0);
            ll2.addView(filterCursorTableView);

            // The row's view id is its index.
            ll.setId(order);
            ll.addView(ll2);
            SizeUtil.getInstance(mContext).resetViewWithScale(ll2);

            filter_container.addView(ll, order);
            // Only the first row requests focus, so the dialog opens with the order row focused.
            if (order == 0) {
                filterCursorTableView.requestFocus();
            }
            filter_container.invalidate();
            Log.d("TAG", "ADD ONE");
        }
        return ok;
    }

    /**
     * 构造一个标题TextView
     */
    private View buildTitleTv(String title) {

        TextView tv = new TextView(mContext);
        // The title uses a fixed 170 px width and 30 px text, and it is not passed through
        // SizeUtil.
        LayoutParams tvlp = new LayoutParams(170, LayoutParams.MATCH_PARENT);
        tvlp.setMargins(0, 0, 0, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(tvlp);
        tv.setTextColor(mContext.getResources().getColor(R.color.white_60transparent));
        tv.setText(title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        return tv;
    }

    /**
     * Per-row hook that receives the clicked position and label.
     */
    private interface OnClickCallBack {
        void OnClick(int position, String str);
    }

    /**
     * Receives the ORDER and PROPERTY ids held in filterMapedValue.
     */
    public interface FilterInterface {
        public void conditionSelected(String order, String property);
    }
}
