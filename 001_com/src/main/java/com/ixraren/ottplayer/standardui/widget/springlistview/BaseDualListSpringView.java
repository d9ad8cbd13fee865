/*
 * Builds a spring view of two side-by-side lists: a domain list of D items and a real list of T
 * items, each a FixedFocusRecyclerView wrapped in a header group with a title and a divider.
 * buildSpringData returns up to two models whose view callbacks later call buildDomainView and
 * buildReallistView. buildSpringViews then links each built list to its neighbours for focus and
 * gives its adapter the lists that follow it. Focus listeners on both lists write the shared
 * leftPos, and the domain list also scrolls the first sub-list it is given. showVoiceCircle
 * toggles numbered badges drawn over the real list, and the page-turn methods move focus a page at
 * a time within the first child's list.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import com.ixraren.ottplayer.widget.springlistview.BaseMulitSpringListView;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.ottplayer.widget.springlistview.MlinearLayoutMgr;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemFocusedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.utils.FlipPageFocusFinder;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T and D are the element types of the real and domain lists; subclasses supply both lists plus
 * the video type and VT code, which buildSpringData reads to choose the real list's row layout,
 * width and adapter mode.
 */
public abstract class BaseDualListSpringView<T, D>  extends BaseMulitSpringListView {

    private static final String TAG = "BaseDualListSpringView";
    /**
     * Reassigned by every buildHeader call, so after both lists are built it refers to the title
     * of whichever list was built last.
     */
    protected TextView header;
    /**
     * Read only while the real list is being built, so setCallback must run before that build for
     * selections to reach secondAdapter.
     */
    OnListItemSelectedListener listener;
    /**
     * Adapter of the most recently built real list; each buildReallistView call replaces it.
     */
    protected FixedFocusRecyclerAdapter secondAdapter;
    /**
     * Set by buildSpringData from the VT code and read when the real list is built, where it picks
     * the layout manager's FIXPOS and the adapter's VOD mode.
     */
    public FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE mVodVt = FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.DEFAULT;
    /**
     * Last non-negative position reported by either list's focus listener; stays -1 until a row is
     * focused.
     */
    private int leftPos = -1;

    public BaseDualListSpringView(Context context) {
        super(context);
    }

    public BaseDualListSpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDualListSpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Creates the real list: a vertical FixedFocusRecyclerView with a VOD adapter over listData,
     * fixed row spacing, optional numbered badges, and focus and selection listeners, then wraps
     * it in a header group.
     */
    private View buildReallistView(List<T> listData, int itemLayout, int bg, ViewGroup.MarginLayoutParams layoutParams) {
        FixedFocusRecyclerView recyclerView = new FixedFocusRecyclerView(getContext());
        // Top padding with clipToPadding off lets rows draw into the padded band while scrolling;
        // at a scale of 1.5 the padding is 31 px.
        recyclerView.setPadding(0, (int) (21 * SizeUtil.screenWidthScale), 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setBackgroundResource(bg);
        recyclerView.setLayoutParams(layoutParams);
        MlinearLayoutMgr lm = new MlinearLayoutMgr(recyclerView, getContext(), RecyclerView.VERTICAL, false);
        if (mVodVt == FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
            lm.FIXPOS = 3;
        } else {
            lm.FIXPOS = 5;
        }
        Log.e(TAG, "getChildCount = " + lm.getChildCount() + "  lm.FIXPOS = " + lm.FIXPOS);
        recyclerView.setLayoutManager(lm);
        // When a focus search inside the list finds nothing, the layout manager calls back here
        // and the search continues through this container's ViewGroup.focusSearch, with the list's
        // parent passed as the focused view.
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View v, int direction) {
               return focusSearch(parent, direction);
            }
        };
        secondAdapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), recyclerView, itemLayout);
        secondAdapter.setData(listData);
        secondAdapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.VOD);
        secondAdapter.setVodVTType(mVodVt);
        recyclerView.setAdapter(secondAdapter);

        final int vPadding = (int) (15 * SizeUtil.screenWidthScale);
        final int hPadding = (int) (66 * SizeUtil.screenWidthScale);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                if (ShowVoiceCircle) {
                    //需要位置固定的圆圈画笔
                    Paint fixedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fixedCirclePaint.setAntiAlias(true);
                    fixedCirclePaint.setDither(true);
                    fixedCirclePaint.setStyle(Paint.Style.FILL);
                    fixedCirclePaint.setColor(Color.parseColor("#fed833"));
                    //需要画字的画笔
                    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setAntiAlias(true);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(24 * SizeUtil.screenWidthScale);
                    // 让画的文字居中
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    strokePaint.setAntiAlias(true);
                    strokePaint.setDither(true);
                    strokePaint.setStyle(Paint.Style.STROKE);  //设置空心
                    strokePaint.setStrokeWidth(3 * SizeUtil.screenWidthScale);
                    strokePaint.setColor(Color.parseColor("#000000"));

                    final int count = parent.getChildCount();
                    final long itemCount = parent.getAdapter().getItemCount();
                    for (int i = 0; i < count; i++) {
                        final View child = parent.getChildAt(i);
                        final int itemPosition = parent.getChildLayoutPosition(child);
                        int childAdapterPosition = parent.getChildAdapterPosition(child);
                        final float top = child.getBottom();
                        final float bottom = child.getTop() - top;
                        MlinearLayoutMgr lm = (MlinearLayoutMgr) parent.getLayoutManager();
                        int first = lm.findFirstVisibleItemPosition();
                        int last = lm.findLastVisibleItemPosition();
                        int currentPos = lm.getPosition(child);

                        // Each child except the one at the last visible position gets a badge
                        // centred on its top-left corner: a filled yellow circle, a black ring,
                        // then its 1-based adapter position, so with positions 4 to 9 on screen
                        // the badges read 5 to 9.
                        if (childAdapterPosition != last) {
                            // 直接用child.getLeft()
                            c.drawCircle(child.getLeft(), child.getTop(), 21f * SizeUtil.screenWidthScale, fixedCirclePaint);
                            c.drawCircle(child.getLeft(), child.getTop(), 21f * SizeUtil.screenWidthScale, strokePaint);
                            String val = Integer.toString(childAdapterPosition + 1);
                            // The baseline sits a quarter of the ascent-to-descent height below
                            // the corner, and x is shifted left by half the measured width, which
                            // centres the number on the circle.
                            float textPaintY = Math.abs(fm.ascent - fm.descent) / 2;
                            float offset_x = textPaint.measureText(val);
                            // 画实文字居中
                            c.drawText(val, child.getLeft() - offset_x / 2, child.getTop() + textPaintY / 2, textPaint);
                        }
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 66 scaled px left and right and 15 top and bottom, so at scale
                // 1.0 adjacent rows sit 30 px apart.
                outRect.set(
                        hPadding,
                        vPadding,
                        hPadding,
                        vPadding
                );
            }
        });

        // Only non-negative positions are stored, so a negative report leaves the previous leftPos
        // in place.
        secondAdapter.setOnItemFocusListener(new OnListItemFocusedListener<List<D>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<D> data, List<RecyclerView> subRecyclerViews) {
                if (pos >= 0) {
                    leftPos = pos;
                }
            }
        });

        if (listener != null) {
            secondAdapter.setOnItemSelectedListener(listener);
        }
        // Returns the header group, not the list itself; buildSpringViews unwraps it again to
        // reach the list.
        return buildHeader(recyclerView);
    }

    /**
     * Rebuilds the children, then for each list in childsView order sets the lists before and
     * after it as focus neighbours, null at either end, and gives its adapter every later list as
     * refresh views. With children [domain, real], the domain list gets next = real and refresh
     * views [real], and the real list gets pre = domain and an empty refresh list. Header groups
     * are unwrapped each time, and every unwrapped child must be a FixedFocusRecyclerView with a
     * FixedFocusRecyclerAdapter or the casts throw.
     */
    protected void buildSpringViews() {
        removeAllViews();
        buildView();
        int count = childsView.size();
        for (int i = 0; i < count; i++) {
            View v = childsView.get(i);
            if (v instanceof HeaderViewBuilder.HeaderViewGroup) {
                v = ((HeaderViewBuilder.HeaderViewGroup) v).getTargetView();
            }
            View pre = i - 1 < 0 ? null : childsView.get(i - 1);
            View next = i + 1 > count - 1 ? null : childsView.get(i + 1);

            if (pre instanceof HeaderViewBuilder.HeaderViewGroup) {
                pre = ((HeaderViewBuilder.HeaderViewGroup) pre).getTargetView();
            }
            if (next instanceof HeaderViewBuilder.HeaderViewGroup) {
                next = ((HeaderViewBuilder.HeaderViewGroup) next).getTargetView();
            }
            FixedFocusRecyclerView frv = ((FixedFocusRecyclerView) v);
            frv.setFocusView(pre, next);
            FixedFocusRecyclerAdapter adapter = (FixedFocusRecyclerAdapter) ((RecyclerView) v).getAdapter();
            ArrayList<View> refreshViews = new ArrayList<>();
            for (int j = i + 1; j < count; j++) {
                View temp = childsView.get(j);
                if (temp instanceof HeaderViewBuilder.HeaderViewGroup) {
                    temp = ((HeaderViewBuilder.HeaderViewGroup) temp).getTargetView();
                }
                refreshViews.add(temp);
            }
            adapter.setRefreshViews(refreshViews);
        }
    }

    /**
     * Creates the domain list with a TXT adapter and FIXPOS 4, then wraps it in a header group
     * like the real list.
     */
    private View buildDomainView(List<D> listData, int itemLayout, int bg, ViewGroup.MarginLayoutParams layoutParams) {
        FixedFocusRecyclerView recyclerView = new FixedFocusRecyclerView(getContext());

        FixedFocusRecyclerAdapter adapter = new FixedFocusRecyclerAdapter(getContext().getApplicationContext(), recyclerView, itemLayout);
        recyclerView.setAdapter(adapter);
        adapter.setData(listData);
        adapter.setType(FixedFocusRecyclerAdapter.ADAPTER_TYPE.TXT);
        // On focus, stores the position, clears TAG_FOCUS on the first sub-list and scrolls that
        // list to pos * 12, so focusing row 2 scrolls it to position 24.
        adapter.setOnItemFocusListener(new OnListItemFocusedListener<List<D>, RecyclerView>() {
            @Override
            public void onItemFocused(int pos, List<D> data, List<RecyclerView> subRecyclerViews) {
                if (pos >= 0) {
                    leftPos = pos;
                    if (subRecyclerViews != null && subRecyclerViews.size() > 0) {
                        subRecyclerViews.get(0).setTag(TAG_FOCUS, null);
                        subRecyclerViews.get(0).smoothScrollToPosition(pos * 12);
                    }
                }
            }
        });
        final int vPadding = (int) (10 * SizeUtil.screenWidthScale);
        final int hPadding = (int) (80 * SizeUtil.screenWidthScale);
        // Padding of the focus drawable; its bottom inset is subtracted from every row's bottom
        // offset.
        Rect p = new Rect();
        getResources().getDrawable(R.drawable.ottplayer_item_menu_focus).getPadding(p);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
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
                // Row 0 also gets 100 unscaled px above it; at scale 1.0 with a 4 px bottom inset,
                // row 0 gets offsets 80, 110, 80, 6 and later rows 80, 10, 80, 6.
                outRect.set(
                        hPadding,
                        parent.getLayoutManager().getPosition(view) == 0 ? vPadding + 100 : vPadding,
                        hPadding,
                        vPadding - p.bottom
                );
            }
        });
        MlinearLayoutMgr lm = new MlinearLayoutMgr(recyclerView, getContext(), RecyclerView.VERTICAL, false);
        lm.FIXPOS = 4;
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(lm);
        lm.listener = new FixedFocusRecyclerView.onFocusSearchFaildListener() {
            @Override
            public View onFocusSearchFaildListener(ViewGroup parent, View v, int direction) {
                return focusSearch(parent, direction);
            }
        };
        recyclerView.setBackgroundResource(bg);
        return buildHeader(recyclerView);
    }

    /**
     * Wraps a list in a HeaderViewBuilder group: a centred single-line title of at most 11 ems,
     * ellipsized at the end and 120 scaled px tall, a 2 scaled px divider, then the list. The
     * group's width is read from mWidth at call time, while the list keeps the width from its own
     * layout params.
     */
    private View buildHeader(FixedFocusRecyclerView recyclerView) {
        header = new TextView(getContext());
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 * SizeUtil.screenWidthScale));
        header.setGravity(Gravity.CENTER);
        header.setPadding((int) (30 * SizeUtil.screenWidthScale), 0, (int) (30 * SizeUtil.screenWidthScale), 0);
        header.setMaxEms(11);
        header.setSingleLine();
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(R.color.ottplayer_header_txt));
        ViewGroup.MarginLayoutParams headerlp = new ViewGroup.MarginLayoutParams(
                LayoutParams.MATCH_PARENT, (int) (120 * SizeUtil.screenWidthScale)
        );
        header.setLayoutParams(headerlp);

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.ottplayer_header_line));
        ViewGroup.MarginLayoutParams linelp = new ViewGroup.MarginLayoutParams(
                LayoutParams.MATCH_PARENT, (int) (2 * SizeUtil.screenWidthScale)
        );
        line.setLayoutParams(linelp);

        HeaderViewBuilder.IHeaderViewGroup hvg = HeaderViewBuilder.setTarget(recyclerView)
                .header(header)
                .setHeaderDevider(line)
                .build(false);

        ViewGroup.MarginLayoutParams vglp = new ViewGroup.MarginLayoutParams(
                (int) (mWidth * SizeUtil.screenWidthScale), LayoutParams.MATCH_PARENT
        );
        hvg.getView().setLayoutParams(vglp);
        hvg.getView().setBackgroundResource(R.drawable.ottplayer_first_layer_bg);
        return hvg.getView();
    }

    /**
     * Declares its own type parameter, so the result type is inferred at each call rather than
     * bound to the class's T; buildSpringData calls it twice, once to test for null and once for
     * the data.
     */
    public abstract <T> List<T> buildDomainList();

    /**
     * Also generic on its own and called twice by buildSpringData, first for the null test and
     * then for the data.
     */
    public abstract <D> List<D> getRealList();


    /**
     * Unscaled widths in px; at a scale of 1.5 they become 720 and 972.
     */
    private static final int Normal_Width = 480;
    private static final int Wide_Width = 648;

    /**
     * Width of each header group; stays Wide unless buildSpringData sees VT 21 with a non-SHOW
     * video type.
     */
    private int mWidth = Wide_Width;
    @Override
    public ArrayList<SpringViewMolde> buildSpringData() {
        ArrayList<SpringViewMolde> sources = new ArrayList<>();
        if (buildDomainList() != null) {
            SpringViewMolde<List<D>> springViewMolde = new SpringViewMolde<List<D>>();
            springViewMolde.data = buildDomainList();
            springViewMolde.view = new ViewModeContract<List<D>>() {
                @Override
                public View buildView(List<D> listData) {
                    return buildDomainView(listData, R.layout.ottplayer_listitem,
                            R.drawable.ottplayer_first_layer_bg,
                            new ViewGroup.MarginLayoutParams((int) (Normal_Width * SizeUtil.screenWidthScale), LayoutParams.MATCH_PARENT));
                }
            };
            sources.add(springViewMolde);
        }

        if (getRealList() != null) {
            SpringViewMolde<List<T>> springViewMolde = new SpringViewMolde<List<T>>();
            springViewMolde.data = getRealList();
            VideoUtil.VideoType videoType = getVideoType();
            String vt = getVT();
            // VT 21 with SHOW picks SELECTIONS_SHOW at wide width, VT 21 otherwise picks
            // SELECTIONS at normal width, VT 22 picks COLLECTION, and anything else, null
            // included, picks DEFAULT; the last two are wide.
            if ("21".equals(vt)) {
                if (videoType == VideoUtil.VideoType.SHOW) {
                    mVodVt = FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.SELECTIONS_SHOW;
                    mWidth = Wide_Width;
                } else {
                    mVodVt = FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.SELECTIONS;
                    mWidth = Normal_Width;
                }
            } else if ("22".equals(vt)) {
                mVodVt = FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.COLLECTION;
                mWidth = Wide_Width;
            } else {
                mVodVt = FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.DEFAULT;
                mWidth = Wide_Width;
            }
            // Only VT 21 with SHOW uses the selections-show row layout, every other case uses the
            // collection row layout, and mWidth is read when the callback runs, not here.
            if ("21".equals(vt) && videoType == VideoUtil.VideoType.SHOW) {
                springViewMolde.view = new ViewModeContract<List<T>>() {
                    @Override
                    public View buildView(List<T> listData) {
                        return buildReallistView(listData, R.layout.ottplayer_listitem_selections_show,
                                R.drawable.ottplayer_first_layer_bg,
                                new ViewGroup.MarginLayoutParams((int) (mWidth * SizeUtil.screenWidthScale), LayoutParams.MATCH_PARENT));
                    }
                };
            } else {
                springViewMolde.view = new ViewModeContract<List<T>>() {
                    @Override
                    public View buildView(List<T> listData) {
                        return buildReallistView(listData, R.layout.ottplayer_listitem_vod_collection, R.drawable.ottplayer_first_layer_bg,
                                new ViewGroup.MarginLayoutParams((int) (mWidth * SizeUtil.screenWidthScale), LayoutParams.MATCH_PARENT));
                    }
                };
            }
            sources.add(springViewMolde);
        }
        return sources;
    }

    public abstract VideoUtil.VideoType getVideoType();

    public abstract String getVT();

    public void setCallback(OnListItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getHandler() != null) {
        }
    }

    /**
     * Stores the flag the badge decoration reads, redraws the last child's list so badges appear
     * or vanish, and forwards the flag to the first child's list. At least one child must be built
     * and the first must be a header group, or the get call or the cast throws.
     */
    public void showVoiceCircle(boolean ShowVoiceCircle) {
        LogUtils.d("TATA--", "showVoiceCircle" + ShowVoiceCircle);
        this.ShowVoiceCircle = ShowVoiceCircle;
        View realView = getChildsView().get(getChildsView().size() - 1);
        if (realView instanceof HeaderViewBuilder.HeaderViewGroup) {
            realView = ((HeaderViewBuilder.HeaderViewGroup) realView).getTargetView();
        }
        if (realView != null) {
            realView.invalidate();
        }
        HeaderViewBuilder.HeaderViewGroup headerViewGroup = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0);
        FixedFocusRecyclerView view = (FixedFocusRecyclerView) headerViewGroup.getTargetView();
        if (view != null) {
            LogUtils.d("TATA--", "view!=null -- showVoiceCircle==" + view.isShowVoiceCircle());
            view.ShowVoiceCircle(ShowVoiceCircle);
        }
    }

    private boolean ShowVoiceCircle = false;

    /**
     * Pages forward in the first child's list: FlipPageFocusFinder searches downward from the
     * list's on-screen rectangle, and if it returns a target, that view takes focus and the list
     * scrolls by the returned vertical distance. Any exception, such as a layout manager that is
     * not MlinearLayoutMgr, is caught and its stack trace printed, and nothing more happens.
     */
    public void turnToNextPage() {
        HeaderViewBuilder.HeaderViewGroup headerViewGroup = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0);
        FixedFocusRecyclerView view = (FixedFocusRecyclerView) headerViewGroup.getTargetView();
        if (view != null) {
            try {
                MlinearLayoutMgr layoutManager = (MlinearLayoutMgr) view.getLayoutManager();
                Rect visibleRect = layoutManager.getRectangleOnScreen();//获取屏幕的范围
                Pair<View, Integer> pair = FlipPageFocusFinder.getInstance().findFocusHold(view, visibleRect, View.FOCUS_DOWN, 15);//找下一页

                if (pair != null) {
                    pair.first.requestFocus();
                    view.smoothScrollBy(0, pair.second);//滚动
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Same as turnToNextPage but searching upward with the negative step.
     */
    public void turnToPreviousPage() {
        HeaderViewBuilder.HeaderViewGroup headerViewGroup = (HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0);
        FixedFocusRecyclerView view = (FixedFocusRecyclerView) headerViewGroup.getTargetView();
        if (view != null) {
            try {
                MlinearLayoutMgr layoutManager = (MlinearLayoutMgr) view.getLayoutManager();
                Rect visibleRect = layoutManager.getRectangleOnScreen();//获取屏幕的范围
                Pair<View, Integer> pair = FlipPageFocusFinder.getInstance().findFocusHold(view, visibleRect, View.FOCUS_UP, -15);//找上一页

                if (pair != null) {
                    pair.first.requestFocus();
                    view.smoothScrollBy(0, pair.second);//滚动
                }
            }catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
