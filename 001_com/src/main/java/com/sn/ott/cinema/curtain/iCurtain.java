/*
 * Base class for curtains, which take player callbacks from a CinemaHall. Each callback is logged,
 * and many of them drive the shared Cinema.getCinemaStaff() UI: program tips, buffering, the error
 * view, payment and subscribe tips, the ad countdown and the pause-ad image. setupHall stores the
 * hall and caches its listener, and data, ad, status, event and error callbacks are then passed on
 * to that listener; ringDown clears both, which turns forwarding off. The seek callbacks keep
 * isSeeking, which buffering reads. The error path loads its tips table lazily and reuses it.
 */
package com.sn.ott.cinema.curtain;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.ottplayer.ad.entity.AdStatisticsFields;
import com.ixraren.ottplayer.ad.entity.FreshAdBean;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.entity.play.PPMediaSourceBean;
import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.PlayURL;
import com.ixraren.protocols.iplayer.Program;
import com.sn.ott.cinema.Cinema;
import com.sn.ott.cinema.db.ErrorTipsDatabase;
import com.sn.ott.cinema.hall.CinemaHall;
import com.sn.ott.cinema.hall.OnHallListener;
import com.sn.ott.cinema.model.ErrorTips;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.cinema.utils.It;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply getType, inlay, remove and onBackPressed; none of the four is called from this
 * class.
 */
public abstract class iCurtain extends OnHallListener {

	public abstract int getType();

	public abstract void inlay(ViewGroup parent);

	public abstract void remove(ViewGroup parent);

	public abstract boolean onBackPressed();

	protected Context mContext;

	protected int mStatus;

	protected CinemaHall mCinemaHall;

	protected OnHallListener mListener;

	/**
	 * Set to true by onFull and back to false by onExitFull, so subclasses can tell whether the
	 * player is in full-screen mode.
	 */
	protected boolean isFullModel;
	/**
	 * True from onStartSeek until onFinishSeek, and reset by onInitialized, so a new program does
	 * not keep the seek state of the last one.
	 */
	protected boolean isSeeking;

	public iCurtain(Context context) {
		mContext = context;
	}

	public void hide() {
	};

	/**
	 * The listener is read once, here, so a later change to the hall's listener is not picked up.
	 * The hall must be non-null because it is dereferenced at once.
	 */
	public void setupHall(CinemaHall hall) {
		mCinemaHall = hall;
		mListener = mCinemaHall.getHallListener();
	}

	/**
	 * Once these are cleared, every forwarding callback skips mListener, while the staff UI calls
	 * still run.
	 */
	public void ringDown() {
		mCinemaHall = null;
		mListener = null;
	}

	public void onFull() {
		isFullModel = true;
		CinemaLog.e(this, "onFull");
	};

	public void onExitFull() {
		isFullModel = false;
		CinemaLog.e(this, "onExitFull");
	};

	/**
	 * Returns false, so by default the key event is left to others.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	};

	@Override
	public void onInitialized(MediaPlayInfo mediaPlayInfo) {
		isSeeking = false;
		CinemaLog.e(this, "onInitialized:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
        // mediaPlayInfo is read directly here and in most callbacks, so callers must not pass
        // null.
        Cinema.getCinemaStaff().refreshProgramTips(mediaPlayInfo);
	}

	@Override
	public void onIDLE(MediaPlayInfo mediaPlayInfo) {
		super.onIDLE(mediaPlayInfo);
		CinemaLog.e(this, "onIDLE:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onReady(MediaPlayInfo mediaPlayInfo) {
		super.onReady(mediaPlayInfo);
        Cinema.getCinemaStaff().hideProgramTips();
        // The info stored here stays with the staff until onCompleted sets it to null.
        Cinema.getCinemaStaff().setMediaPlayInfo(mediaPlayInfo);
		CinemaLog.e(this, "onReady:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onFtShow(List<IPlayer.Definition> definitions, List<PlayURL> playbackUrls) {
		CinemaLog.e(this, "onFtShow:" + definitions + " " + playbackUrls);
	}

	@Override
	public void onPrepared(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onPrepared:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onStarted(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onStarted:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		super.onStarted(mediaPlayInfo);
	}

	@Override
	public void onAdStarted(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onAdStarted:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onVideoStarted(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onVideoStarted:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onOtherStarted(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onOtherStarted:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onPaused(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onPaused:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onStopped(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onStopped:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onCompleted(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onCompleted:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
        Cinema.getCinemaStaff().setMediaPlayInfo(null);
	}

	@Override
	public void onError(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onError:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onReleased(MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onReleased:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onStartBuffer(MediaPlayInfo mediaPlayInfo) {
        // The seek flag tells the staff whether this buffering started during a seek.
        Cinema.getCinemaStaff().startBuffer(isSeeking);
		CinemaLog.e(this, "onStartBuffer:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onFinishBuffer(MediaPlayInfo mediaPlayInfo) {
        Cinema.getCinemaStaff().finishBuffer();
		CinemaLog.e(this, "onFinishBuffer:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
	}

	@Override
	public void onStartSeek(MediaPlayInfo mediaPlayInfo) {
		// The tips shown here are hidden again in onFinishSeek and in onReady.
		Cinema.getCinemaStaff().showProgramTips();
		CinemaLog.e(this, "onStartSeek:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		isSeeking = true;
		super.onStartSeek(mediaPlayInfo);
	}

	@Override
	public void onFinishSeek(MediaPlayInfo mediaPlayInfo) {
		Cinema.getCinemaStaff().hideProgramTips();
		CinemaLog.e(this, "onFinishSeek:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		isSeeking = false;
		super.onFinishSeek(mediaPlayInfo);
	}

    /**
     * Filled from ErrorTipsDatabase on the first error that has a non-empty code, then kept for
     * the life of this curtain. If queryAll returns null it is queried again on the next error; an
     * empty list is kept and not queried again.
     */
    private List<ErrorTips> mErrorTips;

	@Override
	public void onError(MediaPlayInfo mediaPlayInfo, SdkError sdkError) {
        // Callbacks that isInvalidCallback flags are dropped. Otherwise the error goes to the
        // listener before any UI is chosen.
        if (!isInvalidCallback(mediaPlayInfo)) {
            String programUrl = (mediaPlayInfo != null && mediaPlayInfo.program != null) ? mediaPlayInfo.program.url : "";
            CinemaLog.e(this, "onError:" + programUrl + " SdkError:" + (sdkError != null ? sdkError.getErrorMsg() : "null"));
            if (mListener != null) {
                mListener.onError(mediaPlayInfo, sdkError);
            }
            // A code_real of 132 goes straight to payment tips and skips both the program-status
            // check and the error view.
            if (sdkError != null && sdkError.code_real == 132L) {
                CinemaLog.e(this, "鉴权不通过");
                Cinema.getCinemaStaff().showPaymentTips(mediaPlayInfo);
            } else if (checkProgramStatus(mediaPlayInfo)) {
                String errorCode = "";
                if (sdkError != null && sdkError.getErrorCode() != null) {
                    errorCode = sdkError.getErrorCode();
                }
                ErrorTips errorTips = null;
                // An empty or null code skips the lookup and leads to default tips built from "".
                if (!TextUtils.isEmpty(errorCode)) {
                    if (mErrorTips == null) {
                        mErrorTips = new ErrorTipsDatabase(mContext).queryAll();
                    }
                    if (mErrorTips != null && mErrorTips.size() > 0) {
                        for (ErrorTips t : mErrorTips) {
                            // The first entry with a matching code is used, so with duplicate
                            // codes the later entries are never used.
                            if (errorCode.equals(t.code)) {
                                errorTips = t;
                                break;
                            }
                        }
                    }
                }
                if (errorTips == null) {
                    errorTips = ErrorTips.constructDefaultTips(errorCode);
                }
                Cinema.getCinemaStaff().showErrorView(errorTips);
            }
        }
	}

	/**
	 * Returns false and shows a subscribe tip only for media_type "1" programs that have a source
	 * bean and fall outside the playable window. Null info, missing params, other media types and
	 * a missing bean all return true.
	 */
	protected boolean checkProgramStatus(MediaPlayInfo mediaPlayInfo) {
		if (mediaPlayInfo != null && mediaPlayInfo.program != null && mediaPlayInfo.program.videoParams != null) {
			// media_type "1": program with a scheduled start and end time
			if ("1".equals(mediaPlayInfo.program.videoParams.get("media_type"))) {
                // now is in milliseconds, as the scaling of the bean's second-based times below
                // shows.
                long now = Cinema.getRemoteConfig().getTime();
                CinemaLog.e(this, "checkProgramStatus mediaPlayInfo.ppMediaSourceBean：" + mediaPlayInfo.ppMediaSourceBean);
                if (mediaPlayInfo != null && mediaPlayInfo.ppMediaSourceBean != null) {
                    // The cast assumes the bean is a PPMediaSourceBean; any other type throws
                    // ClassCastException.
                    PPMediaSourceBean ppMediaSourceBean = (PPMediaSourceBean) mediaPlayInfo.ppMediaSourceBean;
                    // startTime and endTime are in seconds and are scaled to milliseconds to
                    // compare with now. Anything more than 300000 ms (five minutes) before start
                    // counts as not started. For example, with startTime 1000 s (1,000,000 ms) and
                    // now at 1,200,000 ms, the program has already started and is not blocked.
                    if ((ppMediaSourceBean.startTime * 1000L - now) > 300000L) {
                        // Example: with startTime 2000 s and now 1,600,000 ms, 2,000,000 −
                        // 1,600,000 = 400,000, which is more than 300,000, so tip 0 is shown and
                        // the result is false.
                        CinemaLog.e(this, "节目未开始");
                        Cinema.getCinemaStaff().showSubscribeTips(0);
                        return false;
                    } else {
                        // Reached from five minutes before start onwards. An end
                        // time earlier than now means the program has ended, and subscribe tip 1
                        // is shown instead of 0.
                        if ((ppMediaSourceBean.endTime * 1000L) < now) {
                            // Example: with endTime 1100 s and now 1,200,000 ms, 1,100,000 <
                            // 1,200,000, so tip 1 is shown and the result is false.
                            CinemaLog.e(this, "节目已结束");
                            Cinema.getCinemaStaff().showSubscribeTips(1);
                            return false;
                        }
                    }
                }
			}
		}
		return true;
	}

	@Override
	public void onDataPrepared(final MediaPlayInfo mediaPlayInfo) {
        CinemaLog.e(this, "onDataPrepared:" + (mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		if (mListener != null) {
			// The listener is told first; playback is stopped afterwards if the program is not in
			// its window.
			mListener.onDataPrepared(mediaPlayInfo);
		}
		if (!checkProgramStatus(mediaPlayInfo)) {
			Cinema.getCinemaStaff().stop(false);
		}
	}

	@Override
	public void adRequestBegin() {
		CinemaLog.e(this, "adRequestBegin");
		if (mListener != null) {
			mListener.adRequestBegin();
		}
	}

	@Override
	public void adRequestError(AdStatisticsFields adTrace) {
		CinemaLog.e(this, "adRequestError:" + adTrace);
		if (mListener != null) {
			mListener.adRequestError(adTrace);
		}
	}

	@Override
	public void adRequestSuccess(String adPosition, HashMap<Program, FreshAdBean> adModel) {
		CinemaLog.e(this, "adRequestSuccess:" + adPosition);
		if (mListener != null) {
			mListener.adRequestSuccess(adPosition, adModel);
		}
		// Only the pause-ad position is handled. With a HashMap the key taken as programs[0] is
		// not fixed when there are several entries.
		if (adModel != null && adModel.size() > 0 && AdPosition.VAST_PAUSE_AD.equals(adPosition)) {
			// 暂停广告
			Program[] programs = adModel.keySet().toArray(new Program[0]);
			if (programs.length > 0 && programs[0] != null && It.isNotEmpty(programs[0].url)) {
				Bitmap bitmap = AdUtils.loadImgFromSdcard(mContext, programs[0].url);
                // The image is loaded first but shown only if the player is still paused when the
                // ad response arrives.
                if (Cinema.getCinemaStaff().isPaused()) {
					CinemaLog.e(this, "adRequestSuccess showAdImage");
                    Cinema.getCinemaStaff().showAdImage(bitmap);
                }
			}
		}
	}

	@Override
	public void adNonExistent() {
		CinemaLog.e(this, "adNonExistent");
		if (mListener != null) {
			mListener.adNonExistent();
		}
	}

	@Override
	public void adCountDown(int second) {
		CinemaLog.e(this, "adCountDown:" + second);
		if (mListener != null) {
			mListener.adCountDown(second);
		}
        // The countdown is forwarded and also drawn by the staff, which hides it again in
        // adCountDownFinish.
        Cinema.getCinemaStaff().showAdVideoCountDown(second);
	}

	@Override
	public void adCountDownFinish() {
		CinemaLog.e(this, "adCountDownFinish");
		if (mListener != null) {
			mListener.adCountDownFinish();
		}
        Cinema.getCinemaStaff().hideAdVideoCountDown();
	}

	/**
	 * The loader manager is ignored here.
	 */
	@Override
	public void setLoaderManager(LoaderManager loaderManager) {
	}

	@Override
	public void onStatus(int status,MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "status:" + status+" "+(mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		// The superclass handles the status before the hall's listener sees it; onEvent uses the
		// same order.
		super.onStatus(status, mediaPlayInfo);
		if (mListener != null) {
			mListener.onStatus(status, mediaPlayInfo);
		}
	}

	@Override
	public void onEvent(int event,MediaPlayInfo mediaPlayInfo) {
		CinemaLog.e(this, "onEvent:" + event+" "+(mediaPlayInfo.program != null ? mediaPlayInfo.program.url : ""));
		super.onEvent(event, mediaPlayInfo);
		if (mListener != null) {
			mListener.onEvent(event, mediaPlayInfo);
		}
	}

	/**
	 * Returns false by default; subclasses that support an overview override it.
	 */
	public boolean canShowOverView() {
		return false;
	}
}
