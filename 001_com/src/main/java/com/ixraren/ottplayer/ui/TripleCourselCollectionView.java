/*
 * Shows a two-column carousel picker: a menu list wrapped with a title header on the left and a
 * program list on the right, both built from the entries passed to setData. setData stores the
 * entries and a starting index, then rebuilds the columns. buildSpringData supplies the column
 * models, and buildCollectionView links each column's left and right focus neighbours and the
 * lists each adapter refreshes. Focusing a menu entry reloads the program column with that entry's
 * programs, and choosing a program reports the shared leftIndex array to the callback. attach adds
 * the view and scrolls the menu to the stored index, and disattach removes it.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.data.bean.WrapperBean;
import com.ixraren.ottplayer.ui.Interface.ICourselCollection;
import com.ixraren.ottplayer.ui.Interface.OnListItemFocusedListener;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.ottplayer.ui.Interface.OnMultiListItemClickListener;
import com.ixraren.ottplayer.utils.HeaderViewBuilder;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;

import java.util.ArrayList;
import java.util.List;

public class TripleCourselCollectionView extends BaseMulitSpringListView implements ICourselCollection {
    private static final String TAG = "TripleCourselView";
    /**
     * Shared selection state: slot 0 holds the focused row of the text list built by
     * buildFirstView, slot 1 the focused menu row, and slot 2 the index field of the chosen
     * program. The callback is handed this same array object, so later writes show through to it.
     */
    private int[] leftIndex = new int[]{0, 0, 0};
    private List<CarsoulProgramListBean.DataBean> datas;
    private TextView header;
    /**
     * Menu row to scroll to when attached. setData sets it, and it is updated whenever a menu row
     * is selected, so a later attach returns to the last selection.
     */
    private int cIndex = 0;
    /**
     * Kept so onDetachedFromWindow can cancel the pending scroll if the view leaves the window
     * before the scroll runs.
     */
    private Runnable scrollRunnable;
    /**
     * 回调接口（数据回调）
     */
    private OnMultiListItemClickListener listener;

    public TripleCourselCollectionView(Context context) {
        super(context);
        init();
    }

    public TripleCourselCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TripleCourselCollectionView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, but nothing is built here; the columns appear only once setData
     * runs.
     */
    private void init() {
    }
    @Override
    public void attach(ViewGroup parent){
        parent.addView(this);
        getHandler().post(scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs after the post so the child views built by setData exist; when
                // getChildsView() is empty no columns were built and nothing is scrolled.
                if (getChildsView() == null || getChildsView().isEmpty()) {
                    return;
                }
                // The first child is the header wrapper around the menu list, and its target is
                // the RecyclerView that is scrolled. For example, cIndex 3 brings the fourth menu
                // entry into focus.
                FixedFocusRecyclerView rv =((FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup)getChildsView().get(0)).getTargetView());
                rv.scrollAndFocusTo(cIndex);
            }
        });
    }

    @Override
    public void setCallback(OnMultiListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTitleChanged(String title) {
        // header holds the TextView from the most recent buildHeader call. Before any build it is
        // null and the title is dropped; a null title keeps the current text.
        if (header != null && title != null)
            header.setText(title);
    }

    @Override
    public void setData(List<CarsoulProgramListBean.DataBean> list,int cIndex) {
        // datas and cIndex must be set before buildCollectionView, because buildSpringData, which
        // supplies the column models, reads datas.
        this.datas = list;
        this.cIndex = cIndex;
        buildCollectionView();
    }

    @Override
    public void disattach(ViewGroup parent) {
        // A null parent leaves the view attached and its state untouched.
        if(parent != null){
            if (this.getChildsView() != null && !this.getChildsView().isEmpty()) {
                FixedFocusRecyclerView rv = ((FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView());
                if(rv!=null){
                    MlinearLayoutMgr mgr = (MlinearLayoutMgr) rv.getLayoutManager();
                    // Before removal, the menu column's layout manager is given a backward focus
                    // direction and the last focused menu row (leftIndex[1]) is rebound. The guard
                    // skips an index that lies past the end of a shorter list.
                    mgr.focusDirection = View.FOCUS_BACKWARD;
                    if(rv.getAdapter().getItemCount()>leftIndex[1]){
                        rv.getAdapter().notifyItemChanged(leftIndex[1]);
                    }
                }
            }
            parent.removeView(this);
        }
    }

    @Override
    public ArrayList<SpringViewMolde> buildSpringData(){
        ArrayList<SpringViewMolde> list = new ArrayList<>();
        // With no entries an empty model list is returned, so no columns are built and the scroll
        // posted by attach finds nothing.
        if(datas ==null || datas.isEmpty()){
            return list;
        }
        // Model for the menu column: the full entry list, drawn 480 units wide scaled by screen
        // width. For example, a scale of 1.5 gives 720 px.
        SpringViewMolde<List<CarsoulProgramListBean.DataBean>> second = new SpringViewMolde<>();
        second.view = new ViewModeContract<List<CarsoulProgramListBean.DataBean>>() {
            @Override
            public View buildView(List<CarsoulProgramListBean.DataBean> data) {
                return buildSecondView(data, R.layout.ottplayer_listitem_coursel, R.drawable.ottplayer_first_layer_bg, new MarginLayoutParams((int) (480 * SizeUtil.screenWidthScale), -1));
            }
        };
        second.data = datas;

        // Model for the program column, 648 scaled units wide and seeded with the programs of the
        // first entry.
        SpringViewMolde<List<WrapperBean>> third = new SpringViewMolde<>();

        third.view = new ViewModeContract<List<WrapperBean>>() {
            @Override
            public View buildView(List<WrapperBean> data) {
                return buildThirdView(data, R.layout.ottplayer_listitem_coursel_program, R.drawable.ottplayer_second_layer_648_bg, new MarginLayoutParams((int) (648 * SizeUtil.screenWidthScale), -1));
            }
        };
        if (datas != null && datas.size() > 0) {
            third.data = datas.get(0).getWrapperData();
        }

        // Menu first, programs second. attach, disattach and the refresh lists in
        // buildCollectionView depend on this order.
        list.add(second);
        list.add(third);
        return list;
    }

    private View buildSecondView(List<CarsoulProgramListBean.DataBean> data, int xmlRes, int bgRes, MarginLayoutParams lp) {
        FixedFocusRecyclerView secondRV = new FixedFocusRecyclerView(getContext());
        secondRV.setId(secondRV.hashCode());
        secondRV.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        secondRV.setClipToPadding(false);
        secondRV.setBackgroundResource(bgRes);
        secondRV.setLayoutParams(lp);
        // When the layout manager finds no next focus inside the list, it falls back to this
        // container's focusSearch in the same direction, which lets focus leave the column.
        MlinearLayoutMgr lm = new MlinearLayoutMgr(secondRV, getContext(), MlinearLayoutMgr.VERTICAL, false);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent,View focused, int direction) {
                return focusSearch(parent, direction);
            }
        };
        secondRV.setLayoutManager(lm);
        FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(), secondRV, xmlRes);
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.COURSEL_PROGRAMMENU);
        adapter.setData(data);
        secondRV.setAdapter(adapter);
        final int marginVertical = (int) (15 * SizeUtil.screenWidthScale);
        final int marginHor = (int) (66 * SizeUtil.screenWidthScale);
        // Every menu row gets 66 scaled units of margin on the left and right and 15 above and
        // below, so neighbouring rows sit 30 units apart.
        secondRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(marginHor, marginVertical, marginHor, marginVertical);
            }
        });

        // Focus on a menu row records it in leftIndex[1]. It then reloads the first refresh view,
        // the program column, with that row's programs, positioned at the program currently
        // showing. A negative position is ignored, and with no refresh views only the index is
        // recorded.
        adapter.setOnItemFocusListener(new OnListItemFocusedListener<List<CarsoulProgramListBean.DataBean>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<CarsoulProgramListBean.DataBean> data, List<RecyclerView> refreshViews) {
                if (pos < 0) {
                    return;
                }
                leftIndex[1] = pos;
                if (refreshViews == null || refreshViews.isEmpty()) {
                    return;
                }
                // show the programs of the focused menu entry in the next list
                int currentIndex = data.get(pos).getCurrentShowProgramPosition();
                ((FixedFocusRecyclerAdapter) refreshViews.get(0).getAdapter()).setData(data.get(pos).getWrapperData(), true, currentIndex);
            }
        });
        // Selection reports column 1 and the row to the callback and remembers the row in cIndex.
        // A negative position or a missing callback changes nothing.
        adapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, List datasource) {
                if (listener != null && pos>-1) {
                    listener.onItemFocus(1,pos);
                    cIndex = pos;
                }
            }
        });
        // The menu list is returned inside a header wrapper, so childsView holds the wrapper
        // rather than the list itself.
        return buildHeader(secondRV);
    }

    private View buildThirdView(List<WrapperBean> data, int xmlRes, int bgRes, MarginLayoutParams lp) {
        FixedFocusRecyclerView thirdRV = new FixedFocusRecyclerView(getContext());
        thirdRV.setId(thirdRV.hashCode());
        thirdRV.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        thirdRV.setClipToPadding(false);
        thirdRV.setBackgroundResource(bgRes);
        thirdRV.setLayoutParams(lp);
        MlinearLayoutMgr lm = new MlinearLayoutMgr(thirdRV, getContext(), MlinearLayoutMgr.VERTICAL, false);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent,View focused, int direction) {
                return focusSearch(parent, direction);
            }
        };
        lm.FIXPOS = 7;
        thirdRV.setLayoutManager(lm);
        // The program adapter is filled by the menu column's focus listener, which pushes the
        // focused row's programs into it.
        FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(), thirdRV, xmlRes);
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.COURSLE_PROGRAM);
        thirdRV.setAdapter(adapter);
        final int marginVertical = (int) (15 * SizeUtil.screenWidthScale);
        final int marginHor = (int) (66 * SizeUtil.screenWidthScale);
        thirdRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getLayoutManager().getPosition(view);
                // The first program gets a 36-unit top gap instead of 15. At a scale of 1.5 that
                // is 54 px against 22.
                if (pos == 0) {
                    outRect.set(marginHor, (int) (36 * SizeUtil.screenWidthScale), marginHor, marginVertical);
                } else {
                    outRect.set(marginHor, marginVertical, marginHor, marginVertical);

                }
            }
        });
        adapter.setOnItemSelectedListener(new OnListItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, List datasource) {
                // Turns the chosen row into the program's own index field before reporting. The
                // callback receives leftIndex itself, with slot 1 set by the menu focus and slot 2
                // just set.
                leftIndex[2] = ((WrapperBean) datasource.get(pos)).index;
                if (listener != null) {
                    listener.onItemSelected(leftIndex);
                }
            }
        });
        // Returned without a header, unlike the menu column.
        return thirdRV;
    }

    private View buildHeader(FixedFocusRecyclerView cata) {
        // Each call replaces the header field, so onTitleChanged only updates the newest header.
        header = new TextView(getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setPadding((int)(SizeUtil.screenWidthScale*30),0,(int)(SizeUtil.screenWidthScale*30),0);
        // Long titles stay on one line, at most 12 ems wide, and are cut with an ellipsis at the
        // end.
        header.setMaxEms(12);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new MarginLayoutParams(-1, (int) (120 * SizeUtil.screenWidthScale)));
        View devider = new View(getContext());
        devider.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        devider.setLayoutParams(new MarginLayoutParams(-1, (int) (2 * SizeUtil.screenWidthScale)));
        // Initial text shown until onTitleChanged supplies the real title.
        header.setText("正在播放：三生三世十里桃花");
        // build(false) wraps the list with the header and a 2-unit divider. The wrapper, not the
        // list, then takes the 480-unit width and the first-layer background.
        HeaderViewBuilder.IHeaderViewGroup wrapperView = HeaderViewBuilder.setTarget(cata).header(header).setHeaderDevider(devider).build(false);
        View v = wrapperView.getView();
        v.setLayoutParams(new ViewGroup.MarginLayoutParams((int) (480 * SizeUtil.screenWidthScale), -1));
        v.setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        return v;
    }

    public void buildCollectionView() {
        // Rebuilds from scratch: the old columns are cleared before buildView fills childsView
        // again.
        this.removeAllViews();
        buildView();
        int l = childsView.size();
        for (int i = 0; i < l; i++) {
            View v = childsView.get(i);
            // Wrappers are unwrapped so the focus links and the adapter lookup reach the
            // RecyclerView inside.
            if (v instanceof HeaderViewBuilder.HeaderViewGroup) {
                v = ((HeaderViewBuilder.HeaderViewGroup) v).getTargetView();
            }
            LogUtils.d("FOCUSS", "view id," + v.hashCode());
            // Neighbours are the columns on either side, and null at the edges. With two columns,
            // the menu gets (null, program list) and the program list gets (menu list, null).
            View left = i - 1 < 0 ? null : childsView.get(i - 1);
            View right = i + 1 > l - 1 ? null : childsView.get(i + 1);
            if (left instanceof HeaderViewBuilder.HeaderViewGroup) {
                left = ((HeaderViewBuilder.HeaderViewGroup) left).getTargetView();
            }
            if (right instanceof HeaderViewBuilder.HeaderViewGroup) {
                right = ((HeaderViewBuilder.HeaderViewGroup) right).getTargetView();
            }
            ((FixedFocusRecyclerView) v).setFocusView(left, right);
            FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) ((RecyclerView) v).getAdapter();
            // The refresh list holds the columns to the right, nearest first, then the columns to
            // the left, nearest first. Index 0 is therefore the next column over, which is what
            // the menu's focus listener expects to be the program list.
            ArrayList<View> list = new ArrayList<View>();
            Log.d(TAG,"NOTIF CHANGED---------"+i);
            for (int j = i + 1; j < l; j++) {
                View rightAd = childsView.get(j);
                if (rightAd instanceof HeaderViewBuilder.HeaderViewGroup) {
                    rightAd = ((HeaderViewBuilder.HeaderViewGroup) v).getTargetView();
                }
                list.add(rightAd);
                Log.d(TAG,"NOTIF CHANGED CHILDS IDDEX---------"+j);
            }
            for (int j = i - 1; j >= 0; j--) {
                View rightAd = childsView.get(j);
                list.add(rightAd);
                Log.d(TAG,"NOTIF CHANGED CHILDS IDDEX---------"+j);
            }
            adapter.setRefreshViews(list);

        }
    }

    /**
     * Builds a plain text list whose row offsets come from the focus drawable's padding. Top and
     * bottom are 30 minus that padding: 10 px of padding gives 20, and padding over 30 gives a
     * negative gap, so rows overlap by the focus frame. Sizes here are raw pixels, not scaled.
     */
    private View buildFirstView(List<String> data, int xmlRes, int bgRes, MarginLayoutParams lp) {
        Rect padding = new Rect();
        this.getResources().getDrawable(R.drawable.ottplayer_item_menu_focus).getPadding(padding);
        final int bottom = -padding.bottom + 30;
        final int top = -padding.top + 30;
        FixedFocusRecyclerView firstRV = new FixedFocusRecyclerView(getContext());
        firstRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(38, top, 38, bottom);
            }
        });
        firstRV.setLayoutParams(new MarginLayoutParams(480, -1));
        MlinearLayoutMgr lm = new MlinearLayoutMgr(firstRV, getContext(), MlinearLayoutMgr.VERTICAL, false);
        FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext(), firstRV, R.layout.ottplayer_listitem);
        firstRV.setAdapter(adapter);
        firstRV.setLayoutManager(lm);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent,View focused, int direction) {
                return focusSearch(parent, direction);
            }
        };
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
        adapter.setOnItemFocusListener(new OnListItemFocusedListener() {
            @Override
            public void onItemFocused(int pos, Object data, List refreshViews) {
                // Records the focused row in leftIndex[0] without refreshing any other column.
                leftIndex[0] = pos;
            }
        });
        adapter.setData(data);
        return buildHeader(firstRV);
    }

    /**
     * Builds size placeholder labels numbered from 0. A size of 0 or less yields an empty list.
     */
    private List<String> getCataDataList(int size) {
        List<String> cata = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            cata.add("--cata--" + i);
        }
        return cata;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The guard skips removal when no handler is available. Otherwise a scroll posted by
        // attach that has not run yet is cancelled.
        if(getHandler()!=null){
            getHandler().removeCallbacks(scrollRunnable);
        }

    }
}
