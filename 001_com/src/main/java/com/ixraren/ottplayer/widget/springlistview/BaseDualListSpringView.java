/*
 * Builds a two-column spring list: a text list of domain entries on the left and a list of real
 * items on the right, each wrapped with a header and a divider. buildSpringData asks the subclass
 * for both lists and, for the right one, picks the VOD display type and width from getVT and
 * getVideoType. buildSpringViews then has the base class build the views, and links each list to
 * its neighbours for focus moves and to the lists on its right for refresh. Focus in either list
 * records its position in leftPos, and focusing the left list also scrolls the first list on its
 * right.
 */
package com.ixraren.ottplayer.widget.springlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ixraren.ottplayer.ui.Interface.OnListItemFocusedListener;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.ottplayer.utils.HeaderViewBuilder;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDualListSpringView<T, D> extends BaseMulitSpringListView {

    /**
     * Unscaled widths that are multiplied by SizeUtil.screenWidthScale. The left list always uses
     * Normal_Width, and the right list uses Normal_Width only for non-show selections.
     */
    private static final int Normal_Width = 480;
    private static final int Wide_Width = 648;

    protected FixedFocusRecyclerAdapter secondAdapter;
    protected TextView header;
    /**
     * Set in buildSpringData before the right list is built. It is passed to that list's adapter
     * and chooses its layout manager's FIXPOS.
     */
    public VOD_VIDEO_TYPE mVodVt = VOD_VIDEO_TYPE.DEFAULT;
    /**
     * Position most recently focused in either list; both focus listeners write it.
     */
    private int leftPos = -1;
    /**
     * Width used both for the right list and for every header wrapper built by buildHeader.
     */
    private int mWidth = Wide_Width;
    /**
     * Read only while the right list is being built, so setCallback must come before
     * buildSpringViews for the adapter to receive it.
     */
    OnListItemSelectedListener listener;

    private static final String TAG = "BaseDualListSpringView";

    public BaseDualListSpringView(Context context) {
        super(context);
    }

    public BaseDualListSpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDualListSpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract String getVT();

    public abstract VideoUtil.VideoType getVideoType();

    //业务层填装实例
    public abstract <T> List<T> buildDomainList();

    public abstract <D> List<D> getRealList();

    /**
     * Builds the right-hand list, gives it a VOD adapter over d, and returns it wrapped in a
     * header.
     */
    private View buildReallistView(final List<T> d, int xmlRes, int bgRes, MarginLayoutParams lp) {
        FixedFocusRecyclerView view = new FixedFocusRecyclerView(this.getContext());
        view.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        // Together with the 21-unit top padding, this lets items scroll through the padded band
        // instead of being clipped at it.
        view.setClipToPadding(false);
        view.setBackgroundResource(bgRes);
        view.setLayoutParams(lp);
        MlinearLayoutMgr lm = new MlinearLayoutMgr(view, this.getContext(), LinearLayoutManager.VERTICAL, false);
        // SELECTIONS_SHOW gets FIXPOS 3; every other type gets 5.
        if (mVodVt == VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
            lm.FIXPOS = 3;
        } else {
            lm.FIXPOS = 5;
        }
        Log.e(TAG, "getChildCount = " + lm.getChildCount() + "  lm.FIXPOS = " + lm.FIXPOS);
        view.setLayoutManager(lm);
        // When the list can't find a next focus target, the search is handed to this container's
        // focusSearch with the list as the starting view, so focus can move to another column.
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup p, View focused, int direction) {
                return BaseDualListSpringView.this.focusSearch(p, direction);
            }
        };
        // The secondAdapter field is replaced on each build, so it refers to the most recently
        // built right list.
        secondAdapter = new FixedFocusRecyclerAdapter(this.getContext().getApplicationContext(), view,
                xmlRes);
        secondAdapter.setData(d);
        secondAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.VOD);
        secondAdapter.setVodVTType(mVodVt);
        view.setAdapter(secondAdapter);

        // With a scale of 1.0, each item is inset 66 px left and right and 15 px top and bottom.
        final int marginVertical = (int) (15 * SizeUtil.screenWidthScale);
        final int marginHor = (int) (66 * SizeUtil.screenWidthScale);

        view.addItemDecoration(new RecyclerView.ItemDecoration() {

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
                outRect.set(marginHor,
                        marginVertical,
                        marginHor,
                        marginVertical);
            }

        });

        secondAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<D>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<D> list, List<RecyclerView> refreshChannels) {
                leftPos = pos;
            }
        });

        if (listener != null) {
            secondAdapter.setOnItemSelectedListener(listener);
        }

        View wrapview = buildHeader(view);
        return wrapview;
    }

    /**
     * Rebuilds all columns. The base buildView creates the views; then each column's inner list
     * (unwrapped from its HeaderViewGroup) gets its left and right neighbours for focus, and its
     * adapter gets every list to its right as refresh views. With two columns, index 0 gets left
     * null, right list 1 and refresh [list 1]; index 1 gets left list 0, right null and an empty
     * refresh list. Each target must be a FixedFocusRecyclerView with a FixedFocusRecyclerAdapter,
     * or the casts fail.
     */
    protected void buildSpringViews() {
        removeAllViews();
        buildView();
        int l = childsView.size();
        for (int i = 0; i < l; i++) {
            View v = childsView.get(i);
            if (v instanceof HeaderViewBuilder.HeaderViewGroup) {
                v = ((HeaderViewBuilder.HeaderViewGroup) v).getTargetView();
            }
            View left, right;
            if (i - 1 < 0) {
                left = null;
            } else {
                left = childsView.get(i - 1);
            }

            if (i + 1 > l - 1) {
                right = null;
            } else {
                right = childsView.get(i + 1);
            }
            if (left instanceof HeaderViewBuilder.HeaderViewGroup) {
                left = ((HeaderViewBuilder.HeaderViewGroup) left).getTargetView();
            }

            if (right instanceof HeaderViewBuilder.HeaderViewGroup) {
                right = ((HeaderViewBuilder.HeaderViewGroup) right).getTargetView();
            }
            ((FixedFocusRecyclerView) v).setFocusView(left, right);
            FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) ((RecyclerView) v).getAdapter();
            ArrayList<View> li = new ArrayList<View>();
            for (int j = i + 1; j < l; j++) {
                View rightAd = childsView.get(j);
                if (rightAd instanceof HeaderViewBuilder.HeaderViewGroup) {
                    rightAd = ((HeaderViewBuilder.HeaderViewGroup) rightAd).getTargetView();
                }
                li.add(rightAd);
            }
            adapter.setRefreshViews(li);
        }
    }

    /**
     * Builds the left-hand text list over d, with its own margins and focus handling, and returns
     * it wrapped in a header.
     */
    private View buildDomainView(List<D> d, int xmlRes, int bgRes, MarginLayoutParams lp) {
        FixedFocusRecyclerView view = new FixedFocusRecyclerView(this.getContext());

        FixedFocusRecyclerAdapter firstAdapter = new FixedFocusRecyclerAdapter(this.getContext().getApplicationContext(),
                view,
                xmlRes);

        view.setAdapter(firstAdapter);
        firstAdapter.setData(d);
        firstAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
        firstAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<D>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<D> list, List<RecyclerView> refreshChannels) {
                // When refresh lists are supplied, the first one loses its TAG_FOCUS child and
                // smooth-scrolls to pos * 12; for example, focusing left position 2 scrolls it to
                // position 24.
                leftPos = pos;
                if (refreshChannels != null && refreshChannels.size() > 0) {
                    refreshChannels.get(0).setTag(TAG_FOCUS, null);
                    refreshChannels.get(0).smoothScrollToPosition(pos * 12);
                }
            }
        });

        final int marginVertical = (int) (10 * SizeUtil.screenWidthScale);
        final int marginHor = (int) (80 * SizeUtil.screenWidthScale);
        // Receives the padding of the focus drawable; its bottom value is used to pull items
        // closer together in getItemOffsets.
        final Rect p = new Rect();

        this.getResources().getDrawable(R.drawable.ottplayer_item_menu_focus).getPadding(p);

        view.addItemDecoration(new RecyclerView.ItemDecoration() {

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
                int i;
                // The first item gets 100 extra (unscaled) pixels on top. The bottom offset is
                // marginVertical minus the drawable's bottom padding: at scale 1.0, a padding of
                // 14 gives 10 - 14 = -4, so neighbouring items overlap by 4 px.
                if (parent.getLayoutManager().getPosition(view) == 0) {
                    i = marginVertical + 100;
                } else {
                    i = marginVertical;
                }

                outRect.set(marginHor,
                        i,
                        marginHor,
                        -p.bottom + marginVertical);
            }

        });

        MlinearLayoutMgr lm = new MlinearLayoutMgr(view, this.getContext(), LinearLayoutManager.VERTICAL, false);
        lm.FIXPOS = 4;
        view.setLayoutParams(lp);
        view.setLayoutManager(lm);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup p, View focused, int direction) {
                return BaseDualListSpringView.this.focusSearch(p, direction);
            }
        };

        view.setBackgroundResource(bgRes);
        View wrapview = buildHeader(view);
        return wrapview;
    }

    /**
     * Creates a fresh header TextView (36 px-scaled text, one line, ellipsized at 11 ems, 120
     * px-scaled high) and a 2 px-scaled divider, then wraps the list with them. The header field
     * ends up holding the header of the last list built.
     */
    private View buildHeader(FixedFocusRecyclerView cata) {

        header = new TextView(this.getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setPadding((int) (30 * SizeUtil.screenWidthScale), 0, (int) (30 * SizeUtil.screenWidthScale), 0);
        header.setMaxEms(11);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(this.getResources().getColor(R.color.ottplayer_header_txt));
        header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * SizeUtil.screenWidthScale)));

        View devider = new View(this.getContext());
        devider.setBackgroundColor(this.getResources().getColor(R.color.ottplayer_header_line));
        devider.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * SizeUtil.screenWidthScale)));

        HeaderViewBuilder.IHeaderViewGroup wrapperView = HeaderViewBuilder.setTarget(cata)
                .header(header)
                .setHeaderDevider(devider)
                .build(false);

        // The wrapper's width comes from mWidth, not from the list's own layout params. Because
        // buildView collects every model before building any view, the mWidth chosen for the right
        // list also sizes the left column's wrapper.
        wrapperView.getView().setLayoutParams(new MarginLayoutParams((int) (mWidth * SizeUtil.screenWidthScale),
                LayoutParams.MATCH_PARENT));
        wrapperView.getView().setBackgroundResource(R.drawable.ottplayer_first_layer_bg);

        return wrapperView.getView();
    }

    /**
     * Returns the domain model first and the real-list model second, so the left column gets index
     * 0. Each subclass getter is called twice (once to check for null, once for the data), so both
     * calls must return the same content.
     */
    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        ArrayList<SpringViewMolde> lis = new ArrayList<SpringViewMolde>();
        if (buildDomainList() != null) {
            SpringViewMolde<List<D>> mode = new SpringViewMolde<List<D>>();
            mode.data = buildDomainList();
            mode.view = new ViewModeContract<List<D>>() {
                @Override
                public View buildView(List<D> d) {
                    return BaseDualListSpringView.this.buildDomainView(d,
                            R.layout.ottplayer_listitem,
                            R.drawable.ottplayer_first_layer_bg,
                            new MarginLayoutParams((int) (Normal_Width * SizeUtil.screenWidthScale),
                                    LayoutParams.MATCH_PARENT));
                }
            };
            lis.add(mode);
        }
        if (getRealList() != null) {
            SpringViewMolde<List<T>> mod = new SpringViewMolde<List<T>>();
            mod.data = getRealList();
            VideoUtil.VideoType mVideoType = getVideoType();
            String mVT = getVT();
            // "21" picks SELECTIONS_SHOW with the wide width for SHOW videos, or SELECTIONS with
            // the normal width otherwise. "22" picks COLLECTION, and any other value picks
            // DEFAULT; both use the wide width.
            if ("21".equals(mVT)) {
                if (mVideoType == VideoUtil.VideoType.SHOW) {
                    mVodVt = VOD_VIDEO_TYPE.SELECTIONS_SHOW;
                    mWidth = Wide_Width;
                } else {
                    mVodVt = VOD_VIDEO_TYPE.SELECTIONS;
                    mWidth = Normal_Width;
                }
            } else if ("22".equals(mVT)) {
                mVodVt = VOD_VIDEO_TYPE.COLLECTION;
                mWidth = Wide_Width;
            } else {
                mVodVt = VOD_VIDEO_TYPE.DEFAULT;
                mWidth = Wide_Width;
            }
            mod.view = new ViewModeContract<List<T>>() {
                @Override
                public View buildView(List<T> d) {
                    return BaseDualListSpringView.this.buildReallistView(d,
                            R.layout.ottplayer_listitem_vod_collection,
                            R.drawable.ottplayer_first_layer_bg,
                            new MarginLayoutParams((int) (mWidth * SizeUtil.screenWidthScale),
                                    LayoutParams.MATCH_PARENT));
                }
            };
            lis.add(mod);
        }

        return lis;
    }

    public void setCallback(OnListItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
