/*
 * Shows sports entries in a three-column grid driven by a presenter, with a cursor view that moves
 * to whichever cell has focus. onCreateView binds the views and configures the grid, adapter,
 * scroll listener and spacing in setupViews, then creates the presenter and starts the first load.
 * The presenter reports back through the SportsView methods: showLoading, addSports, clearSports
 * and updateSubtitle. The loading flag set by showLoading gates both the scroll-triggered loadMore
 * and the MENU key. New pages are appended to sportsList, the list handed to the adapter, and only
 * the inserted range is notified.
 */
package com.ixraren.tvsports.mvp.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.SportsAdapter;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.ToastUtil;
import com.ixraren.tvsports.fragment.BaseFragment;
import com.ixraren.tvsports.listener.KeyEventHandler;
import com.ixraren.tvsports.model.GeneralSportsBean;
import com.ixraren.tvsports.mvp.presenter.SportsPresenter;
import com.ixraren.tvsports.view.MetroCursorView;

import java.util.ArrayList;
import java.util.List;

public class GeneralSportsFragmentMVP extends BaseFragment
        implements KeyEventHandler, SportsAdapter.ItemClickListener, SportsView {

    private SportsPresenter presenter;

    private RecyclerView dataView;
    private View loadingView;
    private TextView titleView;
    private TextView subTitleView;
    private View menuTipLayout;
    private TextView noDataView;

    private MenuTipHelper menuTipHelper;

    private SportsAdapter adapter;
    private ArrayList<GeneralSportsBean> sportsList = new ArrayList<>();
    private FocusGridLayoutManager layoutManager;

    private MetroCursorView cursorView;

    private View rootView;

    /**
     * Holds the last value passed to showLoading; while true, scrolling does not request more data
     * and MENU does not open the menu.
     */
    private boolean loading;

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_general_sports, container, false);
        SizeUtil.getInstance(getActivity().getApplicationContext()).scaleView(v);
        dataView = (RecyclerView) v.findViewById(R.id.data_rv);
        loadingView = v.findViewById(R.id.lay_data_loading);
        subTitleView = (TextView) v.findViewById(R.id.sub_title);
        titleView = (TextView) v.findViewById(R.id.title);
        menuTipLayout = v.findViewById(R.id.menu_tip_layout);
        noDataView = (TextView) v.findViewById(R.id.no_data_tips);
        cursorView = (MetroCursorView) v.findViewById(R.id.metrocursor);
        // setupViews must follow the findViewById calls because it dereferences cursorView,
        // titleView and dataView.
        setupViews();
        rootView = v;
        // The presenter is created after setupViews because loadData may lead to addSports, which
        // needs adapter and menuTipLayout to exist.
        initPresenter();

        return v;
    }

    /**
     * MENU opens the menu only when the tip layout is visible and no load is in progress;
     * addSports makes the layout visible once a non-empty page arrives. The method returns false
     * for every key, including MENU.
     */
    @Override
    public boolean onKeyEvent(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (menuTipLayout.getVisibility() == View.VISIBLE) {
                    if (!loading) {
                        menuTipHelper.showMenu();
                    }
                }
                break;
        }
        return false;
    }

    private void setupViews() {
        cursorView.setBorderDuration(200);
        cursorView.setCursorType("borderCursor|elasticCursor", null, 0);
        cursorView.setCursorPadding(SizeUtil.getInstance(getContext()).scaleSize(3), SizeUtil.getInstance(getContext()).scaleSize(8),
                SizeUtil.getInstance(getContext()).scaleSize(3), SizeUtil.getInstance(getContext()).scaleSize(-10));

        titleView.setText(getTitleText());
        // Three columns; focus moves between cells are steered by the manager's getDirectionOffset
        // and isOutOfBounds below.
        layoutManager = new FocusGridLayoutManager(getActivity(), 3);
        dataView.setLayoutManager(layoutManager);
        adapter = new SportsAdapter(sportsList, this);
        dataView.setAdapter(adapter);
        dataView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load the next page once the last rows come into view
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 30 items loaded, once scrolling stops with position 24 or
                    // later visible, loadMore runs. The loading check prevents a second request
                    // only if the presenter has already called showLoading(true).
                    if (!loading && lastVisibleItem >= sportsList.size() - 6) {
                        presenter.loadMore();
                    }
                }
            }
        });
        dataView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 30 scaled units of space below every item; the other offsets keep the
                // values set by the superclass.
                outRect.bottom = SizeUtil.getInstance(getActivity().getApplicationContext()).scaleSize(30);
            }
        });
    }

    private void initPresenter() {
        presenter = new SportsPresenter(this);
        presenter.init();
        presenter.loadData();
        // The menu helper is given the presenter; updateSubtitle later reads its selected text.
        menuTipHelper = MenuTipHelper.create(getActivity(), presenter);
    }

    @Override
    public void showLoading(boolean loading) {
        // The flag is stored before the view changes, so key and scroll checks see the new state
        // right away.
        this.loading = loading;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void showNoData(boolean noData) {
        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addSports(List<GeneralSportsBean> list) {
        // Example: with 12 items present and a page of 6, items are appended and positions 12 to
        // 17 are notified as inserted. An empty page shows the no-data text only when nothing was
        // loaded before; otherwise it changes nothing.
        if (list.size() > 0) {
            int start = sportsList.size();
            this.sportsList.addAll(list);
            menuTipLayout.setVisibility(View.VISIBLE);
            adapter.notifyItemRangeInserted(start, list.size());
        } else if (sportsList.size() == 0) {
            showNoData(true);
        }
    }

    @Override
    public String getTitle() {
        return getPageTitle();
    }

    @Override
    public void clearSports() {
        // The cursor is reset because the cell it framed is gone. The whole data set is notified
        // because every row was removed, and the no-data text is hidden so the next addSports
        // decides again. menuTipLayout keeps its visibility.
        sportsList.clear();
        cursorView.resetCursor();
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void updateSubtitle() {
        String subtitle = menuTipHelper.getSelectedText();
        // A null selection is shown as an empty subtitle rather than the text "null".
        subTitleView.setText(subtitle == null ? "" : subtitle);
    }

    @Override
    public void onItemFocusChanged(View v, boolean focus) {
        // Only gaining focus moves the cursor; a cell losing focus leaves it where it is.
        if (focus) {
            cursorView.setFocusView(v);
        }
    }

    @Override
    public void onItemClick(int position) {
        ToastUtil.showToast(getContext(), sportsList.get(position).getGeneralPlayId(), true);
    }

    public void resetCursor() {
        // Guarded because this can be called before onCreateView has assigned cursorView.
        if (cursorView != null) {
            cursorView.resetCursor();
        }
    }

    /**
     * Grid manager that lays out extra space beyond the visible area and chooses the next focus
     * itself when the default search finds nothing.
     */
    private static class FocusGridLayoutManager extends GridLayoutManager {

        public FocusGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            // 200 extra pixels of layout keep rows just off screen built, so findViewByPosition
            // can return them during focus moves.
            return 200;
        }

        @Override
        public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
                                        RecyclerView.State state) {
            // moving down keeps the focus on the current view
            View nextFocus = focused;
            // Down always returns the focused view itself. Other directions return null when the
            // superclass finds nothing; otherwise they return the view at the computed position.
            // That view is null if the position is not currently laid out.
            if (direction != View.FOCUS_DOWN) {
                if (super.onFocusSearchFailed(focused, direction, recycler, state) == null) {
                    nextFocus = null;
                } else {
                    nextFocus = findViewByPosition(
                            getNextPosition(getPosition(focused), direction));
                }
            }
            return nextFocus;
        }

        protected int getNextPosition(int curPosition, int direction) {
            int nextOffset = getDirectionOffset(direction);
            // An out-of-bounds move keeps the current position, so the lookup returns the focused
            // view. Example: vertical, 3 columns, position 4 moving left gives offset -1, and 4 %
            // 3 = 1, 1 - 1 = 0 is in range, so the result is position 3.
            return isOutOfBounds(curPosition, nextOffset) ? curPosition : (curPosition + nextOffset);
        }

        protected int getDirectionOffset(int direction) {
            int spanCount = getSpanCount();
            int orientation = getOrientation();
            int offset = 0;
            // Vertical grids step by 1 across a row and by spanCount between rows; horizontal
            // grids swap the two. Any other direction or orientation yields offset 0.
            if (orientation == VERTICAL) {
                switch (direction) {
                    case View.FOCUS_LEFT:
                        offset = -1;
                        break;
                    case View.FOCUS_UP:
                        offset = -spanCount;
                        break;
                    case View.FOCUS_RIGHT:
                        offset = 1;
                        break;
                    case View.FOCUS_DOWN:
                        offset = spanCount;
                        break;
                }
            } else if (orientation == HORIZONTAL) {
                switch (direction) {
                    case View.FOCUS_LEFT:
                        offset = -spanCount;
                        break;
                    case View.FOCUS_UP:
                        offset = -1;
                        break;
                    case View.FOCUS_RIGHT:
                        offset = spanCount;
                        break;
                    case View.FOCUS_DOWN:
                        offset = 1;
                        break;
                }
            }
            return offset;
        }

        private boolean isOutOfBounds(int curPosition, int offset) {
            boolean outOfBounds = false;
            int spanCount = getSpanCount();
            if (Math.abs(offset) == 1) {
                //left or right
                int newRow = ((curPosition % spanCount) + offset);
                outOfBounds = newRow < 0 || newRow >= spanCount;
            } else {
                //up or down
                int newColumn = curPosition + offset;
                outOfBounds = !(newColumn >= 0 || newColumn < spanCount);
            }
            return outOfBounds;
        }
    }
}
