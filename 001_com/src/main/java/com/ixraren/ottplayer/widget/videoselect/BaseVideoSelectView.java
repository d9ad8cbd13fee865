/*
 * Abstract TV menu panel that closes itself after ten seconds without key input and shows a
 * composed title line for the current video. An MHandler holds the pending dismiss message.
 * Becoming visible or releasing any key other than back schedules it. Each key event, hiding the
 * view or detaching it cancels it. When the message arrives while the view is still visible, the
 * dismissed listener is called. Subclasses supply focus movement, adapter binding and scrolling,
 * and the title view must be inflated before setCurrVideoTitle is called.
 */
package com.ixraren.ottplayer.widget.videoselect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.ui.list.adapter.VideoSelectBaseAdapter;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.DTextView;

import java.lang.ref.WeakReference;

public abstract class BaseVideoSelectView extends FrameLayout {
	private static final String TAG = BaseVideoSelectView.class
			.getSimpleName();

	/**
	 * The single `what` code for the auto-dismiss timeout; every post and every cancel in this
	 * class uses it.
	 */
	private static final int MSG_DISSMISS_Active = 10003;

	/**
	 * The no-arg Handler constructor binds to the Looper of the thread that builds the view, so
	 * the timeout runs on that thread.
	 */
	private final MHandler handler = new MHandler(this);
	
	private IViewDissmissedListener mDissmissedListener;

	/**
	 * Only logs focus moves; it is added in onAttachedToWindow and removed in
	 * onDetachedFromWindow.
	 */
	private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;

	protected DTextView tv_video_title;

	protected MenuStateChangedListener mListener;
	/**
	 * Border thickness of the focus frame, scaled by the screen width factor; subclasses subtract
	 * or add multiples of it when they size a focus frame.
	 */
	protected float focusViewBorderWidth;
	protected ListVideoBean mBean;
	

	public BaseVideoSelectView(Context context) {
		this(context, null);
	}

	public BaseVideoSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseVideoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				if (oldFocus != null) {
					LogUtils.d("BaseVideoSelectView", "oldFocus:" + Integer.toHexString(oldFocus.getId()));
				}
				if (newFocus != null) {
					LogUtils.d("BaseVideoSelectView", "--newFocus:" + Integer.toHexString(newFocus.getId()));;
				}
			}
		};
		// With useReflectResource the dimension is found by name at runtime, otherwise through the
		// generated R constant; the same switch recurs for view ids below.
		if (AppConfig.config.useReflectResource) {
			focusViewBorderWidth = SizeUtil.screenWidthScale
					* context.getResources().getDimension(RUtil.getDimenId("focus_view_border_3px"));
		} else {
			focusViewBorderWidth = SizeUtil.screenWidthScale
					* context.getResources().getDimension(R.dimen.focus_view_border_3px);
		}
	}
	
	/**
	 * Cancels a pending auto-dismiss; the next visibility change to VISIBLE or key release
	 * schedules a new one.
	 */
	public void removePostAction() {
		if (handler != null) {
			handler.removeMessages(MSG_DISSMISS_Active);
		}
	}

	public void setDissmissedListener(IViewDissmissedListener listener) {
		this.mDissmissedListener = listener;
	}

	/**
	 * Reached only from the handler timeout; the back key calls the listener directly in
	 * dispatchKeyEvent.
	 */
	private void dimissSelf() {
		if (mDissmissedListener != null) {
			LogUtils.d("DEBUGS--", "dimisss listener not null invoke dimiss self");
			mDissmissedListener.onViewDissmissed();
		} else {
			LogUtils.d("DEBUGS--", "dimisss listener null");
		}
	}
	
	
	/**
	 * Static and holding only a weak reference, so a queued delayed message does not keep a
	 * discarded view in memory.
	 */
	private static class MHandler extends Handler {
		
		private WeakReference<BaseVideoSelectView> selfview;
		
		
		public MHandler(BaseVideoSelectView self) {
			super();
			selfview = new WeakReference<>(self);
		}

		@Override
		public void handleMessage(Message msg) {
			if (selfview != null && selfview.get() != null) {
				// The visibility check drops a timeout that fires after the view has already been
				// hidden.
				if (msg.what == MSG_DISSMISS_Active && selfview.get().getVisibility() == VISIBLE) {
					selfview.get().dimissSelf();
				}
			}
		}
	}
	
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Showing the panel starts the ten-second timer, and any non-visible state cancels it, so
		// a hidden panel never dismisses itself.
		if (visibility == VISIBLE) {
			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10 * 1000);
			}
		} else {
			if (handler != null) {
				handler.removeMessages(MSG_DISSMISS_Active);
			}
		}
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Messages are removed before detaching so no dismiss callback reaches a view that has
		// left the window.
		if (handler != null) {
			handler.removeMessages(MSG_DISSMISS_Active);
		}
		getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
		super.onDetachedFromWindow();
	}
	
	
	@Override
	protected void onFinishInflate() {
		Log.d(TAG, "[onFinishInflate]");
		super.onFinishInflate();
		if (AppConfig.config.useReflectResource) {
			tv_video_title = (DTextView) findViewById(RUtil.getId("tv_video_title"));
		} else {
			tv_video_title = (DTextView) findViewById(R.id.tv_video_title);
		}
	}

	/**
	 * Each non-empty part gets a leading space. For drama series or cartoons, a part of at most
	 * four digits is wrapped in episode form. For example, listTitle "A", title "12" and subTitle
	 * "x" give " A 第12集 x". A five-digit part or a non-digit part is appended unchanged, and for
	 * other types all parts are appended unchanged.
	 */
	public void setCurrVideoTitle(String listTitle, String title,
								  String subTitle, VideoUtil.VideoType type) {
		StringBuffer sbComTitle = new StringBuffer();
		if (!TextUtils.isEmpty(listTitle)) {
			sbComTitle.append(" ");//首字符缩进
			sbComTitle.append(listTitle);
		}
		if (type != null && (type == VideoUtil.VideoType.DRAMA_SERIES || type == VideoUtil.VideoType.CARTOON)) {//电视剧 || 动漫
			if (!TextUtils.isEmpty(title)) {
				if (TextUtils.isDigitsOnly(title) && title.length() <= 4) {
					sbComTitle.append(" ");//首字符缩进
					sbComTitle.append("第");
					sbComTitle.append(title);
					sbComTitle.append("集");
				} else {
					sbComTitle.append(" ");//首字符缩进
					sbComTitle.append(title);
				}
			}
			if (!TextUtils.isEmpty(subTitle)) {
				if (TextUtils.isDigitsOnly(subTitle) && subTitle.length() <= 4) {
					sbComTitle.append(" ");//首字符缩进
					sbComTitle.append("第");
					sbComTitle.append(subTitle);
					sbComTitle.append("集");
				} else {
					sbComTitle.append(" ");//首字符缩进
					sbComTitle.append(subTitle);
				}
			}
		} else {
			if (!TextUtils.isEmpty(title)) {
				sbComTitle.append(" ");//首字符缩进
				sbComTitle.append(title);
			}
			if (!TextUtils.isEmpty(subTitle)) {
				sbComTitle.append(" ");//首字符缩进
				sbComTitle.append(subTitle);
			}
		}
		// Requires tv_video_title from onFinishInflate. Single line, marquee ellipsize and
		// setSelected(true) are all needed for a long title to scroll instead of being cut.
		tv_video_title.setText(sbComTitle.toString());
		tv_video_title.setSingleLine(true);
		tv_video_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv_video_title.setSelected(true);
	}

	public void bindEpgData(ListVideoBean bean) {
		mBean = bean;
	}
	
	/**
	 * Every event cancels the timer, and a release of any key but back or escape restarts it, so
	 * the panel closes ten seconds after the last key release. Back or escape release calls the
	 * listener and consumes the event. All other events return false without calling super, so
	 * subclasses must route keys themselves.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		if (handler != null) {
			handler.removeMessages(MSG_DISSMISS_Active);
		}
		if (event.getKeyCode() != KeyEvent.KEYCODE_ESCAPE && event.getKeyCode() != KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			handler.sendEmptyMessageDelayed(MSG_DISSMISS_Active, 10 * 1000);
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ESCAPE:
			case KeyEvent.KEYCODE_BACK:
				if (mDissmissedListener != null) mDissmissedListener.onViewDissmissed();
				LogUtils.d("KeyEvent--", "back return true");
				return true;

			default:
				break;
			}
		}
        return false;
    }

	
	public void setMenuStatedChangedListener(MenuStateChangedListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Does nothing here; subclasses provide their own positioning.
	 */
	public void initViewPos(int selection) {
		
	}
	
	public abstract void movieFocus(int pos);
	public abstract void bindAdaptersOnUi(VideoSelectBaseAdapter... adapter);
	public abstract void scrollToPosition(Integer[] pos);
	
	
	@SuppressWarnings("unused")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only times the measure pass for the log.
		long start = System.currentTimeMillis();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		long time = System.currentTimeMillis() - start;
		LogUtils.d(getClass().getSimpleName(), "[onMeasure] spend time:" + String.valueOf(time));
	}
	
	
	/**
	 * Callbacks from subclasses: onItemSelected receives the focused column index and the selected
	 * row of each column.
	 */
	public interface MenuStateChangedListener {
		void onItemSelected(int index, int[] subIndex);
		void onFirstScrolledFinished(int first);
		void onSecondScrolledFinished(int sec);
		void onScrolledFinished(int[] pos);
	}
}
