/*
 * A deprecated Android player view that stacks overlays on a SurfaceView and routes player
 * callbacks to them. The overlays are loading, info-loading, buffering, ad countdown, boot-ad
 * countdown, pause hint and a live logo. Most playback callbacks from the carousel player contract
 * go to a StandardPlayerLayer kept in root, and only when fullScreen is true. Countdown and
 * info-loading updates are posted to a static Handler that holds the view through a weak
 * reference. Key events go first to an optional OnKeyEventListener; otherwise back, escape, center
 * and enter use the layout width to choose between the player manager and the size-change
 * listener. The constructors call init, which must inflate the layout and find the child views
 * before root is created.
 */
package com.ixraren.ottplayer.standardui.ui;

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

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.ottplayer.data.bean.LoadingVideoInfo;
import com.ixraren.ottplayer.data.bean.VideoBean;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.IViewDissmissedListener;
import com.ixraren.ottplayer.external.NatantAdH5Bridge;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.SettingSelectListener;
import com.ixraren.ottplayer.standardui.widget.AsyncImageView;
import com.ixraren.ottplayer.standardui.widget.FocusFrameLayout;
import com.ixraren.ottplayer.util.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SettingPreferenceUtils;
import com.ixraren.base.view.ViewUtils;
import com.ixraren.playerservice.iplayer.IPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class StandardPlayerView extends FocusFrameLayout  implements ICarouselPlayerContract.View {
	private static final String TAG = StandardPlayerView.class.getSimpleName();

	/**
	 * Message codes for mHandler; the info-loading pair uses 0 and 1 and the ad pair uses 1001 and
	 * 1002, so all four stay distinct inside handleMessage.
	 */
	private final static int SHOW_LOADINFO_PROGRESS = 0;
	private final static int DISSMISS_LOADINFO_PROGRESS = 1;

	private final static int ON_AD_COUNT_DOWN = 1001;
	private final static int ON_BOOT_AD_COUNT_DOWN = 1002;

	/**
	 * Its visibility is the answer of isPauseAdImageViewShow.
	 */
	public AsyncImageView mAdImageView;
	private TextView mAdCountText;
	private TextView bootCountText;

	/**
	 * Created at the end of init and drawing the controls, toasts and setting panels; most
	 * callbacks below forward to it only when fullScreen is true.
	 */
	private StandardPlayerLayer root;
	/**
	 * loadingView, infoLoadView and bufferView are inflated detached and added or removed as
	 * children on demand; adView and countDownView come from the main layout and are only shown or
	 * hidden.
	 */
	private View loadingView;
	private View infoLoadView;
	private View bufferView;
	private View adView;
	private View countDownView;

	private View bootCountDownView;
	private ImageView progressImgView;
    private ImageView bufferprogress;
    private ImageView infoloadprogressView;
    private TextView bufferSpeedview;
    private TextView bufferTimeView;
	/**
	 * Set by initUIWithVideoInfo and read by onLoading, onResolutionChanged, onPlaySetting and
	 * showCollectionView, so it is null until that call arrives.
	 */
	private LoadingVideoInfo videoInfo;
	private VideoBean mBean;
	private TextView titleView;
	private TextView sourceView;
	private View pauseHintView;
	public ImageView pasterImageView;
	private Bitmap pauseAdBitmap;
	private int pauseAdVisblity;
	/**
	 * Read by onReady to decide whether to show the start-play toast.
	 */
	public boolean isChangeToNext = false;
	/**
	 * Gate for nearly every forward to root; when false, callbacks only change the overlays owned
	 * by this view.
	 */
	public boolean fullScreen = false;
	/**
	 * Set through setPlayType, which also copies it to root; the branches below compare it with 0,
	 * 1 and 2.
	 */
	public int playType = 0;
	/**
	 * True while loadingView is attached; set in showLoadingUI and cleared in dissmissLoadingUI.
	 */
	public boolean isLoaded = false;
	private BootAdListener bootAdListener;
    private ImageView liveShelterLogo;
    /**
     * Stays null until setLiveShelterLogo is called, and while it is null onVideoSizeChanged keeps
     * the logo hidden.
     */
    private LiveShelterBean shelterBean;

	public SurfaceView getVideoView() {
		return surfaceView;
	}

	public void setVideoView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

    /**
     * Looked up in init by the video_view id; setVideoView only swaps this reference and does not
     * touch the layout.
     */
    protected SurfaceView surfaceView = null;


	/**
	 * Field initialisers run before the constructor body, so the handler exists before init runs;
	 * Handler's no-argument constructor binds it to the Looper of the thread that builds the view.
	 */
	private MHanlder mHandler = new MHanlder(this);

	/**
	 * A static class holding a WeakReference, so queued messages do not keep a detached view
	 * alive.
	 */
	private static class MHanlder extends Handler{

		private final WeakReference<StandardPlayerView> selfview;

		public MHanlder(StandardPlayerView selfview){
			this.selfview = new WeakReference<>(selfview);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the view has been collected, the weak reference returns null and the message is
			// dropped.
			if(selfview == null || selfview.get() == null){
				return;
			}
			switch (msg.what){
                case ON_AD_COUNT_DOWN:
                    // obj is the preformatted text built by updateAdCountDownView, such as " 5S"
                    // for five.
                    String adCount = (String)msg.obj;
                    selfview.get().mAdCountText.setText(adCount);
                    // Each tick also asks for the ad view; showAd returns early if it is already
                    // visible, so later ticks only change the text.
                    selfview.get().showAd(true, 300001);
                    LogUtils.d("player", "onAdcountDown:" + adCount);
                    break;
                case ON_BOOT_AD_COUNT_DOWN:
                    selfview.get().bootCountDownView.setVisibility(View.VISIBLE);
                    String bootAdCount = (String)msg.obj;
                    selfview.get().bootCountText.setText(bootAdCount);
                    break;
				case SHOW_LOADINFO_PROGRESS:
                    // The full loading overlay is removed first, so it and the info-loading
                    // spinner never show at once.
                    selfview.get().dissmissLoadingUI();

					selfview.get().showInfoLoadView(true);
					break;

				case DISSMISS_LOADINFO_PROGRESS:
					selfview.get().showInfoLoadView(false);
					break;
			}
		}
	}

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
    
    /**
     * Last value passed to onStatus. The dismiss listener, onBufferEnd, showPlaySetting and the
     * collection methods compare it with 0 or 1.
     */
    private int currentStatus = 0;

    /**
     * Both branches inflate the same three layouts, one through generated R ids and one through
     * RUtil name lookup. In standard Android inflation, a parent passed with attachToRoot false
     * keeps the layout's own layout parameters, while a null parent drops them, and addView then
     * uses defaults.
     */
    private void initLoadingView() {
        if (!AppConfig.config.useReflectResource) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_loading_view, null, false);
            titleView = (TextView) loadingView.findViewById(R.id.loading_title);
            sourceView = (TextView) loadingView.findViewById(R.id.loading_source);
            progressImgView = (ImageView) loadingView.findViewById(R.id.loading_progress);

            infoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_info_loadview, null, false);
            infoloadprogressView = (ImageView) infoLoadView.findViewById(R.id.info_loading_progress);
            bufferView = LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_buffering_view, null, false);

            bufferTimeView = (TextView)bufferView.findViewById(R.id.time_tx);

        } else {
            loadingView = LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_loading_view"), this,
                    false);
            titleView = (TextView) loadingView.findViewById(RUtil.getId("loading_title"));
            sourceView = (TextView) loadingView.findViewById(RUtil.getId("loading_source"));
            progressImgView =  (ImageView) loadingView.findViewById(RUtil.getId("loading_progress"));
            infoLoadView = LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_info_loadview"), this,
                    false);
            infoloadprogressView = (ImageView)infoLoadView.findViewById(RUtil.getId("info_loading_progress"));
            bufferView = LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_buffering_view"), null, false);
            bufferprogress = (ImageView)bufferView.findViewById(RUtil.getId("player_title_progress"));
            bufferSpeedview = (TextView)bufferView.findViewById(RUtil.getId("speed_tx"));
            bufferTimeView = (TextView)bufferView.findViewById(RUtil.getId("time_tx"));
        }

        // The info-loading image must hold an AnimationDrawable, or this cast throws;
        // showInfoLoadView starts and stops this same drawable.
        progressAnimationDrawable = (AnimationDrawable)infoloadprogressView.getDrawable();
    }

    AnimationDrawable progressAnimationDrawable;

    /**
     * Safe to call repeatedly: the parent checks keep addView from getting a view that already has
     * a parent, which would throw, and keep removeView from running twice.
     */
    public void showInfoLoadView(boolean isShow) {
        if (infoLoadView != null) {
            if (isShow) {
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
    }

    /**
     * Acts only when the overlay is detached, so a second call while it is shown does not update
     * the title. loadingVideoInfo must be non-null because its fields are read.
     */
    public void showLoadingUI(final LoadingVideoInfo loadingVideoInfo){
        if(loadingView != null){
            if (loadingView.getParent() == null){
                addView(loadingView);
                // Hides the smaller info-loading spinner so it never shows over the full loading
                // overlay.
                showInfoLoadView(false);
                isLoaded = true;
                titleView.setText(loadingVideoInfo.currentTitle +loadingVideoInfo.subTitle);
                LogUtils.v("showloadingUi",loadingVideoInfo.currentTitle +loadingVideoInfo.subTitle);
                ((AnimationDrawable)progressImgView.getDrawable()).start();
            }
        }
    }

 	/**
 	 * Clears the title and isLoaded only when the overlay was attached, so calling it with nothing
 	 * shown changes nothing.
 	 */
 	public void dissmissLoadingUI(){
        if(loadingView != null && loadingView.getParent() != null){
            removeView(loadingView);
            titleView.setText("");
			isLoaded = false;
        }
    }

	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void addBootAdListener(BootAdListener adl) {
		bootAdListener = adl;
	}

	/**
	 * Adapter passed to OTTPlayerManager.playBootAd. Every ending case (no ad, finished, skipped,
	 * error) hides the boot countdown and calls adFinished. A pause only hides the countdown.
	 */
	private IAdBootListener mbootAdListener = new IAdBootListener() {
		@Override
		public void isBootAdExist(boolean exist) {
			if (!exist) {
				bootCountDownView.setVisibility(View.GONE);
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
			bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}
		}

		@Override
		public void bootAdcountDown(int time, int total) {
			    // Sent through mHandler so the text change runs on the handler's Looper; for time
			    // 5 the text is " 5S".
			    String count = " " + time + "S";
                Message msg = mHandler.obtainMessage(ON_BOOT_AD_COUNT_DOWN);
                msg.obj = count;
                mHandler.sendMessage(msg);
		}

		@Override
		public void bootAdSkip() {
			bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}
		}

		@Override
		public void bootAdError() {
			bootCountDownView.setVisibility(View.GONE);
			if (bootAdListener != null) {
				bootAdListener.adFinished();
			}
		}

		@Override
		public void bootAdPause() {
			bootCountDownView.setVisibility(View.GONE);
		}
	};

	public interface BootAdListener {
		void adStarted();

		void adFinished();
	}

	public OnSizeChangedListener getSizeChangedListener() {
		return sizeChangedListener;
	}

	public void setSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
	}

	public OnKeyEventListener getKeyEventListener() {
		return keyEventListener;
	}

	public void setKeyEventListener(OnKeyEventListener keyEventListener) {
		this.keyEventListener = keyEventListener;
	}

	private OnSizeChangedListener sizeChangedListener;

	/**
	 * handleKeyEvent receives back or escape when the view is full width, and center or enter when
	 * it is not.
	 */
	public interface OnSizeChangedListener {
		void handleKeyEvent(KeyEvent event);
	}

	private OnKeyEventListener keyEventListener;

	public interface OnKeyEventListener {
		boolean onKeyEvent(KeyEvent event);
	}

	/**
	 * If keyEventListener is set, its answer alone decides the result. Otherwise back or escape
	 * goes to the manager, then to the children, then on release to sizeChangedListener when the
	 * width is MATCH_PARENT. Example: a full-width view gets a BACK release that manager and
	 * children decline; the listener gets it and true is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts as true, so the center/enter branch reports the key as consumed even with no
		// sizeChangedListener.
		boolean consumed = true;
		if (keyEventListener != null) {
			consumed = keyEventListener.onKeyEvent(event);
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
				// Short-circuit order: super.dispatchKeyEvent runs only when the manager declines
				// the event.
				if (OTTPlayerManager.getInstance(this).dispatchKeyEvent(event) || super.dispatchKeyEvent(event)) {
					return consumed;
				}
				if (event.getAction() == KeyEvent.ACTION_UP
						&& sizeChangedListener != null) {
					// A MATCH_PARENT width serves as the full-screen test, so getLayoutParams must
					// be non-null, which holds once the view is in a layout.
					if (getLayoutParams().width == LayoutParams.MATCH_PARENT) {
						sizeChangedListener.handleKeyEvent(event);
						return consumed;
					}
				}
			}
			// On the release of center or enter in a smaller window, the listener is notified and
			// focus is taken, so later keys reach this view.
			if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					&& event.getAction() == KeyEvent.ACTION_UP
					&& getLayoutParams().width != LayoutParams.MATCH_PARENT) {
				if (sizeChangedListener != null) {
					sizeChangedListener.handleKeyEvent(event);
				}
				requestFocus();
			} else if (OTTPlayerManager.getInstance(this).dispatchKeyEvent(event)) {
				LogUtils.i("KeyEvent--", "controller has  consumed the keyevent");
			} else {
				LogUtils.i("KeyEvent--", "controller did not consume the keyevent");
				consumed = super.dispatchKeyEvent(event);
			}
		}

		return consumed;
	}

	/**
	 * Order matters. The main layout is inflated with attachToRoot true so findViewById can find
	 * the children. initLoadingView and initView then fill the fields, and root is built last
	 * because its listeners call showActivateView and the manager.
	 */
	protected void init() {
		setFocusable(true);
		if (AppConfig.config.useReflectResource) {
			LayoutInflater.from(getContext()).inflate(RUtil.getLayoutId("ottplayer_standard_palyer_view"), this, true);
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.ottplayer_standard_palyer_view, this, true);
		}


		if (AppConfig.config.useReflectResource) {
			surfaceView = (SurfaceView)findViewById(RUtil.getId("video_view"));
		} else {
			surfaceView = (SurfaceView)findViewById(R.id.video_view);
		}

		initLoadingView();
		initView();
		root = new StandardPlayerLayer(getContext());
		root.setVideoView(this);

		root.addDissmissListener(new IViewDissmissedListener() {
			@Override
			public void onViewDissmissed() {
				// Only when the status last seen is 1 does a dismissed panel bring back the status
				// button and the activate view.
				if (1 == currentStatus) {
					root.showPlayerStatusBtn(true);
                    showActivateView(true);
				}
			}
		});

		root.playSettingView.setSelectListener(new SettingSelectListener() {

			@Override
			public void onEngineChanged(int lastEngine, String newEngineText) {
				if (OTTPlayerManager.getInstance(StandardPlayerView.this).getCarouselPresenter() != null) {
					// newEngineText is parsed with Integer.valueOf, which throws
					// NumberFormatException for text that is not a whole number.
					OTTPlayerManager.getInstance(StandardPlayerView.this).setEngine(Integer.valueOf(newEngineText));
				}
			}

            @Override
            public void isAutoSkip(boolean isAutoSkip) {
            }


			@Override
			public void onFtSelected(int newFtIndex) {
				if (OTTPlayerManager.getInstance(StandardPlayerView.this).getCarouselPresenter()!= null) {
					OTTPlayerManager.getInstance(StandardPlayerView.this).changeFt(newFtIndex);
				}
			}

			@Override
			public void onOrderSelected(int newOrderIndex) {
			}

			@Override
			public void onScaleSelected(IPlayer.Scale newScale) {
				if (OTTPlayerManager.getInstance(StandardPlayerView.this) != null){
					OTTPlayerManager.getInstance(StandardPlayerView.this).changeScale(newScale);
				}
			}
		});
	}

    /**
     * Boot-ad progress comes back through mbootAdListener above.
     */
    public void playBootAd(HashMap<String, String> adParams) {
		OTTPlayerManager.getInstance(this).playBootAd(adParams, this, mbootAdListener);
	}

	/**
	 * Returns early when the ad view is already in the requested state; msg is not read. INVISIBLE
	 * keeps the ad view's space in the layout.
	 */
	@Override
	public void showAd(boolean isShow, int msg) {
		if ((isShow && adView.getVisibility() == View.VISIBLE) || (!isShow && adView.getVisibility() != View.VISIBLE)) {
			return;
		}
		adView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		countDownView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Both branches bind the same nine views. getContext must be an Activity, or the cast throws;
	 * the window flags keep the screen on and let playback show over the keyguard.
	 */
	private void initView() {
		if (AppConfig.config.useReflectResource) {
            bootCountDownView = findViewById(RUtil.getId("boot_countdown"));
            mAdCountText = (TextView) findViewById(RUtil.getId("player_ad_count_and_skip"));
            bootCountText = (TextView) findViewById(RUtil.getId("boot_countdown_tx"));
            mAdImageView = (AsyncImageView) findViewById(RUtil.getId("player_ad"));
            pasterImageView = (ImageView) findViewById(RUtil.getId("paster_imageView"));
            adView = findViewById(RUtil.getId("player_ad_view"));
            countDownView = findViewById(RUtil.getId("countdown_view"));
            pauseHintView = findViewById(RUtil.getId("ottplayer_pause_hint"));
            liveShelterLogo = (ImageView) findViewById(RUtil.getId("live_shelter_logo"));
		} else {
            liveShelterLogo = (ImageView)findViewById(R.id.live_shelter_logo);
            bootCountDownView = findViewById(R.id.boot_countdown);
            bootCountText = (TextView) findViewById(R.id.boot_countdown_tx);
            mAdCountText = (TextView) findViewById(R.id.player_ad_count_and_skip);
            mAdImageView = (AsyncImageView) findViewById(R.id.player_ad);
            pasterImageView = (ImageView) findViewById(R.id.paster_imageView);
            adView = findViewById(R.id.player_ad_view);
            countDownView = findViewById(R.id.countdown_view);
            pauseHintView = findViewById(R.id.ottplayer_pause_hint);
		}
		mAdCountText.setVisibility(View.VISIBLE);
        pauseHintView.setVisibility(View.INVISIBLE);
		((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Keeps this view and root in step on the same play type.
	 */
	@Override
	public void setPlayType(int playType) {
		this.playType = playType;
		root.setPlayType(playType);
	}

	@Override
	public <T> void setVodCollectionData(List<T> datas,VideoBean videoBean) {

	}

	@Override
	public void setProgressBarData(int currentProgress, int totalProgress) {
		
	}

	@Override
	public void setViewPropProtation(boolean isSupport) {
		
	}

	/**
	 * Example: leftTime 12 becomes " 12S", and the handler shows it and makes the ad view visible.
	 */
	private void updateAdCountDownView(int leftTime) {
		String count = " " + leftTime + "S";
        Message msg = mHandler.obtainMessage(ON_AD_COUNT_DOWN);
		msg.obj = count;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onAdCountDown(int time) {
		updateAdCountDownView(time);
	}

	@Override
	public void onAdError(int arg1, int arg2) {
	}

	@Override
	public void onAdFinished() {
		showAd(false, -1);
	}

	@Override
	public void onAdStarted() {

        // Sent through the handler, so it runs after any SHOW_LOADINFO_PROGRESS message already
        // queued.
        mHandler.sendEmptyMessage(DISSMISS_LOADINFO_PROGRESS);
	}

	/**
	 * In full screen, a start resets the status button to 0, hides it and hides the time toast.
	 */
	@Override
	public void onStarted() {
		if (fullScreen) {
			root.setPlayerStatusBtn(0);
			root.showPlayerStatusBtn(false);
			root.toastView.showToastTime(false);
		}
	}

	@Override
	public void onBufferingUpdate(int persent){
            root.updateBufferingProgressBar(persent);
	}

	@Override
	public void onBufferStart() {
		// The buffering spinner appears only while root reports it is not loaded; isbuffering is
		// set either way.
		if (fullScreen) {
			if (!root.isLoaded) {
				root.toastView.showProgress(true);
			}
			root.isbuffering = true;
		}
	}

	/**
	 * The logo shows only for play type 2 with a shelter bean, placed against the video's
	 * on-screen rectangle; any other case hides it.
	 */
	@Override
	public void onVideoSizeChanged(Rect rect) {
		if (playType == 2 && shelterBean != null) {
			liveShelterLogo.setVisibility(VISIBLE);
            showCibnLogo(liveShelterLogo, ViewUtils.getPositionOnScreen(getVideoView()));
        } else {
			liveShelterLogo.setVisibility(GONE);
		}
	}

    /**
     * Sizes and places the logo from the video rectangle and the logo parent's screen rectangle.
     * The logo's layout params must be RelativeLayout.LayoutParams, and shelterBean must be
     * non-null, which the caller checks.
     */
    private void showCibnLogo(View shelterView, Rect parentRect) {
        if (parentRect == null) {
            Log.e(TAG, "videoRect is null !");
            return;
        }
        Rect screenRect = ViewUtils.getPositionOnScreen((View) shelterView.getParent());
        Log.e(TAG, "videoRect : left="+parentRect.left + ", top="+parentRect.top
                + ", right="+ parentRect.right +", bottom="+parentRect.bottom);
        Log.e(TAG, "parentRect : left="+parentRect.left + ", top="+parentRect.top
                + ", right="+ parentRect.right +", bottom="+parentRect.bottom);
        // Example: video left 100, right 1100, top 50, bottom 612, parent right 1280 and top 0. ax
        // 0.05 gives 1000*0.05+180 = 230, and ay 0.1 gives 56.2+50, cast to 106. aW 0.1 gives 100,
        // and ah 0.08 gives 44.96, cast to 44.
        int rightMargin = (int) (((parentRect.right - parentRect.left) * shelterBean.ax) + (screenRect.right - parentRect.right));
        int topMargin = (int) (((parentRect.bottom - parentRect.top) * shelterBean.ay) + (parentRect.top - screenRect.top));
        int logoWidth = (int) ((parentRect.right - parentRect.left) * shelterBean.aW);
        int logoHeight = (int) ((parentRect.bottom - parentRect.top) * shelterBean.ah);
        Log.e(TAG, "marginRight="+rightMargin
                + ", marginTop="+topMargin
                + ", logoWidth=" + logoWidth
                + ", logoHeight=" + logoHeight);
        RelativeLayout.LayoutParams shelterLp = (RelativeLayout.LayoutParams) liveShelterLogo.getLayoutParams();
        shelterLp.width = logoWidth;
        shelterLp.height = logoHeight;
        shelterLp.rightMargin = rightMargin;
        shelterLp.topMargin = topMargin;
        shelterView.setLayoutParams(shelterLp);
    }

	/**
	 * When buffering ends without error, status 0 sets button 1 and any other status sets 0; the
	 * spinner is hidden even on error.
	 */
	@Override
	public void onBufferEnd(boolean isPlayError) {
		if (fullScreen) {
			root.isbuffering = false;
			if (!isPlayError) {
				if (currentStatus == 0) {
					root.setPlayerStatusBtn(1);
				} else {
					root.setPlayerStatusBtn(0);
				}
			}
			root.toastView.showProgress(false);
		}
	}

	/**
	 * Play type 0 marks the button 4 in full screen; play type 2 hides the live logo on
	 * completion.
	 */
	@Override
	public void onCompletion() {
		if (playType == 0) {
			if (fullScreen) {
				root.setPlayerStatusBtn(4);
			}
		} else if (2 == playType) {
			liveShelterLogo.setVisibility(GONE);
		}
	}

    @Override
	public void onError(String errorCode, String msg, boolean historyPlayer) {
        if (fullScreen) {
            if (playType == 0) {
                root.toastView.showProgress(false);
            }
            root.showErrorView(msg, historyPlayer);
        }
	}

	/**
	 * For play type 0, a positive history position shows the last-watch toast with the time from
	 * secToTime. Otherwise, when another program follows and no switch is pending, the start-play
	 * toast shows. Types 1 and 2 show that toast unless the settings panel is open.
	 */
	@Override
	public void onReady(int historyPosition, boolean hasNextProgram) {
		if (fullScreen) {
			if (playType == 0) {
				if (historyPosition > 0) {
					String lastTime = root.secToTime(historyPosition);
					root.toastView.showLastWatchToast(lastTime, 5000);
				}else if (hasNextProgram && !isChangeToNext) {
					isChangeToNext = false;
					root.toastView.startPlay();
				}
				root.setPlayerStatusBtn(0);
				root.updateSeekBar(0, 0);
            }
				
			if ((1 == playType) || (2 == playType)) {
				if (!isPlaySettingViewShow()) {
					root.toastView.startPlay();
				}
			}
		}
	}

	/**
	 * Both directions go through the handler, so they run in the order they were posted.
	 */
	@Override
	public void onInfoLoading(boolean isLoading) {
		if (isLoading) {
			mHandler.sendEmptyMessage(SHOW_LOADINFO_PROGRESS);
		} else {
			mHandler.sendEmptyMessage(DISSMISS_LOADINFO_PROGRESS);
		}
	}

	/**
	 * Uses the stored videoInfo, so initUIWithVideoInfo must have run with a non-null value before
	 * a true call.
	 */
	@Override
	public void onLoading(boolean isloading) {
		if (isloading) {
            showLoadingUI(videoInfo);

		} else {
			dissmissLoadingUI();
		}
	}

	@Override
	public void onSpeedUpdate(int speed) {
	}


	@Override
	public void onProgressUpdate(int currentPosition, int duration) {
		if (fullScreen) {
			root.updateSeekBar(currentPosition, duration);
		}
	}

	@Override
	public void onPaused() {
		if (fullScreen) {
			if (playType == 0) {
				root.setPlayerStatusBtn(1);
			}
			// The status button stays hidden while the manager reports control as disabled.
			if (!OTTPlayerManager.getInstance(this).isDisableControll()) {
				root.showPlayerStatusBtn(true);
			}
			root.toastView.showToastTime(true);
		}
	}

	@Override
	public void onResolutionChanged(int ft) {
		if (fullScreen) {
			if (playType == 0) {
				// Reads videoInfo's titles, so initUIWithVideoInfo must have stored a non-null
				// value first.
				root.titleBarView.setTitleTextInfo(videoInfo.currentTitle, videoInfo.subTitle, SettingPreferenceUtils.getFormatResolutionString(ft));
			}
		}
	}


	@Override
	public void onStatus(int newStatus) {
		currentStatus = newStatus;
	}

	@Override
	public void onStoped() {
		
	}
	
	@Override
	public void onPlaySetting(int ft, int scaleType, int contentType, int engine,
							  List ftlist, List scaleTypeList, List engineList) {
		// Only the ft and scale values and lists reach root; contentType, engine and engineList
		// are not passed on.
		root.setFtlist(ft, ftlist, videoInfo);
		root.showScaleType(scaleType, scaleTypeList);
	}
	

	@Override
	public void onAdLoading() {
		
	}

	@Override
	public void showActivateView(boolean isShow) {
		if (fullScreen) {
			root.showActivateView(isShow);
		}
	}

	@Override
	public void showProtationView(boolean isAutoProtation) {
		
	}

	@Override
	public void showPlaySetting(boolean isShow) {
		if (fullScreen) {
			root.showPlaySetting(isShow);
			// With status 0, the status button is the opposite of the settings panel, hidden while
			// the panel shows.
			if (currentStatus == 0) {
				root.showPlayerStatusBtn(!isShow);
			}
		}
	}

	@Override
	public void onPreUserSeek(boolean isForward) {
		if (fullScreen && (playType == 0)) {
			// Button 2 stands for forward and 3 for backward here and in onAfterUserSeek.
			root.setPlayerStatusBtn(isForward ? 2 : 3);
			root.showPlayerStatusBtn(true);
			root.showSeekbarIndicator(true);
		}
	}

	@Override
	public void onAfterUserSeek(boolean isForward, boolean originalBtnVisible) {
		if (fullScreen && (playType == 0)) {
			root.setPlayerStatusBtn(isForward ? 2 : 3);
			// After the seek, the button is hidden only if it was not visible before the seek
			// began.
			if (!originalBtnVisible)
			root.showPlayerStatusBtn(false);
			root.showSeekbarIndicator(false);
		}
	}

	/**
	 * Play type 0 reports the controller layout's visibility; types 1 and 2 report the toast; any
	 * other case, or a view not in full screen, reports false.
	 */
	@Override
	public boolean isActivateViewShow() {
		if (fullScreen) {
			if (playType == 0) {
				return root.mControllerLayout.getVisibility() == View.VISIBLE;
			} else if ((1 == playType) || (2 == playType)) {
				return root.toastView.isToastShow();
			}
		}
		return false;
	}

	@Override
	public void showHintView(boolean isShow) {
	}

	@Override
	public void showSwitchStartToast() {
	}

	@Override
	public void showSwitchEndToast() {
	}
	
	@Override
	public boolean isHintShow() {
		return false;
	}
	
	@Override
	public void showCollectionView() {
		LogUtils.d(TAG,"[showCollectionView] :");
		if (fullScreen) {
			root.showCollectionView(videoInfo, currentStatus,this);
			if (currentStatus == 0)
			root.showPlayerStatusBtn(false);
		}
	}

	@Override
	public void showSelectChannel(boolean isShow) {
		if (fullScreen) {
			root.showSelectChannel(isShow, mBean,this);
		}
	}

	@Override
	public boolean isChannelViewShow() {
		if (fullScreen) {
			return root.isChannelViewShow();
		}
		return false;
	}

	@Override
	public boolean isPauseAdImageViewShow() {
		return mAdImageView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void removeCollectionView() {
		if (fullScreen) {
			// The 1 and currentStatus are passed to root unchanged.
			root.removeCollectionView(1, currentStatus);
		}
	}

	@Override
	public boolean isCollectionViewShow() {
		return root.isCollectionViewShow();
	}
	
	@Override
	public boolean isPlaySettingViewShow() {
		return root.isPlaySettingViewShow();
	}
	
	@Override
	public boolean isHistoryToastViewShow() {
		if (fullScreen && (playType == 0)) {
			return root.toastView.isLastWatchTimeToastView();
		}
		return false;
	}
	
	@Override
	public void showHistoryToastView(boolean isShow) {
		if (fullScreen && (playType == 0)) {
			root.toastView.showLastWatchView(isShow);
		}
	}

	@Override
	public void showPauseAd(boolean isShow, Bitmap bitmap) {
	}

	@Override
	public void showBufferingStuckToast(boolean isShow, int stuckTime) {
		if (fullScreen) {
			root.toastView.showBufferingStuckView(isShow, stuckTime);
		}
	}

	@Override
	public boolean isBufferingStuckToastShow() {
		if (fullScreen) {
			return root.toastView.isBufferingToastViewShow();
		}
		return false;
	}


	/**
	 * The seekbar indicator and status button are hidden whether or not fullScreen is set;
	 * showActivateView and root.resetView act only in full screen.
	 */
	@Override
	public void resetView() {
		showActivateView(false);
		root.showSeekbarIndicator(false);
		root.showPlayerStatusBtn(false);

		resetViewOnTypeChanged();
	}
	
	private void resetViewOnTypeChanged() {
		if (fullScreen) {
                root.resetView();
		}
	}

	/**
	 * videoInfo is stored even outside full screen. For play type 0 the EPG title replaces
	 * currentTitle when present. Type 1 reads the next program through the carousel program list,
	 * whose links must all be non-null.
	 */
	@Override
	public void initUIWithVideoInfo(LoadingVideoInfo vinfo) {
		videoInfo = vinfo;
		if (fullScreen) {
            if (videoInfo != null) {

                    if (playType == 0) {
                        if (videoInfo != null && videoInfo.vBean != null && videoInfo.vBean.getEpgVideoBean() != null) {
                            videoInfo.currentTitle = videoInfo.vBean.getEpgVideoBean().title;
                        }

                    } else if (1 == playType) {
                        root.toastView.setCurrentInfo(videoInfo.currentTitle);
                        root.toastView.setNextInfo(videoInfo.vBean.getCarsouProgramListBean().getCurrentChannel().getNextProgram().getTitle());
                        root.toastView.setChannelText(videoInfo.vBean.getCarsouProgramListBean().getCurrentChannel().getTitle());
                    } else if (2 == playType) {
                        root.toastView.setCurrentInfo(videoInfo.currentTitle);
                    }
                }
		}
	}


	@Override
	public void showNatantAd() {

	}

	@Override
	public void hideNatantAd() {

	}

	@Override
	public void finishNatantAdPlay() {

	}

	@Override
	public void initH5Player(String url, NatantAdH5Bridge bridge) {

	}

	@Override
	public void updateCheckedFt(int bitsTimeTable, int oftIndex) {
	}

	/**
	 * Clears every queued message code, so no countdown or spinner update runs after the view
	 * leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if(mHandler != null){
            mHandler.removeMessages(ON_AD_COUNT_DOWN);
			mHandler.removeMessages(ON_BOOT_AD_COUNT_DOWN);
			mHandler.removeMessages(SHOW_LOADINFO_PROGRESS);
			mHandler.removeMessages(DISSMISS_LOADINFO_PROGRESS);
		}
		super.onDetachedFromWindow();
	}

    /**
     * Only stores the bean; the logo appears on the next onVideoSizeChanged with play type 2.
     */
    @Override
    public void setLiveShelterLogo(LiveShelterBean bean) {
        shelterBean = bean;
    }
}
