/*
 * An episode-selection panel on top of the dual-list spring view. It stores the episode list,
 * video type and vt string, which the base class reads through getRealList, getVideoType and
 * getVT. The host calls setData, then setPlayType to rebuild the lists, then attach to add the
 * panel and scroll focus to the current episode. setCurrentVid finds the playing episode by epgid.
 * disattach removes the panel and notifies the dismiss listener.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.ui.Interface.IVodCollection;
import com.ixraren.ottplayer.ui.Interface.OnListItemSelectedListener;
import com.ixraren.ottplayer.utils.HeaderViewBuilder;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.springlistview.BaseDualListSpringView;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerAdapter;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;

import java.util.List;

public class StandardCollectionView extends BaseDualListSpringView implements IVodCollection {

    private static final int DOMAINSIZE = 12;
    private List<SimpleVideoBean> data;
    private IViewDissmissedListener dismissListener;
    private OnListItemSelectedListener item;
    private VideoUtil.VideoType mVideoType = VideoUtil.VideoType.UNKNOWN;
    private String mVt = "";
    /**
     * Index of the current episode in data. It is 0 until setCurrentVid finds a match and keeps
     * its previous value when no item matches.
     */
    private int mCurrentPos = 0;
    private int playType;
    /**
     * Kept so onDetachedFromWindow can cancel a scroll that has not run yet.
     */
    private Runnable mScrollRunnable;

    public StandardCollectionView(Context context) {
        super(context);
    }

    public StandardCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<String> buildDomainList() {
        return null;
    }

    @Override
    public List<SimpleVideoBean> getRealList() {
        return data;
    }

    @Override
    public VideoUtil.VideoType getVideoType() {
        return mVideoType;
    }

    @Override
    public String getVT() {
        return mVt;
    }

    @Override
    public void attach(ViewGroup p) {
        // getHandler is null while the view has no window, in which case no scroll is posted.
        // Posting defers the scroll until the added view has been laid out.
        p.addView(this);
        if (getHandler() != null) {
            getHandler().post(mScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Requires the first child to be a HeaderViewGroup that wraps the recycler
                    // view.
                    FixedFocusRecyclerView rv = (FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0))
                            .getTargetView();
                    rv.scrollAndFocusTo(mCurrentPos);
                }
            });
        }
    }

    @Override
    public void setCurrentVid(String currentVid) {
        if (currentVid == null || "".equals(currentVid)) {
            return;
        }
        // The adapter receives the vid even when the list is null.
        secondAdapter.setCurrentVid(currentVid);
        List<SimpleVideoBean> jsonList = getRealList();
        if (jsonList != null) {
            int size = jsonList.size();
            // Linear search that stops at the first matching epgid. For example, a match at index
            // 4 sets mCurrentPos to 4.
            for (int i = 0; i < size; i++) {
                if (currentVid.equals(jsonList.get(i).epgid)) {
                    mCurrentPos = i;
                    break;
                }
            }
            // Redraws only the item at mCurrentPos so its current-episode marking updates.
            secondAdapter.notifyItemChanged(mCurrentPos);
        }
    }

    @Override
    public void setData(List jsonList, VideoUtil.VideoType videoType, String vt) {
        // The raw list is stored unchecked, and setCurrentVid reads its elements as
        // SimpleVideoBean.
        data = jsonList;
        mVideoType = videoType;
        mVt = vt;
    }

    @Override
    public void disattach(ViewGroup p) {
        // A null parent is ignored. Otherwise the dismiss listener is notified even if the panel
        // was not a child.
        if (p != null) {
            p.removeView(this);
            if (dismissListener != null) {
                dismissListener.onViewDissmissed();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTitleChanged(String title) {
        if (header != null) {
            if (TextUtils.isEmpty(title)){
                return;
            }
            // Only for SELECTIONS_SHOW titles: the text between ":" and "-" goes through
            // TimeUtil.strToStrDate. For "当前播放:A-B", ":" is at index 4 and "-" at 6, and since 6 >
            // 5 the substring(5, 6) "A" becomes "当前播放:第" + converted + "期".
            if (mVodVt == FixedFocusRecyclerAdapter.VOD_VIDEO_TYPE.SELECTIONS_SHOW) {
                if (title.indexOf("-") > title.indexOf(":") + 1) {
                    StringBuffer sbComTitle = new StringBuffer();
                    title = title.substring(title.indexOf(":") + 1, title.indexOf("-"));
                    sbComTitle.append("当前播放:");
                    sbComTitle.append("第").append(TimeUtil.strToStrDate(title)).append("期");
                    title = sbComTitle.toString();
                }
            }
            this.header.setText(title);
        }
    }

    public void setDismissViewListener(IViewDissmissedListener dismissView) {
        this.dismissListener = dismissView;
    }

    public void setPlayType(int type) {
        LogUtils.d("TEST--","setPlayType("+type+")");
        this.playType = type;
        // Rebuilds the spring lists so the new play type takes effect.
        buildSpringViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getHandler() != null) {
            // Cancels the posted scroll if the panel is detached before it runs.
            getHandler().removeCallbacks(mScrollRunnable);
        }
    }
}
