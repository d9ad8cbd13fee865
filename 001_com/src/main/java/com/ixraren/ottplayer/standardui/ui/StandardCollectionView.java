/*
 * Episode list shown as a floating view inside the player. It keeps the list, video type and vt
 * string passed to setData, and hands them to the base dual-list view through getRealList,
 * getVideoType and getVT. It also tracks the playing index and, when attached to a window, posts a
 * scroll-and-focus to that index, so the index set before attaching is the one that gets focus.
 * Removal through disattach notifies the dismiss listener.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.standardui.ui.interfaces.FloatingContact;
import com.ixraren.ottplayer.standardui.ui.interfaces.IVodCollection;
import com.ixraren.ottplayer.standardui.ui.interfaces.OnListItemSelectedListener;
import com.ixraren.ottplayer.standardui.widget.springlistview.BaseDualListSpringView;
import com.ixraren.ottplayer.widget.springlistview.FixedFocusRecyclerView;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.utils.HeaderViewBuilder;
import com.ixraren.protocols.utils.LogUtils;

import java.util.List;

/**
 * 汇总选集列表视图
 */
public class StandardCollectionView extends BaseDualListSpringView implements FloatingContact, IVodCollection {
    private static final int DOMAINSIZE = 12;
    private OnListItemSelectedListener item;
    private List<SimpleVideoBean> data;
    private IViewDissmissedListener dismissListener;
    private int playType;
    private VideoUtil.VideoType mVideoType = VideoUtil.VideoType.UNKNOWN;
    private String mVt = "";
    /**
     * Playing index used both for row highlighting and for the scroll on attach; it starts at 0.
     */
    private int mCurrentPos = 0;
    /**
     * Created without a looper argument, so it binds to the constructing thread's looper and
     * posted work runs there.
     */
    private Handler CollectionHandler = new Handler();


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
        // Returns null: this view supplies no domain list.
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
    public void attach(ViewGroup parentView) {
        // Adds itself to the parent first, then lets the base class run its own attach step.
        parentView.addView(this);
        super.attach(parentView);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != getCollectionHandler()) {
            // Posting runs the scroll after the current message instead of inside the attach call;
            // it expects child 0 to be a header group wrapping a FixedFocusRecyclerView.
            getCollectionHandler().post(new Runnable() {
                @Override
                public void run() {

                    ((FixedFocusRecyclerView) ((HeaderViewBuilder.HeaderViewGroup) getChildsView().get(0)).getTargetView()).scrollAndFocusTo(mCurrentPos);

                }
            });
        }


    }

    private Handler getCollectionHandler() {
        return CollectionHandler;
    }

    @Override
    public void setCurrentSelectedIndex(int currentSelecedIndex) {
        // Only the new index's row is redrawn; the public notifyItemChanged lets callers refresh
        // another row, such as the one that was playing before.
        secondAdapter.setCurrentPlayingVideoIndex(currentSelecedIndex);
        mCurrentPos = currentSelecedIndex;
        secondAdapter.notifyItemChanged(mCurrentPos);
    }

    public void notifyItemChanged(int currentSelecedIndex) {
        secondAdapter.notifyItemChanged(currentSelecedIndex);
    }

    @Override
    public void setData(List data, VideoUtil.VideoType type, String vt) {
        // Keeps the given list reference as is; getRealList returns this same list.
        this.data = data;
        mVideoType = type;
        mVt = vt;
    }

    @Override
    public void disattach(ViewGroup parentView) {
        // With a null parent nothing is removed and the dismiss listener is not called.
        if (parentView != null) {
            parentView.removeView(this);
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
    public void onTitleChanged(String currentPlayTitle) {

        header.setText(currentPlayTitle);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != getCollectionHandler()) {

        }

    }

    public void setDismissViewListener(IViewDissmissedListener dismissListener) {

        this.dismissListener = dismissListener;
    }


    /**
     * Each call makes the base class rebuild its spring views.
     */
    public void setPlayType(int playType) {
        LogUtils.d("TEST--", "setPlayType(" + playType + ")");

        this.playType = playType;
        buildSpringViews();
    }


}
