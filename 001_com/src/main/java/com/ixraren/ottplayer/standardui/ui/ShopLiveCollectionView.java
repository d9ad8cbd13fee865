/*
 * Shows a two-column shop-live picker: a channel list on the left under a title header, and that
 * channel's program list on the right, which can be swapped for an empty-text view. setData stores
 * the channels and the start index, then buildCollectionView calls the inherited buildView and
 * reads the resulting childsView. buildSpringData supplies the two column models that
 * buildFirstView and buildSecondView turn into views. Focusing a channel refills the right list or
 * shows its empty view. Selecting a channel or a program reports back through the
 * OnMultiListItemClickListener. attach adds the view to a parent and posts a scroll to cIndex;
 * disattach resets the channel list and removes the view.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.IShopLiveCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnMultiListItemClickListener;
import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.standardui.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;
import com.ixraren.ottplayer.utils.HeaderViewBuilder;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopLiveCollectionView extends BaseMulitSpringListView implements
        IShopLiveCollection {
    private static final String TAG = "ShopLiveCollectionView";

    public ShopLiveCollectionView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /**
     * Channel list from setData. The left focus listener indexes it by the focused position, so it
     * has to line up with the left adapter's rows.
     */
    private List<ShopLiveBean.ResultBean.ChannelListBean> datas;
    /**
     * Receives onItemFocus(1, position) when a channel is selected and onItemSelected(leftIndex,
     * type, null) when a program is selected; while it is null, both events are dropped.
     */
    private OnMultiListItemClickListener listener;

    @Override
    public <T> void setData(List<T> datas, int cIndex) {
        // The cast is unchecked, so a list of another element type only fails later, when an
        // element is read as a ChannelListBean.
        this.datas = (List<ShopLiveBean.ResultBean.ChannelListBean>) datas;
        this.cIndex = cIndex;
        // The whole view tree is rebuilt on every call, so header and list views from an earlier
        // call are replaced.
        buildCollectionView();
    }

    @Override
    public void disattach(ViewGroup v) {
        // With a null parent nothing is reset or removed.
        if (v != null) {
            LogUtils.d(TAG, "[ShopLiveCollectionView][disattach]");

            if (getChildsView() != null && !getChildsView().isEmpty()) {
                // Child 0 is the header-wrapped channel column; getTargetView unwraps it to the
                // RecyclerView that owns the adapter and layout manager.
                FixedFocusRecyclerView leftListView = (FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView();
                if (leftListView != null) {
                    ((MlinearLayoutMgr) leftListView.getLayoutManager()).focusDirection = 1;
                    // The bounds check keeps a stale focus index from reaching notifyItemChanged;
                    // for example, leftIndex[0] = 5 with only 3 rows skips the refresh.
                    if (leftListView.getAdapter().getItemCount() > leftIndex[0]) {
                        leftListView.getAdapter().notifyItemChanged(leftIndex[0]);
                    }
                }
            }
            v.removeView(this);
        }
    }

    @Override
    public void attach(ViewGroup v) {
        LogUtils.d(TAG, "[ShopLiveCollectionView][attach]");

        // A null parent skips the add, but the scroll below is still posted.
        if (v != null) {
            v.addView(this);
        }
        // getHandler() is null while the view is not attached to a window, and then no scroll is
        // posted. Posting defers the scroll until after the add has been processed.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Unlike disattach, this does not check childsView, so it expects the columns
                    // to have been built by setData first.
                    FixedFocusRecyclerView leftListView = (FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView();
                    leftListView.scrollAndFocusTo(cIndex);
                }
            });
        }
    }

    @Override
    public void setCallback(OnMultiListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Created by buildHeader; until the first build, onTitleChanged has nothing to write to.
     */
    private TextView header;

    @Override
    public void onTitleChanged(String title) {
        if (header != null && title != null) {
            header.setText(title);
        }
    }

    /**
     * Slot 0 holds the focused channel position and slot 1 holds the index of the last selected
     * program. The same array object is handed to the listener, so later focus changes alter what
     * it holds.
     */
    private int[] leftIndex = new int[]{0, 0};
    /**
     * Channel to scroll to on attach. It is set by setData and updated when a channel is selected
     * while a listener is set.
     */
    private int cIndex = 0;


    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        ArrayList<SpringViewMolde> modes = new ArrayList<>();
        // With no channels, no columns are produced.
        if (datas == null || datas.isEmpty()) return modes;
        // Left model: the channel list. Its view is built by buildView with the model's data.
        SpringViewMolde<List<ShopLiveBean.ResultBean.ChannelListBean>> leftModdel = new SpringViewMolde();
        leftModdel.view = new ViewModeContract<List<ShopLiveBean.ResultBean.ChannelListBean>>() {
            @Override
            public View buildView(List<ShopLiveBean.ResultBean.ChannelListBean> data) {
                return buildFirstView(data,
                        R.layout.ottplayer_listitem_coursel,
                        R.drawable.ottplayer_first_layer_bg, new ViewGroup.MarginLayoutParams(
                                (int) (480 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
        leftModdel.data = datas;
        // Right model: the program list, also 648 units wide.
        SpringViewMolde<List<WrapperBean>> rightModdel = new SpringViewMolde();
        rightModdel.view = new ViewModeContract<List<WrapperBean>>() {
            @Override
            public View buildView(List<WrapperBean> data) {
                return buildSecondView(data,
                        R.layout.ottplayer_listitem_coursel_program,
                        R.drawable.ottplayer_second_layer_648_bg, new ViewGroup.MarginLayoutParams(
                                (int) (648 * SizeUtil.screenWidthScale), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };


        if (datas != null && datas.size() > 0) {
            // The right column starts with the first channel's programs, whatever cIndex is, until
            // a channel gains focus.
            rightModdel.data = datas.get(0).getWrapperBeanList();
        }

        // The order matters: other methods read childsView.get(0) as the channel column and get(1)
        // as the program column.
        modes.add(leftModdel);
        modes.add(rightModdel);
        return modes;
    }

    /**
     * Channel count from the last buildFirstView. The item decoration reads it at layout time; if
     * the data is null, the previous value stays.
     */
    private int ChannelDataSize = 0;

    private View buildFirstView(final List<ShopLiveBean.ResultBean.ChannelListBean> data,
                                @LayoutRes int layout,
                                @DrawableRes int backgroup,
                                ViewGroup.MarginLayoutParams layoutParams) {
        final FixedFocusRecyclerView leftListView = new FixedFocusRecyclerView(getContext());
        // Gives the list a view id taken from the instance.
        leftListView.setId(leftListView.hashCode());
        leftListView.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        // With clipping off, rows are still drawn while they scroll through the 21-unit top
        // padding.
        leftListView.setClipToPadding(false);
        leftListView.setBackgroundResource(backgroup);
        leftListView.setLayoutParams(layoutParams);
        MlinearLayoutMgr layoutMgr = new MlinearLayoutMgr(leftListView, getContext(), RecyclerView.VERTICAL, false);
        // When the layout manager finds no focus target inside the list, this view's focusSearch
        // runs instead, so focus can move to the other column.
        layoutMgr.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup view, final View focused, int direction) {
                return focusSearch(view, direction);
            }
        };
        leftListView.setLayoutManager(layoutMgr);
        final FixedFocusRecyclerAdapter leftAdapter = new FixedFocusRecyclerAdapter(getContext(), leftListView, layout);
        leftAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.SHOP_MENU);

        leftAdapter.setData(data);
        leftListView.setAdapter(leftAdapter);
        if (data != null) {
            ChannelDataSize = data.size();
        }


        final int padding_v = (int) (15 * SizeUtil.screenWidthScale);
        final int padding_h = (int) (66 * SizeUtil.screenWidthScale);

        // Sets the horizontal insets of 66 units and vertical insets of 15 units for every row,
        // and may give the first row an extra top inset.
        leftListView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                int top = parent.getLayoutManager().getPosition(view);
                // The row height of 90 and margin of 30 feed the centering calculation below.
                int topPad = getChannelPaddingTop(ChannelDataSize, 90, 30);
                // If the list is too tall to center (topPad <= 0), all rows get the same insets.
                // Otherwise only row 0 gets topPad as its top inset, which pushes the whole list
                // down toward the vertical centre.
                if (topPad <= 0) {
                    outRect.set(padding_h, padding_v, padding_h, padding_v);
                } else {
                    if (top == 0) {
                        outRect.set(padding_h, topPad, padding_h, padding_v);
                    } else {
                        outRect.set(padding_h, padding_v, padding_h, padding_v);
                    }
                }
            }
        });
        leftAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<ShopLiveBean.ResultBean.ChannelListBean>, View>() {

            @Override
            public void onItemFocused(int position, List<ShopLiveBean.ResultBean.ChannelListBean> channelBean, List<View> views) {
                // Negative positions are ignored and leave leftIndex unchanged.
                if (position >= 0) {
                    leftIndex[0] = position;
                    // The empty-view flag is read from datas at the same position, while the
                    // program data below is read from channelBean.
                    boolean isEmptyViewShow = datas.get(position).getShowProgram() == 2;
                    LogUtils.d("VIEW--", "[ShopLiveCollectionView][OnListItemFocusedListener][onItemFocused][pos:" + position + "][isEmptyViewShow][" + isEmptyViewShow + "]");
                    if (isEmptyViewShow) {
                        // Child 1 is the program column wrapper built by buildEmptyView.
                        HeaderViewBuilder.HeaderViewGroup target = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(1);
                        target.emptyViewShow(true);
                    } else {
                        HeaderViewBuilder.HeaderViewGroup target = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(1);
                        target.emptyViewShow(false);

                        View rightListView = target.getTargetView();
                        List<WrapperBean> wrapperBeanList = channelBean.get(position).getWrapperBeanList();
                        int currentProgramPosition = channelBean.get(position).getCurrentProgramPosition();

                        FixedFocusRecyclerAdapter selfadapter = (FixedFocusRecyclerAdapter) ((RecyclerView) rightListView).getAdapter();
                        // Replaces the right list's rows with this channel's programs and passes
                        // the channel's current program position.
                        selfadapter.setData(wrapperBeanList, true, currentProgramPosition);
                        // The current position is then set from the focused channel's value.
                        currentProgramPosition = datas.get(position).getCurrentProgramPosition();
                        selfadapter.setCurrentPos(currentProgramPosition);
                    }

                }

            }
        });
        leftAdapter.setOnItemSelectedListener(new OnListItemSelectedListener() {

            @Override
            public void onItemSelected(int position, List targetdata, int type) {
                // cIndex is updated only when a listener is set, so without one the next attach
                // still scrolls to the old channel.
                if (listener != null && position > -1) {
                    listener.onItemFocus(1, position);
                    cIndex = position;
                }
            }
        });
        return buildHeader(leftListView);
    }

    /**
     * 根据屏幕高度和频道个数计算频道列表第一项的顶部间距
     */
    private int getChannelPaddingTop(int size, int height, int margin) {
        // Worked example: 5 channels at scale 1.5 give ((90 + 30) * 5 + 30) * 1.5 = 945. On a 1620
        // px tall screen, (1620 - 945) / 2 = 337, and 337 - 183 = 154.
        int listHeight = (int) (((height + margin) * size + margin) * SizeUtil.screenWidthScale);
        DisplayMetrics metrics = SizeUtil.getLocalDisplayMetrics(getContext());
        int viewHeight = (metrics.heightPixels - listHeight) / 2;
        // 122 equals the 120-unit header plus the 2-unit divider built in buildHeader, so the list
        // is centred in the space below them. If the result is negative, the decoration falls back
        // to uniform insets.
        viewHeight -= (int) (122 * SizeUtil.screenWidthScale);
        return viewHeight;
    }

    private View buildSecondView(final List<WrapperBean> wrapperBeen,
                                 @LayoutRes int layout,
                                 @DrawableRes int backgroup,
                                 ViewGroup.MarginLayoutParams layoutParams) {
        // Builds the program column the same way as the channel column, but with a SHOP_PROGRAM
        // adapter and a layout manager FIXPOS of 7.
        final FixedFocusRecyclerView rightListView = new FixedFocusRecyclerView(getContext());
        rightListView.setId(rightListView.hashCode());
        rightListView.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        rightListView.setClipToPadding(false);
        rightListView.setBackgroundResource(backgroup);
        rightListView.setLayoutParams(layoutParams);
        MlinearLayoutMgr layoutMgr2 = new MlinearLayoutMgr(rightListView, getContext(), RecyclerView.VERTICAL, false);
        layoutMgr2.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup view, final View focused, int direction) {
                return focusSearch(view, direction);
            }
        };
        layoutMgr2.FIXPOS = 7;
        rightListView.setLayoutManager(layoutMgr2);
        final FixedFocusRecyclerAdapter rightAdapter = new FixedFocusRecyclerAdapter(getContext(), rightListView, layout);
        rightAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.SHOP_PROGRAM);

        // No data is set here; rows are filled by the channel focus listener when a channel gains
        // focus.
        rightListView.setAdapter(rightAdapter);
        int padding_v;
        int padding_h;
        padding_v = (int) (15 * SizeUtil.screenWidthScale);
        padding_h = (int) (66 * SizeUtil.screenWidthScale);
        rightListView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                int top = parent.getLayoutManager().getPosition(view);
                // Row 0 gets a 36-unit top inset instead of 15 units.
                if (top == 0) {
                    //第一个的顶部PADDING调大
                    outRect.set(padding_h, (int) (36 * SizeUtil.screenWidthScale), padding_h, padding_v);
                } else {
                    outRect.set(padding_h, padding_v, padding_h, padding_v);
                }
            }
        });
        rightAdapter.setOnItemSelectedListener(new OnListItemSelectedListener() {

            @Override
            public void onItemSelected(int position, List targetlist, int type) {
                // Stores the program's own index field rather than its list position.
                leftIndex[1] = ((WrapperBean) targetlist.get(position)).index;
                if (listener != null) {
                    LogUtils.v(TAG, "onItemSelected  state = " + type);
                    // type is passed through as the state; ShopLiveVideoView shows a toast for
                    // states 0 and 4.
                    listener.onItemSelected(leftIndex, type, null);
                }
            }
        });
        return buildEmptyView(rightListView);
    }

    /**
     * 节目单为空时，显示空视图
     */
    private View buildEmptyView(FixedFocusRecyclerView leftListView) {
        TextView emptyView = new TextView(getContext());
        emptyView.setText("\u6682\u65e0\u8282\u76ee\u5355");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        emptyView.setGravity(Gravity.CENTER);
        // Keeps the text on one line of at most 6 ems, cut at the end.
        emptyView.setMaxEms(6);
        emptyView.setSingleLine();
        emptyView.setEllipsize(TextUtils.TruncateAt.END);
        emptyView.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        emptyView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                (int) (648 * SizeUtil.screenWidthScale),
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setBackgroundResource(R.drawable.ottplayer_second_layer_648_bg);
        // Wraps the program list with the text view as its header and no divider; the channel
        // focus listener later calls emptyViewShow on this group.
        final HeaderViewBuilder.HeaderViewGroup headerViewGroup = (HeaderViewBuilder.HeaderViewGroup) HeaderViewBuilder
                .setTarget(leftListView)
                .header(emptyView)
                .setHeaderDevider(null)
                .build(false);
        final View view = headerViewGroup.getView();
        // The wrapper gets the same 648-unit width and background as the list, so toggling between
        // the list and the text view keeps the column's size.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                (int) (648 * SizeUtil.screenWidthScale),
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.drawable.ottplayer_second_layer_648_bg);
        return view;
    }

    private View buildHeader(FixedFocusRecyclerView leftListView) {
        // Replaced on every build, so onTitleChanged always writes to the current header.
        header = new TextView(getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setPadding(
                (int) (30 * SizeUtil.screenWidthScale),
                0,
                (int) (30 * SizeUtil.screenWidthScale),
                0);
        header.setMaxEms(12);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (120 * SizeUtil.screenWidthScale)
        ));
        View statuLeaderTop = new View(getContext());
        statuLeaderTop.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        statuLeaderTop.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (2 * SizeUtil.screenWidthScale)));

        // Left empty until onTitleChanged supplies a title.
        header.setText("");

        // Puts the header and a 2-unit divider line above the channel list inside a 480-unit
        // column.
        final HeaderViewBuilder.HeaderViewGroup headerViewGroup = (HeaderViewBuilder.HeaderViewGroup) HeaderViewBuilder
                .setTarget(leftListView)
                .header(header)
                .setHeaderDevider(statuLeaderTop)
                .build(false);
        final View view = headerViewGroup.getView();
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                (int) (480 * SizeUtil.screenWidthScale),
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.drawable.ottplayer_first_layer_bg);

        return view;
    }

    public void buildCollectionView() {
        // Removes the previous columns before buildView produces new ones.
        this.removeAllViews();
        buildView();
        int size = childsView.size();
        for (int i = 0; i < size; i++) {
            View child = childsView.get(i);
            // The wrappers are unwrapped so that focus links and the adapter come from the inner
            // RecyclerView.
            if (child instanceof HeaderViewBuilder.HeaderViewGroup) {
                child = ((HeaderViewBuilder.HeaderViewGroup) child).getTargetView();
            }

            // The previous column is unwrapped to its list, but the next one is kept as the
            // wrapper's whole view. With two columns, the channel column gets (null, program
            // wrapper) and the program column gets (channel list, null).
            View pre = (i - 1 < 0) ? null : childsView.get(i - 1);
            View next = (i + 1 > size - 1) ? null : childsView.get(i + 1);

            if (pre instanceof HeaderViewBuilder.HeaderViewGroup) {
                pre = ((HeaderViewBuilder.HeaderViewGroup) pre).getTargetView();
            }
            if (next instanceof HeaderViewBuilder.HeaderViewGroup) {
                next = ((HeaderViewBuilder.HeaderViewGroup) next).getView();
            }
            ((FixedFocusRecyclerView) child).setFocusView(pre, next);
            FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) ((RecyclerView) child).getAdapter();
            ArrayList<View> views = new ArrayList<>();
            // Refresh targets are listed as the following columns, nearest first, then the
            // preceding ones, nearest first. These are the wrapper views, not the inner lists.
            for (int j = i + 1; j < size; j++) {
                views.add(childsView.get(j));
            }
            for (int j = i - 1; j >= 0; j--) {
                views.add(childsView.get(j));
            }
            adapter.setRefreshViews(views);
        }
    }

}
