/*
 * Draws the overlay above the player surface: current and next titles, key hints, a clock, network
 * speed, a loading animation and two timed toasts for last-watch and buffering. Each show posts a
 * delayed message to one handler that holds the view only weakly, and each explicit hide or
 * re-show removes the pending message of that code. The flags isActive and isPlayGroupShow are
 * read and changed both by the public calls and by that handler. setPlayType is meant to precede
 * startPlay, which picks what is visible for the type and opens the active panel for 5000 ms.
 */
package com.ixraren.ottplayer.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.TimeUtil;
import com.ixraren.ottplayer.util.VideoUtil;
import com.ixraren.ottplayer.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.PercentRelativeLayout;

import java.lang.ref.WeakReference;

/**
 * @class 内嵌播放器的提示view(播放器的前景,suface的上方)
 *
 */
@Deprecated
public class StandardToastView extends PercentRelativeLayout {
	private final String TAG = "StandardActiveView";
	/**
	 * Created in init, added to the tree observer in onAttachedToWindow and removed in
	 * onDetachedFromWindow, so it is registered only while the view is attached.
	 */
	private ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener;
	private ImageView leftRightImg;
	private ImageView downImg;
	//底部信息
	private DTextView currentPlay;			//位于时间按键的上方,目前设定为当前播放的影片的名字
	private DTextView nextPlay;			//位于时间按键的上方,目前设定为下一部影片的名字
	private DTextView okInfo;				// 按键信息
	private DTextView okText;
	private DTextView leftRightInfo;
	private DTextView menuText;
	private DTextView menuInfo;
	private DTextView downInfo;
	private DTextView channelTx;			//最右上一个默认隐藏不显示的信息
	private DTextView speedTx;
	private DTextView timeTx;
	
	private ViewGroup currentGroup;	//当前播放group
	private ViewGroup nextGroup;	//下一部影片group
	private ViewGroup playInfoGroup;	//当前正在播放的影片的相关信息:current&next
	private ViewGroup promptGroup;		//播放进度下方的提示信息提示
	private ViewGroup activeGroup;		//所有活动信息类视图的总group
	private View toastLastWatchView;
	private View toastBufferingView;
	private View progressView;
	
	
	/**
	 * Set only by showActiveToastView(true) and cleared by a close, by setPlayType or by the
	 * handler's timeout; while it is true, repeated activations neither restart the timer nor
	 * refresh the texts.
	 */
	private boolean isActive = false;	//用来表示是否为最后一次接受到DISMISS_ROOT_MESSAGE之前是否被激活
	/**
	 * Becomes false only in startPlay for on-demand playback; closing the panel, by the back key
	 * or by the timeout, shows playInfoGroup again and sets it back to true.
	 */
	private boolean isPlayGroupShow = true;	//当前的PlayInfo是否是隐藏
	private int playType = 0; 			//0:点播，1：直播，2：Epg点播
	/**
	 * Used only when showActiveToastView receives a null millSecs; setDelayTime changes it.
	 */
	private long delayTime = 5000;		//弹出框自动消失的延时
	private String currentTx = "";		//当前的影片信息
	/**
	 * The four codes are distinct values of Message.what, and MHandler switches on them to decide
	 * what to hide or refresh.
	 */
	public static final int DISMISS_ROOT_MESSAGE = 100002;
	public static final int DISMISS_TOAST_LASTWATCH_MESSAGE = 100003;
	public static final int DISMISS_TOAST_BUFFERING_MESSAGE = 100004;
    public static final int MSG_UPDATE_SPEED = 100005;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the view.
	 */
	private final MHandler mhandler = new MHandler(this);
	
	public StandardToastView(Context context) {
		this(context, null);
	}
	
	public StandardToastView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The other two constructors delegate here, so every instance inflates its layout and binds
	 * its children exactly once.
	 */
	public StandardToastView(Context context, AttributeSet attrs, int defstyle){
		super(context, attrs, defstyle);
		init();
	}
	
	/**
	 * The layout is looked up by name through RUtil when the config flag is set, or by generated
	 * id otherwise; in both cases it is inflated into this view as the parent.
	 */
	private void init(){
		if(AppConfig.config.useReflectResource) {
			LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_standard_toast_view"), (ViewGroup) this, true);
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_standard_toast_view, (ViewGroup) this, true);
		}
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtils.d(TAG, "onFocus" + hasFocus);
			}
		});
		
		// Only logs the ids of the old and new focus holders in hex; it changes no state.
		mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				if(null != oldFocus) {
					LogUtils.d(TAG, "oldFocus:" + Integer.toHexString(oldFocus.getId()));
				}
				if(null != newFocus) {
					LogUtils.d(TAG, "--newFocus:" + Integer.toHexString(newFocus.getId()));
				}
			}
		};
		initView();
	}
	
	/**
	 * Must run after inflation, because findViewById searches the children just added. Both
	 * branches bind the same set of views, differing only in how each id is resolved.
	 */
	private void initView(){
		if(AppConfig.config.useReflectResource) {
			currentPlay = (DTextView)findViewById(RUtil.getId("current_play_tx")); 
			nextPlay = (DTextView)findViewById(RUtil.getId("next_play_tx")); 
			timeTx = (DTextView)findViewById(RUtil.getId("time_tx")); 
			channelTx = (DTextView)findViewById(RUtil.getId("channel_tx")); 
			speedTx = (DTextView)findViewById(RUtil.getId("speed_tx"));
			okInfo = (DTextView)findViewById(RUtil.getId("ok_text_info")); 
			okText = (DTextView)findViewById(RUtil.getId("ok_text")); 
			leftRightImg = (ImageView)findViewById(RUtil.getId("left_right_img")); 
			leftRightInfo = (DTextView)findViewById(RUtil.getId("left_right_info")); 
			downImg = (ImageView)findViewById(RUtil.getId("down_img")); 
			downInfo = (DTextView)findViewById(RUtil.getId("down_info")); 
			menuText = (DTextView)findViewById(RUtil.getId("menu_text")); 
			menuInfo = (DTextView)findViewById(RUtil.getId("menu_info")); 
			toastLastWatchView = findViewById(RUtil.getId("toast_lastwatch_view"));
			toastBufferingView = findViewById(RUtil.getId("toast_buffering_view"));
			currentGroup = (ViewGroup) findViewById(RUtil.getId("current_play_linear"));
			nextGroup = (ViewGroup) findViewById(RUtil.getId("next_play_linear"));
			playInfoGroup = (ViewGroup) findViewById(RUtil.getId("play_info_linear"));
			promptGroup = (ViewGroup) findViewById(RUtil.getId("prompt_group"));
			activeGroup = (ViewGroup) findViewById(RUtil.getId("active_group"));
			progressView = findViewById(RUtil.getId("player_title_progress"));
		} else {
			currentPlay = (DTextView)findViewById(R.id.current_play_tx);
			nextPlay = (DTextView)findViewById(R.id.next_play_tx);
			timeTx = (DTextView)findViewById(R.id.time_tx);
			channelTx = (DTextView)findViewById(R.id.channel_tx);
			speedTx = (DTextView)findViewById(R.id.speed_tx);
			okInfo = (DTextView)findViewById(R.id.ok_text_info);
			okText = (DTextView)findViewById(R.id.ok_text);
			leftRightImg = (ImageView)findViewById(R.id.left_right_img);
			leftRightInfo = (DTextView)findViewById(R.id.left_right_info);
			downImg = (ImageView)findViewById(R.id.down_img);
			downInfo = (DTextView)findViewById(R.id.down_info);
			menuText = (DTextView)findViewById(R.id.menu_text);
			menuInfo = (DTextView)findViewById(R.id.menu_info);
			toastLastWatchView = findViewById(R.id.toast_lastwatch_view);
			toastBufferingView = findViewById(R.id.toast_buffering_view);
			currentGroup = (ViewGroup) findViewById(R.id.current_play_linear);
			nextGroup = (ViewGroup) findViewById(R.id.next_play_linear);
			playInfoGroup = (ViewGroup) findViewById(R.id.play_info_linear);
			promptGroup = (ViewGroup) findViewById(R.id.prompt_group);
			activeGroup = (ViewGroup) findViewById(R.id.active_group);
			progressView = findViewById(R.id.player_title_progress);
		}
		// The view ends up not focusable, which replaces the true set at the start of init.
		setFocusable(false);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**显示或隐藏上次观看的提示
	 * 
	 * @param show	show 为 true时VISIBLE，为false时INVISIBLE
	 */
	public void showLastWatchView(boolean show) {
		// Removing the pending dismiss means a toast shown this way stays up until it is hidden
		// explicitly. The channel text is hidden whether show is true or false.
		channelTx.setVisibility(View.INVISIBLE);
		mhandler.removeMessages(DISMISS_TOAST_LASTWATCH_MESSAGE);
		toastLastWatchView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
	}
	
	public void dismissBufferingView(){
		mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE);
		toastBufferingView.setVisibility(View.INVISIBLE);
	}
	
	public void showProgress(boolean show) {
		// The view's background must be an AnimationDrawable, or the cast throws.
		AnimationDrawable progressAnimationDrawable = (AnimationDrawable) progressView.getBackground();
			
		if (show) {
			progressView.setVisibility(VISIBLE);
			progressAnimationDrawable.start();
			speedTx.setVisibility(View.VISIBLE);
			timeTx.setVisibility(View.VISIBLE);
			// Starts a refresh loop: the handler rewrites the speed text every 1000 ms until the
			// message is removed. The first value is written immediately below, so the text never
			// waits a second before appearing.
			mhandler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, 1000);
            speedTx.setText(VideoUtil.getNetSpeedByte()+"KB/s");
            timeTx.setText(TimeUtil.getTimeShortHm());
		}  else {
			progressView.setVisibility(INVISIBLE);
			progressAnimationDrawable.stop();
			speedTx.setVisibility(View.INVISIBLE);
			// The clock stays visible while the active panel is up, because the panel shows it
			// too.
			if(!isActive) {
				timeTx.setVisibility(View.INVISIBLE);
			}
			mhandler.removeMessages(MSG_UPDATE_SPEED);
		}
	}
	
	public boolean isProgressShow() {
		return progressView.getVisibility() == VISIBLE;
	}
	
	/**通过显示lastwatch来隐藏其他toast信息
	 * 
	 * @param lastWatch	可以是string格式或者图文混排的格式
	 * @param delaytime	单位毫秒
	 */
	public void showLastWatchToast(CharSequence lastWatch, long delaytime) {
		// Hides every other piece of information, so only the last-watch text is visible; the
		// delayed message then hides it, for example after 3 s when delaytime is 3000.
		playInfoGroup.setVisibility(View.INVISIBLE);
		promptGroup.setVisibility(View.INVISIBLE);
		timeTx.setVisibility(View.INVISIBLE);
		channelTx.setVisibility(View.INVISIBLE);
		toastBufferingView.setVisibility(View.INVISIBLE);
		if(AppConfig.config.useReflectResource) {
			((DTextView)toastLastWatchView.findViewById(RUtil.getId("player_lastwatch"))).setText(lastWatch);
		} else {
			((DTextView)toastLastWatchView.findViewById(R.id.player_lastwatch)).setText(lastWatch);
		}
		toastLastWatchView.setVisibility(View.VISIBLE);
		mhandler.sendEmptyMessageDelayed(DISMISS_TOAST_LASTWATCH_MESSAGE, delaytime);
	}
	
	public boolean isLastWatchTimeToastView() {
		return toastLastWatchView.getVisibility() == View.VISIBLE;
	}
	
	public boolean isToastShow() {
		// True if any one of the last-watch toast, the buffering toast or the active panel is
		// visible.
		return isLastWatchTimeToastView() || isBufferingToastViewShow() || activeGroup.getVisibility() == View.VISIBLE;
	}
	
	public void showBufferingStuckView(boolean show, int DelayTimeMillSeconds) {
		playInfoGroup.setVisibility(View.INVISIBLE);
		promptGroup.setVisibility(View.INVISIBLE);
		channelTx.setVisibility(View.INVISIBLE);
		toastLastWatchView.setVisibility(View.INVISIBLE);
		
		// The old dismiss is always removed, so each call with show true restarts the countdown;
		// show false hides the view at once with no timer.
		mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE);
		if (show)
			mhandler.sendEmptyMessageDelayed(DISMISS_TOAST_BUFFERING_MESSAGE, DelayTimeMillSeconds);
		toastBufferingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
	
	public boolean isBufferingToastViewShow(){
		return toastBufferingView.getVisibility() == View.VISIBLE;
	}
	/**根据视频类型设置界面是否存在
	 * 
	 */
	private void showWithPlayType() {
		// In all three known types the clock is hidden unless the progress animation is showing.
		// Type 2 also hides the down hint and its image. Any other value leaves every view as it
		// is.
		switch (playType) {
		case 0: //点播
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}
			nextGroup.setVisibility(View.GONE);
			okInfo.setVisibility(View.VISIBLE);
			okText.setVisibility(View.VISIBLE);
			leftRightImg.setVisibility(View.VISIBLE);
			leftRightInfo.setVisibility(View.VISIBLE);
			downInfo.setText("选集");
			break;

		case 1: //直播
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}
			nextGroup.setVisibility(View.VISIBLE);
			okInfo.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			leftRightImg.setVisibility(View.GONE);
			leftRightInfo.setVisibility(View.GONE);
			downInfo.setText("切换频道");
			break;

		case 2: //Epg点播
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}
			nextGroup.setVisibility(View.GONE);
			okInfo.setVisibility(View.GONE);
			okText.setVisibility(View.GONE);
			leftRightImg.setVisibility(View.GONE);
			leftRightInfo.setVisibility(View.GONE);
			downInfo.setVisibility(View.GONE);
			downImg.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**显示主界面的所有信息
	 * 
	 * @param act	开启关闭主界面
	 * @param millSecs act为true时操作才有效
	 */
	public void showActiveToastView(boolean act, Long millSecs) {
		// Opening the panel always re-shows the prompt row. The clock and play info are shown only
		// when the play group is not being held hidden for an on-demand start.
		if (act) {
			if (promptGroup.getVisibility() != View.VISIBLE) {
				promptGroup.setVisibility(View.VISIBLE);
			}
			if (isPlayGroupShow) {
				if (timeTx.getVisibility() != View.VISIBLE) {
					timeTx.setVisibility(View.VISIBLE);
				}
				
				if (playInfoGroup.getVisibility() != View.VISIBLE) {
					playInfoGroup.setVisibility(View.VISIBLE);
				}
			}
			
			// Only the first activation does the full setup. For example, a second call while the
			// panel is open keeps the timer from the first call and does not re-read currentTx.
			if (!isActive) {
				isActive = act;
				activeGroup.setVisibility(View.VISIBLE);
				if(1 == playType) {
					channelTx.setVisibility(View.VISIBLE);
				} else {
					channelTx.setVisibility(View.INVISIBLE);
				}
				timeTx.setText(TimeUtil.getTimeShortHm());
				currentPlay.setText(currentTx);
				
				toastLastWatchView.setVisibility(View.INVISIBLE);
				toastBufferingView.setVisibility(View.INVISIBLE);
				
				// Passing null as the object removes every message with this code. The timeout is
				// millSecs when given and delayTime otherwise, which is 5000 by default.
				mhandler.removeMessages(DISMISS_ROOT_MESSAGE, null);
				mhandler.sendEmptyMessageDelayed(DISMISS_ROOT_MESSAGE, millSecs == null ? delayTime : millSecs.longValue());

				// The two toasts were just hidden above, so their pending dismisses are cancelled
				// as well.
				mhandler.removeMessages(DISMISS_TOAST_LASTWATCH_MESSAGE, null);
				mhandler.removeMessages(DISMISS_TOAST_BUFFERING_MESSAGE, null);
			}
		} else {
			// Closing hides the panel and cancels its timeout; the clock stays visible only while
			// the progress animation is running.
			isActive = act;
			activeGroup.setVisibility(View.INVISIBLE);
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}

			mhandler.removeMessages(DISMISS_ROOT_MESSAGE, null);
			// After an on-demand start the play info was hidden, so closing the panel brings it
			// and the clock back.
			if (!isPlayGroupShow) {
				playInfoGroup.setVisibility(View.VISIBLE);
				isPlayGroupShow = true;
				timeTx.setVisibility(View.VISIBLE);
			}
		}
		
		currentPlay.setSelected(act);	//让当前播放的影片在字幕时滚动
	}
	
	/*
	 * 只有直播会出现
	 */
	public void setChannelText(String channelText){
		channelTx.setText(channelText);
	}
	
	public void setCurrentInfo(String currentTx){
		// Only stored here; it reaches the screen when a later showActiveToastView(true) does the
		// full setup.
		this.currentTx = currentTx;
	}
	
	public void setNextInfo(String nextTx){
		// Unlike setCurrentInfo, the text is written to the view immediately.
		nextPlay.setText(nextTx);
	} 
	
	/**下一部影片group是否显示
	 * 
	 * @param show
	 */
	public void showNextGroup(boolean show){
		this.nextGroup.setVisibility(show?View.VISIBLE:View.INVISIBLE);
	}
	
	/**current&next所在的linearLayout
	 * 
	 * @param show
	 */
	public void showPlayInfoGroup(boolean show) {
		this.playInfoGroup.setVisibility(show?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setPlayType(int type) {
		playType = type;
		// Changing type closes the panel and clears isActive, so a later
		// showActiveToastView(true) runs the full setup and shows it again.
		activeGroup.setVisibility(View.INVISIBLE);
		isActive = false;
		// Any DISMISS_ROOT_MESSAGE still pending will arrive with isActive false, so it can only
		// restore the play info group.
		showWithPlayType();
	}
	
	public void setDelayTime(long time) {
		delayTime = time;
	}
	
	/**开始播放：除了设置延迟显示前景页面
	 * 
	 */
	public void startPlay(){
		// Every branch opens the panel for 5000 ms. For on-demand playback the info row is kept
		// hidden with isPlayGroupShow false: the panel appears without titles, and after 5000 ms
		// the handler hides the panel and brings the titles back.
		if(1 == playType) 	{//直播
			playInfoGroup.setVisibility(View.VISIBLE);
			timeTx.setVisibility(View.VISIBLE);
			isPlayGroupShow = true;
			channelTx.setVisibility(View.VISIBLE);	//是否有电台
			showActiveToastView(true, 5000l);
		} else if(2 == playType) {	//Epg点播
			playInfoGroup.setVisibility(View.VISIBLE);
			timeTx.setVisibility(View.VISIBLE);
			isPlayGroupShow = true;
			channelTx.setVisibility(View.INVISIBLE);
			showActiveToastView(true, 5000l);
		} else {
			playInfoGroup.setVisibility(View.INVISIBLE);
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}
			channelTx.setVisibility(View.INVISIBLE);
			isPlayGroupShow = false; 
			showActiveToastView(true, 5000l);
		}
	}
	
	/**仅仅显示时间
	 * 
	 */
	public void showToastTime(boolean add) {
		// Showing the clock also refreshes its text; hiding it is skipped while the progress
		// animation is running, which uses the clock too.
		if (add) {
			timeTx.setText(TimeUtil.getTimeShortHm());
			timeTx.setVisibility(View.VISIBLE);
		} else {
			if (!isProgressShow()) {
				timeTx.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
	}

	// 脱离窗口时，移除定时消息
	@Override
	protected void onDetachedFromWindow() {
		if (mhandler != null) {
			// Clearing with null removes every pending message, including the self-posting speed
			// refresh, so no callback runs against a detached view.
			mhandler.removeCallbacksAndMessages(null);
		}
		getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
		super.onDetachedFromWindow();
	}

	/**
	 * Holds the view through a WeakReference, so messages still queued do not keep a discarded
	 * view in memory; each message returns early once the view has been collected.
	 */
	private static class MHandler extends Handler {
		private WeakReference<StandardToastView> self;

		public MHandler(StandardToastView view) {
			self = new WeakReference<StandardToastView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			if (self == null || self.get() == null) {
				return;
			}

			switch (msg.what) {
			// On timeout the panel is hidden only if it is still active; the play info is restored
			// in either case, matching a manual close.
			case DISMISS_ROOT_MESSAGE: {
				if (self.get().isActive) {
					self.get().activeGroup.setVisibility(View.INVISIBLE);
					if (!self.get().isProgressShow()) {
						self.get().timeTx.setVisibility(View.INVISIBLE);
					} 
					self.get().isActive = false;
				}
				if (!self.get().isPlayGroupShow) { 
					self.get().playInfoGroup.setVisibility(View.VISIBLE);
					self.get().isPlayGroupShow = true;
				}
			}
				break;
			case DISMISS_TOAST_LASTWATCH_MESSAGE:	{
				self.get().toastLastWatchView.setVisibility(View.INVISIBLE);
			}	
				break;
			case DISMISS_TOAST_BUFFERING_MESSAGE:	{
				self.get().toastBufferingView.setVisibility(View.INVISIBLE);
			}
				break;
			case MSG_UPDATE_SPEED: {
                // Reposts itself before updating, so the loop runs every second until
                // showProgress(false) or detach removes the message.
                sendEmptyMessageDelayed(MSG_UPDATE_SPEED, 1000);
                self.get().speedTx.setText(VideoUtil.getNetSpeedByte()+"KB/s");
                break;
            }
			default:
				break;
			}
		}
	}
	
	/** 返回键时隐藏主界面信息，按键事件不被消费
	 * 
	 * @param event
	 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Returns false for every key: the back key closes the panel using the close path of
    	// showActiveToastView, and all other keys change nothing here.
    	boolean ret = false;
	    switch (event.getKeyCode()) {
	    case KeyEvent.KEYCODE_BACK:
	    	showActiveToastView(false, delayTime);
	    	LogUtils.d(TAG, "onkeyback");
	            break;
	    }
	    		return ret;
    }

	
}
