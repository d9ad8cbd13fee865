/*
 * A FrameLayout-based player view that implements the carousel player contract. It inflates its
 * own surface, loading, info-loading and buffering views, and hands player callbacks to a
 * StandardPlayerLayer overlay, which is attached only while fullScreen is true. Most callbacks
 * return without doing anything unless fullScreen is set; when it is, they branch on playType 0, 1
 * or 2. Ad and boot-ad countdowns and loading-spinner changes are posted through a weakly
 * referencing Handler, so the widgets change on that handler's looper. Layout parts are looked up
 * through R ids or through RUtil name lookups, depending on AppConfig.config.useReflectResource.
 */
package com.ixraren.ottplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.ui.Interface.SettingSelectListener;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.ottplayer.widget.AsyncImageView;
import com.ixraren.ottplayer.widget.FocusFrameLayout;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * service的播放  callback对象
 * 
 */
@SuppressWarnings("unused")
@Deprecated
public class StandardPlayerView extends FocusFrameLayout implements ICarouselPlayerContract.View {
	

	/**
	 * Read only by onReady: for playType 0, the start-play toast is shown only while this is
	 * false.
	 */
	public boolean isChangeToNext = false;

	/**
	 * Set by showFullScreen. While false, root is detached and nearly every player callback skips
	 * the overlay.
	 */
	public boolean fullScreen = false;
	/**
	 * 当前播放类型
	 */
	public int playType = 0;

	private static final String TAG = StandardPlayerView.class.getSimpleName();
	
	/**
	 * True while loadingView is attached; showLoadingUI sets it and dissmissLoadingUI clears it.
	 */
	public boolean isLoaded = false;

	protected SurfaceView surfaceView = null;

	private BootAdListener bootAdListener;

	public ImageView pasterImageView;
	
	public AsyncImageView mAdImageView;

	/**
	 * Status codes passed to root.setPlayerStatusBtn. They are also compared with currentStatus,
	 * so status values stored by onStatus are read in this same numbering.
	 */
	private static final int BTN_PLAY = 0;
	private static final int BTN_PASUE = 1;
	private static final int BTN_SEEKFORWARD = 2;
	private static final int BTN_SEEKBACKWARD = 3;
	private static final int BTN_STOP = 4;
	/**
	 * Message.what codes for mHandler only. They share the values 0 and 1 with BTN_PLAY and
	 * BTN_PASUE, but they never meet those values in the same comparison.
	 */
	private static final int SHOW_LOADINFO_PROGRESS = 0;
	private static final int DISSMISS_LOADINFO_PROGRESS = 1;

	/**
	 * Countdown message codes. They are kept apart from 0 and 1 because the same handler switch
	 * dispatches all four codes.
	 */
	private static final int ON_AD_COUNT_DOWN = 1001;

	private static final int ON_BOOT_AD_COUNT_DOWN = 1002;

	/**
	 * Fullscreen overlay, created once in init. It is added as a child only by
	 * showFullScreen(true), yet it is built and wired whether or not it is attached.
	 */
	private StandardPlayerLayer root;

	private View loadingView;

	private View infoLoadView;

	private TextView titleView;
	private TextView sourceView;

	private ImageView infoloadprogressView;

	private TextView mAdCountText;
	private TextView bootCountText;
	private View adView;
	private View countDownView;
	private View bootCountDownView;
	private View pauseHintView;

	private View bufferView;
	private TextView bufferSpeedview;
	private TextView bufferTimeView;
	private ImageView progressImgView;
	AnimationDrawable progressAnimationDrawable;
	private ImageView bufferprogress;

	private VideoBean mBean;
	private OnSizeChangedListener sizeChangedListener;
	private OnKeyEventListener keyEventListener;

	/**
	 * Created during field initialisation, before any constructor body calls init. The no-argument
	 * Handler binds to the looper of the thread that constructs the view.
	 */
	private MHanlder mHandler = new MHanlder(this);

	/**
	 * Last value given to onStatus. It starts at 0, which equals BTN_PLAY.
	 */
	private int currentStatus = 0;

	private ImageView liveShelterLogo;

	/**
	 * Supplies the fractions ax, ay, aW and ah that place liveShelterLogo relative to the video
	 * rectangle; it is null until setLiveShelterLogo is called.
	 */
	private LiveShelterBean shelterBean;
	/**
	 * Every constructor ends in init(), so inflation and view lookup happen once per instance
	 * whichever way the view is created.
	 */
	public StandardPlayerView(Context context) {

		super(context);
		init();

	}

	public StandardPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StandardPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SurfaceView getVideoView() {
		return surfaceView;
	}

	public void setVideoView(SurfaceView videoView) {
		surfaceView = videoView;
	}

	/**
	 * Inflates the loading, info-load and buffering views without attaching them; showLoadingUI
	 * and showInfoLoadView add them later. In the reflect branch, the loading and info views get
	 * this layout as parent with attachToRoot false, so they receive matching layout params but
	 * are still not attached. bufferprogress and bufferSpeedview are looked up only in the reflect
	 * branch.
	 */
	private void initLoadingView() {
		if (!AppConfig.config.useReflectResource) {
			loadingView = LayoutInflater.from(getContext()).inflate(
					R.layout.ottplayer_loading_view, null, false);

			titleView = (TextView) loadingView.findViewById(R.id.loading_title);
			sourceView = (TextView) loadingView
					.findViewById(R.id.loading_source);
			progressImgView = (ImageView) loadingView
					.findViewById(R.id.loading_progress);

			infoLoadView = LayoutInflater.from(getContext()).inflate(
					R.layout.ottplayer_info_loadview, null, false);
			infoloadprogressView = (ImageView) infoLoadView
					.findViewById(R.id.info_loading_progress);
			bufferView = LayoutInflater.from(getContext()).inflate(
					R.layout.ottplayer_buffering_view, null, false);
			bufferTimeView = (TextView) bufferView.findViewById(R.id.time_tx);
		} else {
			loadingView = LayoutInflater.from(getContext()).inflate(
					RUtil.getLayoutId("ottplayer_loading_view"), this, false);
			titleView = (TextView) loadingView.findViewById(RUtil.getId(
					"loading_title"));
			sourceView = (TextView) loadingView.findViewById(RUtil.getId(
					"loading_source"));
			progressImgView = (ImageView) loadingView
					.findViewById(RUtil.getId("loading_progress"));
			infoLoadView = LayoutInflater.from(getContext()).inflate(
					RUtil.getLayoutId("ottplayer_info_loadview"), this, false);
			infoloadprogressView = (ImageView) infoLoadView
					.findViewById(RUtil.getId("info_loading_progress"));
			bufferView = LayoutInflater.from(getContext()).inflate(
					RUtil.getLayoutId("ottplayer_buffering_view"),
					null, false);
			bufferprogress = (ImageView) bufferView
					.findViewById(RUtil.getId("player_title_progress"));
			bufferSpeedview = (TextView) bufferView
					.findViewById(RUtil.getId("speed_tx"));
			bufferTimeView = (TextView) bufferView
					.findViewById(RUtil.getId("time_tx"));
		}

		// Runs after either branch. It requires the info progress image's drawable to be an
		// AnimationDrawable, because showInfoLoadView starts and stops this object.
		progressAnimationDrawable = (AnimationDrawable) infoloadprogressView
				.getDrawable();
	}

	/**
	 * The parent checks make repeated calls harmless: the view is never added twice or removed
	 * when absent. The animation is started or stopped on every call, whether or not attachment
	 * changed.
	 */
	public void showInfoLoadView(boolean show) {
		if (infoLoadView == null) {
			return;
		}
		if (show) {
			if (infoLoadView.getParent() == null) {
				addView(infoLoadView);
			}
			progressAnimationDrawable.start();
		} else {
			if (infoLoadView.getParent() != null) {
				removeView(infoLoadView);
			}
			progressAnimationDrawable.stop();
		}
	}

	/**
	 * Returns at once if the view is already attached, so a second onLoading(true) keeps the first
	 * title. The info-load spinner is hidden first so that the two loading indicators never show
	 * together. The title joins the two strings directly, for example "News" + " 8pm" gives "News
	 * 8pm". videoInfo is dereferenced, so initUIWithVideoInfo must already have stored a non-null
	 * info.
	 */
	public void showLoadingUI(LoadingVideoInfo videoInfo) {
		if (loadingView == null || loadingView.getParent() != null) {
			return;
		}
		addView(loadingView);
		showInfoLoadView(false);
		isLoaded = true;
		titleView.setText(videoInfo.currentTitle + videoInfo.subTitle);

		LogUtils.v("showloadingUi", videoInfo.currentTitle + videoInfo.subTitle);

		((AnimationDrawable) progressImgView.getDrawable()).start();

	}

	/**
	 * Clears the title so that the next showLoadingUI starts from empty text, and resets isLoaded.
	 */
	public void dissmissLoadingUI() {
		if (loadingView == null || loadingView.getParent() == null) {
			return;
		}
		removeView(loadingView);
		titleView.setText("");
		isLoaded = false;
	}

	/**
	 * 设置广告监听者
	 * 
	 */
	public void addBootAdListener(BootAdListener bListener) {
		// Keeps a single listener; a new call replaces the old one.
		this.bootAdListener = bListener;
	}

	/**
	 * adFinished is reached on each ending of the boot ad: absent, finished, skipped or error. A
	 * pause only hides the countdown.
	 */
	public interface BootAdListener {
		public abstract void adStarted();

		public abstract void adFinished();
	}

	public OnSizeChangedListener getSizeChangedListener() {
		return sizeChangedListener;
	}

	public void setSizeChangedListener(OnSizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}

	public OnKeyEventListener getKeyEventListener() {
		return keyEventListener;
	}

	public void setKeyEventListener(OnKeyEventListener keyEventListener) {
		this.keyEventListener = keyEventListener;
	}

	/**
	 * Receives BACK or ESCAPE key-up while the layout width is MATCH_PARENT, and CENTER or ENTER
	 * key-up while it is not; see dispatchKeyEvent.
	 */
	public interface OnSizeChangedListener {
		public void handleKeyEvent(KeyEvent event);
	}

	/**
	 * Its return value becomes dispatchKeyEvent's result. When one is set, it replaces all of the
	 * default routing below.
	 */
	public interface OnKeyEventListener {
		/**
		 * 是否被消费
		 * 
		 * @param event
		 * @return
		 */
		public boolean onKeyEvent(KeyEvent event);
	}

	/**
	 * With a key listener set, only the listener decides. Otherwise the event is offered to the
	 * player manager, the children and the size listener, depending on the key and on whether the
	 * layout is full width.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as true, so every early return reports the event as consumed. Only the final
		// fallback to super can return false.
		boolean consumed = true;
		if (keyEventListener != null) {
			consumed = keyEventListener.onKeyEvent(event);
		} else {
			// BACK or ESCAPE is tried in this order: the player manager, then the children via
			// super, then, on key-up at full width, the size listener. If none of them takes it,
			// it falls to the else branch below and meets the manager and super a second time.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {

				if (OTTPlayerManager.getInstance(this)
						.dispatchKeyEvent(event)) {
					return consumed;
				}

				if (super.dispatchKeyEvent(event)) {
					return consumed;
				}

				// A width of MATCH_PARENT in the layout params serves as the full-size test.
				// Key-down of back is not passed to the size listener.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& sizeChangedListener != null
						&& getLayoutParams().width == LayoutParams.MATCH_PARENT) {
					sizeChangedListener.handleKeyEvent(event);
					return consumed;
				}
			}
			// Outside full width, CENTER or ENTER key-up goes to the size listener and this view
			// takes focus. Key-down of these keys drops to the else branch.
			if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
					|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					&& event.getAction() == KeyEvent.ACTION_UP
					&& getLayoutParams().width != LayoutParams.MATCH_PARENT) {
				if (sizeChangedListener != null) {
					sizeChangedListener.handleKeyEvent(event);
				}
				this.requestFocus();
			} else {
				// Any other key goes to the player manager first. Children see it through super
				// only if the manager declines.
				if (OTTPlayerManager.getInstance(this).dispatchKeyEvent(event)) {
					LogUtils.i("KeyEvent--","controller has  consumed the keyevent");
				} else {
					LogUtils.i("KeyEvent--","controller did not consume the keyevent");
					consumed = super.dispatchKeyEvent(event);
				}
			}
		}
		return consumed;
	}

	/**
	 * Order matters here. The main layout must be inflated before any findViewById,
	 * initLoadingView or initView call. root is created last and given this fully inflated view.
	 */
	protected void init() {
		this.setFocusable(true);
		if (AppConfig.config.useReflectResource) {
			LayoutInflater.from(getContext()).inflate(
					RUtil.getLayoutId("ottplayer_standard_palyer_view"),
					this, true);
		} else {
			LayoutInflater.from(getContext()).inflate(
					R.layout.ottplayer_standard_palyer_view, this, true);
		}

		if (AppConfig.config.useReflectResource) {
			surfaceView = (SurfaceView) findViewById(RUtil.getId(
					"video_view"));
		} else {
			surfaceView = (SurfaceView) findViewById(R.id.video_view);
		}

		initLoadingView();
		initView();

		root = new StandardPlayerLayer(getContext());
		root.setVideoView(StandardPlayerView.this);
		// When an overlay panel closes while the player is paused, the status button and activate
		// view come back, so the paused state stays on screen.
		root.addDissmissListener(new IViewDissmissedListener() {

			@Override
			public void onViewDissmissed() {
				if (BTN_PASUE == currentStatus) {
					root.showPlayerStatusBtn(true);
					showActivateView(true);
				}
			}
		});
		// Setting choices are passed to OTTPlayerManager. Definition and engine changes go through
		// only when a carousel presenter exists; scale goes through when getInstance returns
		// non-null. Order and auto-skip choices are not acted on.
		root.playSettingView.setSelectListener(new SettingSelectListener() {

			@Override
			public void onOrderSelected(int currentOrder) {
			}

			@Override
			public void onFtSelected(int currentFt) {
				if (OTTPlayerManager.getInstance(StandardPlayerView.this)
						.getCarouselPresenter() != null) {
					OTTPlayerManager.getInstance(StandardPlayerView.this)
							.changeFt(currentFt);
				}
			}

			@Override
			public void onScaleSelected(IPlayer.Scale currentScale) {
				if (OTTPlayerManager.getInstance(StandardPlayerView.this) != null) {
					OTTPlayerManager.getInstance(StandardPlayerView.this)
							.changeScale(currentScale);
				}
			}

			@Override
			public void onEngineChanged(int engineIndex, String engineType) {

				if (OTTPlayerManager.getInstance(StandardPlayerView.this)
						.getCarouselPresenter() != null) {
					OTTPlayerManager.getInstance(StandardPlayerView.this)
							.setEngine(engineType);
				}
			}

			@Override
			public void isAutoSkip(boolean isSelected) {
			}
		});

	}

	/**
	 * Boot ad events come back through mbootAdListener, which relays them to the BootAdListener
	 * stored by addBootAdListener.
	 */
	public void playBootAd(HashMap<String, String> paramters) {

		OTTPlayerManager.getInstance(this).playBootAd(paramters, this,
				mbootAdListener);
	}

	/**
	 * Acts only when the requested state differs from adView's current visibility, and
	 * countDownView follows adView. Hiding uses INVISIBLE, so both views keep their layout space.
	 */
	@Override
	public void showAd(boolean show, int playerType) {
		if ((!show && adView.getVisibility() == VISIBLE)
				|| (show && adView.getVisibility() != VISIBLE)) {
			adView.setVisibility(show ? VISIBLE : View.INVISIBLE);
			countDownView.setVisibility(show ? VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * getContext() must be an Activity: the cast at the end adds window flags to keep the screen
	 * on, show over the lock screen, turn the screen on and dismiss the keyguard.
	 */
	private void initView() {
		if (AppConfig.config.useReflectResource) {
			bootCountDownView = (View) findViewById(RUtil
					.getId("boot_countdown"));
			mAdCountText = (TextView) findViewById(RUtil
					.getId("player_ad_count_and_skip"));
			bootCountText = (TextView) findViewById(RUtil
					.getId("boot_countdown_tx"));
			mAdImageView = (AsyncImageView) findViewById(RUtil
					.getId("player_ad"));
			pasterImageView = (ImageView) findViewById(RUtil
					.getId("paster_imageView"));
			adView = (View) findViewById(RUtil.getId("player_ad_view"));
			countDownView = (View) findViewById(RUtil
					.getId("countdown_view"));
			pauseHintView = (View) findViewById(RUtil
					.getId("ottplayer_pause_hint"));
			liveShelterLogo = (ImageView) findViewById(RUtil.getId("live_shelter_logo"));
		} else {
			liveShelterLogo = (ImageView) findViewById(R.id.live_shelter_logo);
			bootCountDownView = (View) findViewById(R.id.boot_countdown);
			bootCountText = (TextView) findViewById(R.id.boot_countdown_tx);

			mAdCountText = (TextView) findViewById(R.id.player_ad_count_and_skip);
			mAdImageView = (AsyncImageView) findViewById(R.id.player_ad);

			pasterImageView = (ImageView) findViewById(R.id.paster_imageView);
			adView = (View) findViewById(R.id.player_ad_view);
			countDownView = (View) findViewById(R.id.countdown_view);
			pauseHintView = (View) findViewById(R.id.ottplayer_pause_hint);
		}

		mAdCountText.setVisibility(View.VISIBLE);
		pauseHintView.setVisibility(View.INVISIBLE);
		((Activity) getContext()).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Stored here for this view's branches and also passed to root.
	 */
	@Override
	public void setPlayType(int playType) {
		this.playType = playType;
		root.setPlayType(playType);
	}

	@Override
	public void setProgressBarData(int prepareTime,int prepareType) {

	}

	@Override
	public void setViewPropProtation(boolean show) {

	}

	/**
	 * Formats the value and posts it, so the text is set on the handler's looper. For example, 5
	 * becomes " 5S". The handler also makes the ad view visible on each tick.
	 */
	private void updateAdCountDownView(int remainTime) {
		String message = " " + remainTime + "S";
		Message msg = mHandler.obtainMessage(ON_AD_COUNT_DOWN);
		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onAdCountDown(int remainTime) {
		updateAdCountDownView(remainTime);
	}

	@Override
	public void onAdError(int what, int extra) {

	}

	@Override
	public void onAdFinished() {
		showAd(false, -1);
	}

	@Override
	public void onAdLoading() {

	}

	@Override
	public void onAdStarted() {
		// Hides the info-loading spinner through the handler once the ad begins.
		mHandler.sendEmptyMessage(DISSMISS_LOADINFO_PROGRESS);
	}

	/**
	 * In fullscreen only: sets the status button to play, hides it, and hides the toast time.
	 */
	@Override
	public void onStarted() {
		if (fullScreen) {
			root.setPlayerStatusBtn(BTN_PLAY);
			root.showPlayerStatusBtn(false);
			root.toastView.showToastTime(false);

		}

	}

	@Override
	public void onBufferingUpdate(int percent) {

		root.updateBufferingProgressBar(percent);

	}

	/**
	 * The buffering progress toast is shown only while root.isLoaded is false, but isbuffering is
	 * set in fullscreen either way.
	 */
	@Override
	public void onBufferStart() {
		if (fullScreen) {
			if (!root.isLoaded) {

				root.toastView.showProgress(true);
			}
			root.isbuffering = true;
		}

	}

	@Override
	public void onVideoSizeChanged() {

		// The logo shows only for playType 2 once a shelter bean has been set; in every other case
		// it is hidden. Each size change places it again against the video's current screen
		// rectangle.
		if(playType == 2 && shelterBean != null){
			liveShelterLogo.setVisibility(View.VISIBLE);
			showCibnLogo(liveShelterLogo, ViewUtils.getPositionOnScreen(getVideoView()));
		}else{
			liveShelterLogo.setVisibility(View.GONE); 
		}
	}
	
	/**
	 * Places the logo with right and top margins in its parent RelativeLayout, scaled from the
	 * video rectangle by the bean's fractions; the int casts truncate. Example: video rectangle
	 * left 0, right 1600, top 100, bottom 1000; parent right 1920, top 0; ax 0.05, ay 0.1, aW 0.1,
	 * ah 0.05. Then rightMargin = 1920-1600+1600*0.05 = 400, topMargin = 100+900*0.1 = 190, width
	 * = 160 and height = 45.
	 */
	private void showCibnLogo(View child, Rect videoRect) {
		if (videoRect == null) {
			Log.e(TAG, "videoRect is null !");
			return;
		}
		Log.e(TAG, "videoRect : left=" + videoRect.left + ", top="
				+ videoRect.top + ", right=" + videoRect.right + ", bottom="
				+ videoRect.bottom);
		// Margins count from the parent's edges, so the parent's screen rectangle is needed to
		// turn the video's screen coordinates into margins.
		Rect parentRect = ViewUtils.getPositionOnScreen((View) child.getParent());
		Log.e(TAG, "parentRect : left=" + videoRect.left + ", top="
				+ videoRect.top + ", right=" + videoRect.right + ", bottom="
				+ videoRect.bottom);
		// 获取logo的右边距、上边距、宽和高
		int rightMargin = (int) (parentRect.right - videoRect.right + (videoRect.right - videoRect.left)
				* shelterBean.ax);
		int topMargin = (int) (videoRect.top - parentRect.top + (videoRect.bottom - videoRect.top)
				* shelterBean.ay);
		int width = (int) ((videoRect.right - videoRect.left) * shelterBean.aW);
		int height = (int) ((videoRect.bottom - videoRect.top) * shelterBean.ah);
		Log.e(TAG, "marginRight=" + rightMargin + ", marginTop=" + topMargin
				+ ", logoWidth=" + width + ", logoHeight=" + height);
		// The layout params must be RelativeLayout.LayoutParams. They are read from
		// liveShelterLogo and applied to child, which is the same view in the only call.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveShelterLogo
				.getLayoutParams();
		params.width = width;
		params.height = height;
		params.rightMargin = rightMargin;
		params.topMargin = topMargin;
		child.setLayoutParams(params);
	}

	/**
	 * When buffering ends on its own rather than from a user seek, the button shows the other
	 * state from currentStatus: the pause icon while playing, the play icon otherwise.
	 */
	@Override
	public void onBufferEnd(boolean userseeking) {
		if (fullScreen) {
			root.isbuffering = false;
			if (!userseeking) {
				if (currentStatus == BTN_PLAY) {
					root.setPlayerStatusBtn(BTN_PASUE);
				} else {
					root.setPlayerStatusBtn(BTN_PLAY);
				}
			}
			root.toastView.showProgress(false);
		}

	}

	/**
	 * For playType 0 the stop button is shown, in fullscreen only. For playType 2 the logo is
	 * hidden whether or not the view is fullscreen.
	 */
	@Override
	public void onCompletion() {
		if (playType == 0) {
			if (fullScreen) {

				root.setPlayerStatusBtn(BTN_STOP);

			}
		}else if (2 == playType) {
			liveShelterLogo.setVisibility(View.GONE);
		}

	}

	/**
	 * <p>
	 * 接收到error时的处理逻辑
	 * </p>
	 * 
	 */
	@Override
	public void onError(String title, String message, boolean isLoadSource) {
		// The buffering progress is hidden only for playType 0, but the error view is shown for
		// every type.
		if (fullScreen) {
			if (playType == 0) {
				root.toastView.showProgress(false);
			}
			root.showErrorView(message, isLoadSource);
		}
	}

	/**
	 * For playType 0, a positive history shows the last-watch toast with the text from
	 * root.secToTime and a duration argument of 5000. Otherwise the start-play toast appears when
	 * showkeyinfo is set. Both cases then set the play button and reset the seek bar to 0 of 0.
	 * Types 1 and 2 show the start toast unless the play-setting panel is open.
	 */
	@Override
	public void onReady(int history, boolean showkeyinfo) {
		if (fullScreen) {
			if (playType == 0) {

				if (history > 0) {
					String historyTime = root.secToTime(history);
					root.toastView.showLastWatchToast(historyTime, 5000);
				} else if (showkeyinfo) {
					if (!isChangeToNext) {
						isChangeToNext = false;
						root.toastView.startPlay();
					}

				}
				root.setPlayerStatusBtn(BTN_PLAY);

				root.updateSeekBar(0, 0);

			}
			if ((1 == playType || 2 == playType)
					&& isPlaySettingViewShow() == false) {
				root.toastView.startPlay();
			}
		}
	}	

	/**
	 * Posted through the handler. SHOW also dismisses the full loading UI, so only the smaller
	 * spinner remains.
	 */
	@Override
	public void onInfoLoading(boolean active) {
		if (active) {
			mHandler.sendEmptyMessage(SHOW_LOADINFO_PROGRESS);
		} else {
			mHandler.sendEmptyMessage(DISSMISS_LOADINFO_PROGRESS);
		}
	}

	/**
	 * Uses the videoInfo stored by initUIWithVideoInfo, not an argument.
	 */
	@Override
	public void onLoading(boolean active) {

		if (active) {

			showLoadingUI(videoInfo);
		} else {

			dissmissLoadingUI();
		}
	}

	@Override
	public void onProgressUpdate(int pos, int total) {
		if (fullScreen) {
			root.updateSeekBar(pos, total);
		}

	}

	@Override
	public void onSpeedUpdate(int speed) {
	}

	/**
	 * In fullscreen, the status button shows unless the manager reports control as disabled. The
	 * toast time is shown for every type.
	 */
	@Override
	public void onPaused() {
		if (fullScreen) {
			if (playType == 0) {

				root.setPlayerStatusBtn(BTN_PASUE);

			}
			if (!OTTPlayerManager.getInstance(this).isDisableControll()) {
				root.showPlayerStatusBtn(true);
			}

			root.toastView.showToastTime(true);

		}

	}

	/**
	 * Rebuilds the title bar from the stored videoInfo plus the formatted resolution string, for
	 * playType 0 only.
	 */
	@Override
	public void onResolutionChanged(int welltype) {
		if (fullScreen) {
			if (playType == 0) {
				root.titleBarView.setTitleTextInfo(videoInfo.currentTitle,
						videoInfo.subTitle,
						SettingPreferenceUtils.getFormatResolutionString(welltype));
			}
		}
	}

	@Override
	public void onStoped() {

	}

	/**
	 * Stores the raw status. onBufferEnd, showPlaySetting, showCollectionView and the overlay
	 * dismiss listener read it later.
	 */
	@Override
	public void onStatus(int status) {

		currentStatus = status;
	}

	/**
	 * Only the definition list and the scale list are passed on to root.
	 */
	@Override
	public void onPlaySetting(int currenFt, int currentData, int currentEng,
			int adaptive, List ftList, List sacleList, List engineList) {
		root.setFtlist(currenFt, ftList, videoInfo);
		root.showScaleType(currentData, sacleList);
	}

	@Override
	public void showActivateView(final boolean activate) {

		if (fullScreen) {
			root.showActivateView(activate);
		}
	}

	/**
	 * While playing, the status button hides when the panel opens and comes back when it closes.
	 */
	@Override
	public void showPlaySetting(boolean show) {

		if (fullScreen) {
			root.showPlaySetting(show);
			if (currentStatus == BTN_PLAY) {
				root.showPlayerStatusBtn(!show);
			}
		}
	}

	/**
	 * The seek direction picks the forward or backward icon, which stays visible together with the
	 * seek bar indicator.
	 */
	@Override
	public void onPreUserSeek(boolean increaseOrDecrease) {

		if (fullScreen && playType == 0) {
			if (increaseOrDecrease) {
				root.setPlayerStatusBtn(BTN_SEEKFORWARD);
			} else {
				root.setPlayerStatusBtn(BTN_SEEKBACKWARD);
			}
			root.showPlayerStatusBtn(true);

			root.showSeekbarIndicator(true);
		}
	}

	/**
	 * If playback is paused, the status button stays visible after the seek so the paused state
	 * remains shown.
	 */
	@Override
	public void onAfterUserSeek(boolean increaseOrDecrease, boolean isPause) {
		if (fullScreen && playType == 0) {
			if (increaseOrDecrease) {
				root.setPlayerStatusBtn(BTN_SEEKFORWARD);
			} else {
				root.setPlayerStatusBtn(BTN_SEEKBACKWARD);
			}
			if (!isPause) {
				root.showPlayerStatusBtn(false);
			}
			root.showSeekbarIndicator(false);
		}
	}

	@Override
	public void showHintView(boolean show) {

	}

	/**
	 * For type 0 this reports the controller layout's visibility, for types 1 and 2 the toast
	 * state, and false outside fullscreen or for any other type.
	 */
	@Override
	public boolean isActivateViewShow() {
		if (fullScreen) {
			if (playType == 0) {
				if (root.mControllerLayout.getVisibility() == View.VISIBLE) {
					return true;
				} else {
					return false;
				}
			} else if (1 == playType || 2 == playType) {

				return root.toastView.isToastShow();

			}
		}
		return false;
	}

	@Override
	public void showProtationView(boolean show) {

	}

	@Override
	public void showSwitchStartToast() {

	}

	@Override
	public void showSwitchEndToast() {

	}

	private void resetViewOnTypeChanged() {
		if (fullScreen) {
			root.resetView();
		}
	}
	
	/**
	 * The info is stored even when not fullscreen, so later onLoading and onResolutionChanged
	 * calls can still read it. For type 0 the title is replaced with the EPG title when one
	 * exists. Type 1 follows the carousel program list to the current channel's next program title
	 * and channel title.
	 */
	@Override
	public void initUIWithVideoInfo(LoadingVideoInfo vInfo) {
		
		this.videoInfo = vInfo;
		if (fullScreen && videoInfo != null) {
			if (playType == 0) {
				if (videoInfo != null && videoInfo.vBean != null && videoInfo.vBean.getEpgVideoBean() != null) {
					this.videoInfo.currentTitle = videoInfo.vBean.getEpgVideoBean().title;
				}
			}
			else if (1 == playType) {
				root.toastView.setCurrentInfo(videoInfo.currentTitle);
				root.toastView.setNextInfo(videoInfo.vBean.getCarsouProgramListBean().getCurrentChannel().getNextProgram().getTitle());
				root.toastView.setChannelText(videoInfo.vBean.getCarsouProgramListBean().getCurrentChannel().getTitle());
			} else if (2 == playType) {

				root.toastView.setCurrentInfo(videoInfo.currentTitle);

			}
		}
	}

	/**
	 * Hides the activate view, seek indicator and status button, then lets root reset its own
	 * parts in fullscreen.
	 */
	@Override
	public void resetView() {
		showActivateView(false);
		root.showSeekbarIndicator(false);
		root.showPlayerStatusBtn(false);
		resetViewOnTypeChanged();
	}

	/**
	 * The parent checks keep root from being added twice or removed when it is absent, so repeated
	 * calls with the same value change nothing.
	 */
	@Override
	public void showFullScreen(final boolean fullscreen) {

		 this.fullScreen = fullscreen;
		 if (fullScreen) {
			 if(root.getParent() == null)
			addView(root);
		 } else {
			 if(root.getParent()!= null)
			removeView(root);
			 }

	}

	@Override
	public void setLiveShelterLogo(LiveShelterBean bean) {
		shelterBean = bean; 
	}
	/**
	 * While playing, the status button is hidden so it does not overlap the collection view.
	 */
	@Override
	public void showCollectionView() {
		LogUtils.d(TAG,"[showCollectionView] :");
		if (fullScreen) {
			root.showCollectionView(videoInfo, currentStatus, this);
			if (currentStatus == BTN_PLAY) {
				root.showPlayerStatusBtn(false);
			}
		}
	}

	@Override
	public void removeCollectionView() {
		if (fullScreen) {
			root.removeCollectionView(1, currentStatus);
		}
	}

	@Override
	public boolean isCollectionViewShow() {

		return root.isCollectionViewShow();
	}

	@Override
	public <T> void setVodCollectionData(List<T> reslist, VideoBean vBean) {

	}

	@Override
	public boolean isPlaySettingViewShow() {

		return root.isPlaySettingViewShow();
	}

	/**
	 * Reported as true only for playType 0 in fullscreen.
	 */
	@Override
	public boolean isLastWatchTimeToastViewShow() {
		if (fullScreen) {
			if (playType == 0) {
				return root.toastView.isLastWatchTimeToastView();
			}
		}
		return false;
	}

	@Override
	public void showLastWatchTimeToastView(boolean act) {

		if (fullScreen) {
			if (playType == 0) {

				root.toastView.showLastWatchView(act);
			}
		}

	}

	@Override
	public void showPauseAd(boolean show, Bitmap adBitmap) {
		
	}

	@Override
	public void showBufferingStuckToast(boolean act, int buffertime) {

		if (fullScreen) {
			// The buffering-stuck toast is passed the buffer time and is shown only in fullscreen.
			root.toastView.showBufferingStuckView(act, buffertime);
		}		
	}

	@Override
	public boolean isBufferingStuckToastShow() {
		if (fullScreen) {
			return root.toastView.isBufferingToastViewShow();
		}
		return false;
	}

	@Override
	public boolean isHintShow() {
		return false;
	}


	/**
	 * Passes mBean and this view on to root, in fullscreen only.
	 */
	@Override
	public void showSelectChannel(boolean act) {

			if (fullScreen) {
				root.showSelectChannel(act, mBean, this);
			}
				
	}

	@Override
	public boolean isChannelViewShow() {
		if (fullScreen) {
			return root.isChannelViewShow();
		}
		return false;
	}

	/**
	 * Reports visibility only; it does not check whether the view is attached.
	 */
	@Override
	public boolean isPauseAdImageViewShow() {
		return mAdImageView.getVisibility()==View.VISIBLE?true:false;
		}

	/**
	 * Set only by initUIWithVideoInfo; onLoading, onResolutionChanged, onPlaySetting and
	 * showCollectionView read it.
	 */
	private LoadingVideoInfo videoInfo;

	/**
	 * Same " <n>S" format as the ad countdown, but posted under ON_BOOT_AD_COUNT_DOWN, which also
	 * makes the boot countdown visible on each tick.
	 */
	private void updateBootAdCountDownView(int remainTime) {
		String message = " " + remainTime + "S";

		Message msg = mHandler.obtainMessage(ON_BOOT_AD_COUNT_DOWN);

		msg.obj = message;
		mHandler.sendMessage(msg);
	}

	/**
	 * Relays boot ad events from OTTPlayerManager. Every path that ends the ad hides the boot
	 * countdown and notifies the outside listener.
	 */
	private IAdBootListener mbootAdListener = new IAdBootListener() {

		@Override
		public void isBootAdExist(final boolean isExist) {

			// Only the absent case acts here; when the ad exists, nothing happens until
			// bootAdStarted.
			if (!isExist) {
				StandardPlayerView.this.bootCountDownView.setVisibility(View.GONE);
				if (bootAdListener != null) {
					bootAdListener.adFinished();
				}
			} 
		}

		@Override
		public void bootAdStarted() {
			if (bootAdListener != null) {
				bootAdListener.adStarted();
			}
		}

		@Override
		public void bootAdFinished() {
			StandardPlayerView.this.bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}
		}

		@Override
		public void bootAdcountDown(int duration, int currentRemainTime) {

			// The boot countdown label is fed the remaining time.
			updateBootAdCountDownView(currentRemainTime);
		}

		@Override
		public void bootAdSkip() {

			StandardPlayerView.this.bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}

		}

		@Override
		public void bootAdError() {
			StandardPlayerView.this.bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}

		}

		// Hides the countdown without signalling adFinished. The next countdown tick makes it
		// visible again through the handler.
		@Override
		public void bootAdPause() {
			StandardPlayerView.this.bootCountDownView.setVisibility(View.GONE);
		}
	};

	/**
	 * Static, with a weak reference, so queued messages do not keep the view alive. Messages that
	 * arrive after the view has been collected are dropped.
	 */
	private static class MHanlder extends Handler {
		private final WeakReference<StandardPlayerView> selfview;

		public MHanlder(StandardPlayerView view) {
			this.selfview = new WeakReference<StandardPlayerView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			if (selfview == null || selfview.get() == null) {
				return;
			} else {
				switch (msg.what) {
				// Removes the full loading UI before showing the small spinner, so the two are
				// never on screen together.
				case SHOW_LOADINFO_PROGRESS:
					selfview.get().dissmissLoadingUI();
					selfview.get().showInfoLoadView(true);
					break;

				case DISSMISS_LOADINFO_PROGRESS:
					selfview.get().showInfoLoadView(false);
					break;
				case ON_BOOT_AD_COUNT_DOWN:
					selfview.get().bootCountDownView.setVisibility(View.VISIBLE);
					String bmessage = (String) msg.obj;
					selfview.get().bootCountText.setText(bmessage);
					break;

				case ON_AD_COUNT_DOWN:

					String message = (String) msg.obj;
					
					selfview.get().mAdCountText.setText(message);

					// Each tick also makes the ad view visible; showAd does nothing if it is
					// already visible.
					selfview.get().showAd(true, 300001);
					LogUtils.d("player", "onAdcountDown:" + message);
					break;

				}
			}
		}
	}


	/**
	 * Drops every pending message code before detaching, so no queued update touches the views
	 * after they leave the window.
	 */
	@Override
	protected void onDetachedFromWindow(){
		if(mHandler!= null){
			mHandler.removeMessages(ON_AD_COUNT_DOWN);
			mHandler.removeMessages(ON_BOOT_AD_COUNT_DOWN);
			mHandler.removeMessages(SHOW_LOADINFO_PROGRESS);
			mHandler.removeMessages(DISSMISS_LOADINFO_PROGRESS);
		}
		super.onDetachedFromWindow();
	}
}
