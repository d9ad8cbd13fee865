/*
 * Drives a two-list channel selector: createView inflates and attaches the selector widget,
 * bindChannelAndEpgData fills the first list with channels and the second with the current
 * channel's program guide, and the widget's callbacks come back here. When the first list settles
 * on a channel, that channel's guide is rebuilt off the UI thread and redrawn on it, the channel
 * becomes current and the listener is told. Item picks pass straight to the listener. Most methods
 * use the widget made by createView, so it must run first, and the scroll callbacks also need a
 * bean from bindChannelAndEpgData.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.ui.list.adapter.TitleVideoStatusAdapter;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.ui.list.adapter.WordIndexAdapter;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.ThreadPoolUtils;
import com.ixraren.ottplayer.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.widget.videoselect.ChannelSelectView;

public class CarsoulSelectView implements BaseVideoSelectView.MenuStateChangedListener {
	
	private static final String TAG = CarsoulSelectView.class.getSimpleName();
	/**
	 * Adapters for the channel list and the program list; each is built once and then reused.
	 */
	private VideoSelectBaseAdapter adapter1,adapter2;
	private OnChooseListener mListener;
	private ChannelSelectView mChannelSelectView;
	/**
	 * Half-second one-shot timer whose index stays -1 until setIndex accepts a value.
	 */
	private SecondCountDownTimer timer = new SecondCountDownTimer(500, 500);
	private VideoBean mBean;
    
	public interface OnChooseListener {
		void onChoose(int itempos, int firstPos, int secondPos);
		void onOneSecondFocused(int pos);
	}

	public void setOnChooseListener(OnChooseListener listener) {
		mListener = listener;
	}
    
	public View createView(Context context, ViewGroup parent) {
		View mView;
		if(!AppConfig.config.useReflectResource) {
			mChannelSelectView = (ChannelSelectView) LayoutInflater.from(context).inflate(R.layout.ottplayer_channle_select_view, null);
		} else {
			mChannelSelectView = (ChannelSelectView) LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_channle_select_view"), null);
		}
		
		// Fixed width of 810 at full parent height, before SizeUtil scales the widget to the
		// screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(810, ViewGroup.LayoutParams.MATCH_PARENT);
		mChannelSelectView.requestFocus();
		mChannelSelectView.setLayoutParams(params);
		parent.addView(mChannelSelectView);
		SizeUtil.resetViewWithScale(mChannelSelectView, SizeUtil.screenWidthScale);
		mView = mChannelSelectView;
		// Focus is requested again from the parent's message queue, so it runs after the view has
		// been added and the current UI pass ends.
		parent.post(new Runnable() {
            public void run() {
                mView.requestFocus();
            }
        });
		// Registers this object for the widget's scroll and selection callbacks.
		mChannelSelectView.setMenuStatedChangedListener(this);
		
		return mChannelSelectView;
	}
	
	public View getView() {
		return mChannelSelectView;
	}
	
	public void bindChannelAndEpgData(VideoBean bean,final Context context) {
		mBean = bean;
		
		// Without a channel list nothing is bound and only a warning is logged.
		if (bean.getCarsouProgramListBean() != null) {
			// Built only on the first bind; later binds keep the channel adapter made from the
			// first bean.
			if(adapter1 == null) {
				adapter1 = new WordIndexAdapter(context, null, new ChannelListItem(mBean.getCarsouProgramListBean()));
				mChannelSelectView.bindAdaptersOnUi(adapter1, null);
			}
			
			int currStationId = bean.getCarsouProgramListBean().getCurrentChannel().getStation_id();
			// The guide list is set up only if the current station id matches a channel in the
			// list.
			if(mBean.getCarsouProgramListBean().getChannelBeanWithId(currStationId) != null) {
				if(adapter2 == null) {
					adapter2 = new TitleVideoStatusAdapter(context, mBean.getCarsouProgramListBean().getChannelBeanWithId(currStationId), new ChannelEpgListItem());
					mChannelSelectView.bindAdaptersOnUi(null, adapter2);
					// resetCurrPlayPos runs before getCurrentProgramPosition is read, and that
					// position feeds both the widget's starting scroll and the guide adapter's
					// selection.
					mBean.getCarsouProgramListBean().getChannelBeanWithId(currStationId).resetCurrPlayPos();
					mChannelSelectView.initViewPos(mBean.getCarsouProgramListBean().getCurrentChannelPos(), mBean.getCarsouProgramListBean().getChannelBeanWithId(currStationId).getCurrentProgramPosition());
					adapter2.setSelectPosition(bean.getCarsouProgramListBean().getChannelBeanWithId(currStationId).getCurrentProgramPosition());
				}
			}
			
		} else {
			LogUtils.w(TAG, "[bindChannelAndEpgData] carsoul info error");
		}
	}

	/**
	 * Rescrolls both lists to the stored channel and its current program; it needs a bound bean
	 * whose current station exists in the list, since the lookup result is used directly.
	 */
	public void initViewPos(){
		int currStationId = mBean.getCarsouProgramListBean().getCurrentChannel().getStation_id();
		mChannelSelectView.initViewPos(mBean.getCarsouProgramListBean().getCurrentChannelPos(), mBean.getCarsouProgramListBean().getChannelBeanWithId(currStationId).getCurrentProgramPosition());
	}
	
	@Override
	public void onFirstScrolledFinished(int index) {
		LogUtils.d(TAG, "[onFirstScrolledFinished] index" + index);
		// Reads the data entry at index only when index is not -1.
		if(-1 != index) {
			int station_id = mBean.getCarsouProgramListBean().getData().get(index).getStation_id();
			// Guide data is reloaded only for stations the list bean can resolve.
			if(mBean.getCarsouProgramListBean().getChannelBeanWithId(station_id) != null) {
				setCurrentListData(station_id);
			}
		}
		// With a listener, the scrolled index becomes the current channel, its play position is
		// reset, the shown title switches to its current program, and the listener is told;
		// without a listener none of this state changes.
		if(-1 != index &&  mListener != null) {
			LogUtils.d(TAG, "[SecondCountDownTimer][onFinish] add index:" + index);
			mBean.getCarsouProgramListBean().setCurrentChannelPos(index);
			mBean.getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
			mChannelSelectView.setCurrVideoTitle(null, mBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getTitle(), null, null);
			mListener.onOneSecondFocused(index);
		}
	}
	
	/**
	 * Two steps: the reset runs on ThreadPoolUtils' single worker thread, then adapter and widget
	 * work is posted to the second list view so it runs on the UI thread. The posted step creates
	 * adapter2 if no earlier bind did, swaps in the station's guide, scrolls the second list
	 * without notifying, and highlights the current program.
	 */
	public void setCurrentListData(final int stationId) {
		ThreadPoolUtils.getInstance().runSingleThread(new Runnable() {
			
			@Override
			public void run() {
				mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).resetCurrPlayPos();
				mChannelSelectView.lv_second.post(new Runnable() {
					@Override
					public void run() {
						if(adapter2 == null) {
							adapter2 = new TitleVideoStatusAdapter(mChannelSelectView.getContext(), mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId), new ChannelEpgListItem());
							mChannelSelectView.bindAdaptersOnUi(null, adapter2);
						}
						((TitleVideoStatusAdapter)adapter2).setData(mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId));
						// Null in the first slot and the program position in the second, one entry
						// per list.
						mChannelSelectView.ScrollToPositionWithoutNotify(new Integer[]{null, mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition()});
						adapter2.setSelectPosition(mBean.getCarsouProgramListBean().getChannelBeanWithId(stationId).getCurrentProgramPosition());
					}
				});
			}
		});
	}
	
	/**
	 * After 500 ms, if an index was accepted and a listener is set, makes that channel current the
	 * same way onFirstScrolledFinished does and notifies the listener.
	 */
	private class SecondCountDownTimer extends CountDownTimer {
		private int index = -1;
		
		public void setIndex(int index) {
			// Ignored when the channel adapter is missing or index is not below its count, so an
			// out-of-range value leaves the previous index in place.
			if(adapter1 != null &&  index < adapter1.getCount()) {
				this.index = index;
			}
		}
		
        public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		@Override
		public void onFinish() {
			if(-1 != index &&  mListener != null) {
				LogUtils.d(TAG, "[SecondCountDownTimer][onFinish] add index:" + index);
				mBean.getCarsouProgramListBean().setCurrentChannelPos(index);
				mBean.getCarsouProgramListBean().getCurrentChannel().resetCurrPlayPos();
				mChannelSelectView.setCurrVideoTitle(null, mBean.getCarsouProgramListBean().getCurrentChannel().getCurrentProgram().getTitle(), null, null);
				mListener.onOneSecondFocused(index);
			}
			
		}
	}

	@Override
	public void onSecondScrolledFinished(int Index) {
	}
	
    public void setCurrVideoTitle(String listTitle, String title, String subTitle) {
    	mChannelSelectView.setCurrVideoTitle(listTitle, title, subTitle, null);
    }
    
    public int getVisibility() {
    	return mChannelSelectView.getVisibility();
    }

	/**
	 * The focus request is posted so it runs after the visibility change has been handled.
	 */
	public void setVisibility(int visibility) {
		mChannelSelectView.setVisibility(visibility);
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
	
	@Override
	public void onItemSelected(int which, int[] pos) {
	    if(mListener != null) {
	    	if(which == 0) {
	    		mListener.onChoose(which, pos[0], pos[1]);
	    	}
	    	if(which == 1) {
	    		mListener.onChoose(which, pos[0], pos[1]);
	    	}
	    }
	}

	@Override
	public void onScrolledFinished(int[] pos) {
	}

	public void removePostAction() {
		mChannelSelectView.removePostAction();		
	}

}
