/*
 * Builds and drives a two-column live-channel selector: a channel column (WordIndexAdapter over
 * ChannelListItem) and a programme-guide column for one channel (TitleVideoStatusAdapter over
 * ChannelEpgListItem). createView must run first because every other method uses
 * mChannelSelectView, and bindChannelAndEpgData must run before initViewPos or the scroll
 * callbacks, which read mBean. The view reports scroll and selection events back through
 * MenuStateChangedListener. Choices are passed on to OnChooseListener. When the channel column
 * settles on an entry, that channel's guide is loaded, it becomes the bean's current channel, and
 * the title shows its current programme.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.adapter.TitleVideoStatusAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.standardui.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.standardui.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.standardui.widget.videoselect.ChannelSelectView;
import com.ixraren.protocols.databean.epg.bean.VideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;
import com.ixraren.protocols.utils.ThreadPoolUtils;

/**
 * 直播的时候 显示两列列表的UI 非控制类
 *
 */

public class CarsoulSelectView implements BaseVideoSelectView.MenuStateChangedListener {
    private static final String TAG = CarsoulSelectView.class.getSimpleName();
    private ChannelSelectView mChannelSelectView;
    private VideoSelectBaseAdapter adapter1;
    private VideoSelectBaseAdapter adapter2;
    private VideoBean mBean;
    /**
     * A 500 ms countdown with one tick at its end. Its onFinish repeats the channel-commit steps
     * of onFirstScrolledFinished for the index given to setIndex.
     */
    private SecondCountDownTimer timer = new SecondCountDownTimer(500, 500);
    private OnChooseListener mListener;

    public void setOnChooseListener(OnChooseListener listener) {
        mListener = listener;
    }

    public View createView(Context context, ViewGroup videoview) {
        // Picks the layout through R, or by name through RUtil when reflective resources are
        // configured.
        if (!AppConfig.config.useReflectResource) {
            mChannelSelectView = (ChannelSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_channle_select_view, null);
        } else {
            mChannelSelectView = (ChannelSelectView) LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_channle_select_view"), null);
        }
        // Fixed width of 810 and full parent height, before SizeUtil rescales the tree by the
        // screen width scale.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                810, FrameLayout.LayoutParams.MATCH_PARENT);
        mChannelSelectView.requestFocus();
        mChannelSelectView.setLayoutParams(params);
        videoview.addView(mChannelSelectView);

        SizeUtil.resetViewWithScale(mChannelSelectView, SizeUtil.screenWidthScale);

        final View mView = mChannelSelectView;
        // Asks for focus again from the parent's message queue, after the newly added view has
        // been processed.
        videoview.post(new Runnable() {
            @Override
            public void run() {
                mView.requestFocus();
            }
        });

        // Registers this object so the view's scroll and selection callbacks below arrive here.
        mChannelSelectView.setMenuStatedChangedListener(this);
        return mChannelSelectView;
    }

    public View getView() {
        return mChannelSelectView;
    }

    /**
     * Each adapter is created only on the first call that can build it. Later calls replace mBean
     * but leave existing adapters bound.
     */
    public void bindChannelAndEpgData(VideoBean carousouListBean, Context context) {
        mBean = carousouListBean;
        if (carousouListBean.getCarsouProgramListBean() != null) {
            if (adapter1 == null) {
                // Passes a null label list, so the channel column's rows and count come from
                // ChannelListItem.
                adapter1 = new WordIndexAdapter(context, null, new ChannelListItem(mBean.getCarsouProgramListBean()));
                mChannelSelectView.bindAdaptersOnUi(adapter1, null);
            }
            int stationId = carousouListBean.getCarsouProgramListBean().getCurrentChannel().getStation_id();
            if (mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId) != null) {
                if (adapter2 == null) {
                    adapter2 = new TitleVideoStatusAdapter(context, mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId), new ChannelEpgListItem());
                    mChannelSelectView.bindAdaptersOnUi(null, adapter2);
                    // resetCurrPlayPos is called before getCurrentProgramPosition is read for the
                    // first scroll position and the selected guide row.
                    mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).resetCurrPlayPos();

                    mChannelSelectView.initViewPos(mBean.getCarsouProgramListBean().getCurrentChannelPos(), mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition());
                    adapter2.setSelectPosition(carousouListBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition());
                }
            }
        } else {
            // With no programme list, nothing is bound and the views stay empty.
            LogUtils.w(TAG, "[bindChannelAndEpgData] carsoul info error");
        }
    }

    /**
     * Reapplies both column positions from mBean. The guide lookup for the current station is not
     * null-checked here.
     */
    public void initViewPos() {
        int stationId = mBean.getCarsouProgramListBean().getCurrentChannel().getStation_id();
        mChannelSelectView.initViewPos(mBean.getCarsouProgramListBean().getCurrentChannelPos(), mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition());
    }

    @Override
    public void onScrolledFinished(int[] lastState) {

    }

    /**
     * listId 0 is the channel column and 1 is the guide column. Both forward values[0] as
     * currBoxPos and values[1] as position, and any other id is dropped.
     */
    @Override
    public void onItemSelected(int listId, int[] values) {
        if (mListener != null) {
            if (0 == listId) {
                mListener.onChoose(listId, values[0], values[1]);
            }
            if (1 == listId) {
                mListener.onChoose(listId, values[0], values[1]);
            }
        }
    }

    public void removePostAction() {
        mChannelSelectView.removePostAction();
    }

    @Override
    public void onFirstScrolledFinished(int index) {
        // index is the channel-column entry where scrolling settled, and -1 means none.
        LogUtils.d(TAG, "[onFirstScrolledFinished] index" + index);
        // The data entry is read only when index is not -1.
        if (-1 != index) {
            // Maps the entry to its station id and reloads the guide column only if that station
            // has guide data.
            int stationId = mBean.getCarsouProgramListBean().getData().get(index).getStation_id();
            if (mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId) != null) {
                setCurrentListData(stationId);
            }
        }

        // Commits the channel: it is stored as current, its title comes from its current programme
        // (which must be non-null), and the listener gets the index.
        if (-1 != index && mListener != null) {
            LogUtils.d(TAG, "[SecondCountDownTimer][onFinish] add index:" + index);
            mBean.getCarsouProgramListBean().setCurrentChannelPos(index);
            mBean.getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
            mChannelSelectView.setCurrVideoTitle(null, mBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().title, null, null);
            mListener.onOneSecondFocused(index);
        }
    }

    /**
     * The reset runs on the pool's single background thread. The adapter, scroll and selection
     * work is then posted to lv_second so it runs on that view's UI thread.
     */
    public void setCurrentListData(final int stationId) {
        ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {
            @Override
            public void run() {
                mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).resetCurrPlayPos();
                mChannelSelectView.lv_second.post(new Runnable() {
                    @Override
                    public void run() {
                        // Creates and binds the guide adapter if bindChannelAndEpgData did not.
                        if (adapter2 == null) {
                            adapter2 = new TitleVideoStatusAdapter(mChannelSelectView.getContext(), mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId), new ChannelEpgListItem());
                            mChannelSelectView.bindAdaptersOnUi(null, adapter2);
                        }
                        ((TitleVideoStatusAdapter)adapter2).setData(mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId));
                        // Scrolls the guide column to the current programme. The first,
                        // channel-column slot of the array is left null.
                        mChannelSelectView.ScrollToPositionWithoutNotify(new Integer[]{null, mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition()});
                        adapter2.setSelectPosition(mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition());
                    }
                });
            }
        });

    }

    @Override
    public void onSecondScrolledFinished(int index) {

    }

    /**
     * 设置当前播放信息
     */
    public void setCurrVideoTitle(String currTitle, String subTitle1, String subTitle2) {
        mChannelSelectView.setCurrVideoTitle(currTitle, subTitle1, subTitle2, null);
    }

    public interface OnChooseListener {
        /**
         * listId 指定列表的数字{0或者1}
         */
        void onChoose(int listId, int currBoxPos, int postion);

        /**
         * Receives the channel-column index that was just committed as the current channel.
         */
        void onOneSecondFocused(int firstListFocusedIndex);
    }

    private class SecondCountDownTimer extends CountDownTimer {
        private int index = -1;

        public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setIndex(int index) {
            // Accepts the index only once adapter1 exists and the index is below its row count.
            // Otherwise the earlier value stays, which starts at -1 and makes onFinish do nothing.
            if (adapter1 != null && index < adapter1.getCount()) {
                this.index = index;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (-1 != index && mListener != null) {
                LogUtils.d(TAG, "[SecondCountDownTimer][onFinish] add index:" + index);
                mBean.getCarsouProgramListBean().setCurrentChannelPos(index);
                mBean.getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
                mChannelSelectView.setCurrVideoTitle(null, mBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().title, null, null);
                mListener.onOneSecondFocused(index);
            }
        }
    }

    public int getVisibility() {
        return mChannelSelectView.getVisibility();
    }

    public void setVisibility(int visibility) {
        mChannelSelectView.setVisibility(visibility);
        // Focus is requested in a posted task so it runs after the visibility change has been
        // handled.
        mChannelSelectView.post(new Runnable() {
            @Override
            public void run() {
                mChannelSelectView.requestFocus();
            }
        });
    }

    public boolean requestFocus() {
        return mChannelSelectView.requestFocus();
    }
}
