/*
 * Hosts the scrolling match data page: the two team names, a container filled by
 * DetailPageDataLayoutManager, and a custom scroll bar drawn as an ordinary view. setData fills
 * the team names until a non-null game info has been applied, then hands the response to the
 * layout manager with the action picked by the type string. Every layout change reported by the
 * manager scrolls back to the top. onMeasure works out whether there is anything to scroll and
 * shows or hides the bar, and onScrollChanged moves the bar in proportion to the scroll position.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.DetailPageDataBean;
import com.ixraren.tvsports.model.DetailPageDataResponseBean;
import com.ixraren.tvsports.model.GameDetailBean;

public class DetailPageDataView extends ScrollView {

    private LinearLayout container;
    private View scrollBarView;
    private DetailPageDataLayoutManager filler;
    private TextView homeTeamNameView;
    private TextView guestTeamNameView;
    /**
     * Distance the bar may move inside the viewport, which is the viewport height minus the bar
     * height; set in onMeasure.
     */
    private float scrollBarTravel;
    /**
     * How far the content can scroll, which is the content height minus the viewport height; zero
     * or a negative value means there is nothing to scroll.
     */
    private float scrollRange;
    /**
     * Set once a non-null game info has filled the names; after that, setBaseData leaves the names
     * alone.
     */
    private boolean baseDataSet;

    public DetailPageDataView(Context context) {
        super(context);
        initViews();
    }

    public DetailPageDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailPageDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_detail_page_data, this, true);
        homeTeamNameView = (TextView) findViewById(R.id.tv_home_team_name);
        guestTeamNameView = (TextView) findViewById(R.id.tv_guest_team_name);
        container = (LinearLayout) findViewById(R.id.ll_container);
        scrollBarView = findViewById(R.id.v_scroll_bar);

        // The system scroll bar is turned off in favour of the v_scroll_bar view, which
        // onScrollChanged positions.
        setVerticalScrollBarEnabled(false);
        SizeUtil.getInstance(getContext()).adjustView(this);
        filler = new DetailPageDataLayoutManager(getContext(), container);
        filler.setLayoutListener(new DetailPageDataLayoutManager.OnLayoutChangedListener() {
            @Override
            public void onLayoutChanged() {
                // Whenever the manager rebuilds the container, the view returns to the top, so new
                // content is not shown at an old offset.
                scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollRange = container.getMeasuredHeight() - getMeasuredHeight();
        scrollBarTravel = getMeasuredHeight() - scrollBarView.getMeasuredHeight();
        // The view takes focus only when the content overflows; with nothing to scroll it drops
        // out of focus navigation and the bar is hidden at the top.
        if (scrollRange > 0) {
            scrollBarView.setVisibility(VISIBLE);
            setFocusable(true);
        } else {
            scrollBarView.setTop(0);
            scrollBarView.setVisibility(GONE);
            setFocusable(false);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            if (scrollBarView != null) {
                // The bar's drawable shows whether the scroll view currently holds focus.
                scrollBarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar_focused);
            }
        } else {
            if (scrollBarView != null) {
                scrollBarView.setBackgroundResource(R.drawable.detail_page_data_bg_scrollbar);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollRange > 0 && scrollBarView.getVisibility() == VISIBLE) {
            // scrollRange is a float, so the ratio does not truncate. The bar scrolls with the
            // content, so scrollY is added to keep it in view. Example: a viewport of 600, content
            // of 1800 and a bar of 100 give a range of 1200 and a travel of 500; at scrollY 600
            // the offset is 250 and the bar's Y is 850, which is 250 below the visible top.
            int scrollBarY = getScrollY();
            float scrollBarOffset = scrollBarY / scrollRange * scrollBarTravel;
            scrollBarView.setY(scrollBarY + scrollBarOffset);
        }
    }

    private void setBaseData(GameDetailBean.GameInfo gameInfo) {
        if (baseDataSet) {
            return;
        }
        // Only a null name falls back to "-"; an empty name is shown as empty text.
        if (gameInfo != null && gameInfo.teamInfo != null && gameInfo.teamInfo.homeTeam != null
                && gameInfo.teamInfo.homeTeam.teamName != null) {
            homeTeamNameView.setText(gameInfo.teamInfo.homeTeam.teamName);
        } else {
            homeTeamNameView.setText("-");
        }

        if (gameInfo != null && gameInfo.teamInfo != null && gameInfo.teamInfo.guestTeam != null
                && gameInfo.teamInfo.guestTeam.teamName != null) {
            guestTeamNameView.setText(gameInfo.teamInfo.guestTeam.teamName);
        } else {
            guestTeamNameView.setText("-");
        }

        // A null game info shows dashes but does not set the flag, so a later call with real data
        // can still fill the names.
        if (gameInfo != null) {
            baseDataSet = true;
        }
    }

    public void setData(DetailPageDataBean detailData, String type, GameDetailBean.GameInfo gameInfo) {
        setBaseData(gameInfo);
        // Types "0" and "2" pass gameInfo on to the manager and type "1" does not; a null
        // detailData or any other type leaves the container unchanged.
        if (detailData != null) {
            DetailPageDataResponseBean data = detailData.responseData;
            if ("0".equals(type)) {
                filler.showDetailData(type, data, gameInfo);
            } else if ("1".equals(type)) {
                filler.refreshDetailData(type, data);
            } else if ("2".equals(type)) {
                filler.showDetailMvpFirst(type, data, gameInfo);
            }
        }
    }
}
