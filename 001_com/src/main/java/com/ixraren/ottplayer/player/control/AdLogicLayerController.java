/*
 * Drives the ad side of playback. Once stream data and XML arrive, it decides whether to play the
 * feature video directly or first request a boot, preroll, carousel or pause ad from a
 * VastAdController. It then reacts to that controller's callbacks through four listener objects
 * held in fields. The flags waitAd and adComplete are shared by all of them: requests and starting
 * ads set waitAd, and finished, skipped, failed or absent ads clear it. Image ads reach the view
 * through MyHandler messages, and H5 floating ads are loaded with a NatantAdH5Bridge.
 */
package com.ixraren.ottplayer.player.control;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.ottplayer.ad.AdPosition;
import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.VastAdController;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.listener.IAdBootController;
import com.ixraren.ottplayer.ad.listener.IAdPauseController;
import com.ixraren.ottplayer.ad.listener.IAdPlayController;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.external.IAdBootListener;
import com.ixraren.ottplayer.external.ICarouselPlayerContract;
import com.ixraren.ottplayer.external.NatantAdH5Bridge;
import com.ixraren.ottplayer.player.exception.PlayParameterErrorException;
import com.ixraren.ottplayer.util.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 处理播放过程、开机、贴片、暂停、轮播广告
 */
public class AdLogicLayerController extends KeyEventController {

    // 处理加载图片广告
    private static final int MSG_SHOW_AD_IMG = 100;
    // 显示H5广告
    public static final int MSG_SHOW_NATANT_AD = 101;
    // 隐藏H5广告
    public static final int MSG_HIDE_NATANTAD = 102;

    /**
     * Created while this controller is constructed, so it runs on that thread's looper. It keeps
     * only a weak reference back, and onDestroy clears its queue.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * 开屏广告
     */
    private IAdBootController bootadController = new IAdBootController() {

        /**
         * 是否有广告
         */
        @Override
        public void isBootAdExist(boolean isAdExist) {
            // A missing boot ad ends the wait here. A present one leaves waitAd as requestStartAd
            // set it, until start, finish, skip or error arrives.
            if (!isAdExist){
                waitAd = false;
            }
            // Every boot callback forwards to the app's listener only when one is registered; with
            // a null listener the state change still happens, silently.
            if (mBootAdListener != null){
                mBootAdListener.isBootAdExist(isAdExist);
            }
        }

        /**
         * 开始播放
         */
        @Override
        public void bootAdStarted() {
            waitAd = true;
            if (mBootAdListener != null){
                mBootAdListener.bootAdStarted();
            }
        }

        /**
         * 广告播放完成
         */
        @Override
        public void bootAdFinished() {
            waitAd = false;
            if (mBootAdListener != null){
                mBootAdListener.bootAdFinished();
            }
        }

        /**
         * 播放广告进度
         */
        @Override
        public void bootAdcountDown(int current, int duration) {
            if (mBootAdListener != null){
                mBootAdListener.bootAdcountDown(current, duration);
            }
        }

        /**
         * 广告跳过
         */
        @Override
        public void bootAdSkip() {
            waitAd = false;
            if (mBootAdListener != null){
                mBootAdListener.bootAdSkip();
            }
        }

        /**
         * 播放错误
         */
        @Override
        public void bootAdError() {
            waitAd = false;
            if (mBootAdListener != null){
                mBootAdListener.bootAdError();
            }
        }

        /**
         * 播发开机广告图片
         */
        @Override
        public void prepareBootPlayImageAd(Bitmap bitmap) {
            LogUtils.d("AD--", " [msg][ad][prepareBootPlayImageAd][log>>>prepareToPlayImageAd]");
            if (getView() != null) {
                getView().onInfoLoading(false);
            }
            // The code 501011 goes to appCallbackListener.onAdStarted and, as arg1, through
            // MyHandler to the view's showAd.
            preparePlayImageAd(bitmap, 501011);
        }

        @Override
        public void bootDownloadFail(String imgUrl) {
            // A failed image download only ends the wait; the app listener gets no callback for
            // it.
            waitAd = false;
        }

        /**
         * 播发开机广告视频
         */
        @Override
        public void prepareBootPlayVideoAd(String videoUrl) {
            if (!TextUtils.isEmpty(videoUrl)) {
                // Any image ad on screen is hidden and the player's current source removed before
                // the URL is handed to realPlay. An empty URL leaves the player untouched.
                hideAdImage();
                mPlayer.remove(false);
                realPlay(videoUrl);
                LogUtils.d("AD--", " [msg][prepareBootPlayVideoAd][log>>>real play ad with url:" + videoUrl + "]");
            } else {
                LogUtils.d("AD--", " [msg][prepareBootPlayVideoAd][log>>>real play ad fail with url:" + videoUrl + "]");
            }
        }
    };



    /**
     * 使用AD自己的adController， 暂停广告监听
     */
    private IAdPauseController adPauseController = new IAdPauseController() {

        @Override
        public void isAdExist(boolean isAdExist) {
            LogUtils.d("AD--", "[msg][ad][isAdExist][log>>>ad Pause exist:" + isAdExist + "]");
        }

        @Override
        public void onAdLoading() {
            LogUtils.d("AD--", "[msg][ad][log>>>ad Pause loading]");
        }

        @Override
        public void onAdInfoLoaded() {
        }

        @Override
        public void onAdloaded(Bitmap bitmap) {
            LogUtils.d("AD--", "[msg][ad][log>>ad Pause loaded]");
            // The pause image is shown only when playType is 0. In other modes the loaded bitmap
            // is dropped and no start report is sent.
            if (playType == 0) {
                // 显示暂停广告
                if (getView() != null) {
                    getView().showPauseAd(true, bitmap);
                }
                if (pauseAdController != null) {
                    // pauseAdinfoLoaded is set together with the start report, and only when the
                    // shared pauseAdController exists.
                    pauseAdinfoLoaded = true;
                    pauseAdController.sendPauseStartDac();
                }
            }
        }

        @Override
        public void onAdLoadError() {
            LogUtils.d("AD--", "[msg][ad][log>>ad Pause loading: error]");
        }

        @Override
        public void downloadFail(String imgUrl) {

        }
    };


    /**
     * 使用AD自己的adController，视频广告播放监听
     */
    private IAdPlayController adPlayController = new IAdPlayController() {

        @Override
        public void isAdExist(boolean isAdExist) {
            // With no preroll ad the feature video starts at once. When an ad exists, playback
            // instead follows the prepareToPlay and pleasePlayVideo callbacks.
            if (!isAdExist) {
                playVideo();
            }
            LogUtils.d("AD--", "[msg][ad][log>>ad exist:" + isAdExist);
        }

        @Override
        public void pleasePlayVideo() {
            LogUtils.d("AD--", " [msg][ad]{log>>pleasePlayVideo]");
            // The image is hidden first so a still image ad is not left over the feature video
            // that playVideo starts.
            hideAdImage();
            playVideo();
        }

        @Override
        public void onAdFinished() {
            LogUtils.d("AD--", "[msg][ad][log>>ad finished notification from VastAdControl]");
        }

        @Override
        public void prepareToPlayVideoAd(String path) {
            if (!TextUtils.isEmpty(path)) {
                hideAdImage();
                // The ad URL goes through the same play method as the feature video.
                play(path);
                LogUtils.d("AD--", "[msg][ad][log>>play ad success with url=" + path);

            } else {
                LogUtils.d("AD--", "[msg][ad][log>>play ad fail with url=" + path + " so change to next]");
                if (mAdController != null) {
                    // An empty URL is reported to the ad controller through onAdPlayed instead of
                    // being played; the log treats this as moving to the next ad.
                    mAdController.onAdPlayed();
                }
            }
        }

        @Override
        public void prepareToPlayImageAd(Bitmap bitmap) {
            LogUtils.d("AD--", " [msg][ad]{log>>prepareToPlayImageAd]");
            if (getView() != null) {
                getView().onInfoLoading(false);
            }
            // The code 300001 tags this as a preroll image for onAdStarted and for the view's
            // showAd.
            preparePlayImageAd(bitmap, 300001);
        }

        @Override
        public void downloadFail(String imgUrl) {

        }

    };

    /**
     * 使用AD自己的adController，轮播广告监听
     */
    private IAdPlayController carouseAdControl = new IAdPlayController() {

        @Override
        public void isAdExist(boolean isAdExist) {

            // Without a carousel ad the wait ends and the channel moves straight to the next
            // program. A PlayParameterErrorException is only printed here.
            if (!isAdExist) {
                waitAd = false;
                try {
                    hideAdImage();
                    LogUtils.d("AD--", " [msg][ad][log>>carouse ad is not exit to change to next program]");
                    changeToNext();

                } catch (PlayParameterErrorException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.d("AD--", " [msg][ad]{log>>carouse ad is exit]");

            }
        }

        @Override
        public void onAdFinished() {

        }

        @Override
        public void pleasePlayVideo() {
            // After the carousel ad the channel switches with changeToNext. The catch retries that
            // call once, and a second failure leaves this method.
            try {
                waitAd = false;
                LogUtils.d("AD--", " [msg][ad][log>>carouse ad is playvideo to change to next programe]");
                hideAdImage();
                changeToNext();
            } catch (PlayParameterErrorException e) {
                e.printStackTrace();
                changeToNext();
            }
        }

        @Override
        public void prepareToPlayImageAd(Bitmap bitmap) {
            // waitAd is set before the pause check, so it is also set on the path that calls
            // onStop.
            waitAd = true;
            LogUtils.d("AD--", " [msg][ad]{log>>carouse ad prepare to play img ad");
            if (getView() != null) {
                getView().onInfoLoading(false);
            }
            // onPause 状态下不显示图片广告，直接停止
            if (!onPause) {
                // The code 300107 marks a carousel image; MyHandler also clears abandonUserAction
                // when it sees this code.
                preparePlayImageAd(bitmap, 300107);
            } else {
                onStop();
            }
        }

        @Override
        public void downloadFail(String imgUrl) {
            // A failed download only clears waitAd; no program change happens in this callback.
            waitAd = false;
            LogUtils.d("AD--", " [msg][ad][log>>carouse ad downloadfail so change to next]");

        }

        @Override
        public void prepareToPlayVideoAd(String path) {

            // A usable URL keeps waitAd set while the ad plays. An empty one is handled like a
            // missing ad and switches to the next program.
            if (!TextUtils.isEmpty(path)) {
                waitAd = true;
                LogUtils.d("AD--", "[msg][ad][log>> carouse ad prepare to play video ad with url:" + path);

                hideAdImage();
                play(path);
            } else {
                waitAd = false;
                LogUtils.d("AD--", "[msg][ad][log>> carouse ad prepare to play video ad but url is empty so to change to next]");
                try {
                    hideAdImage();
                    changeToNext();
                } catch (PlayParameterErrorException e) {
                    e.printStackTrace();
                    changeToNext();
                }
            }
        }
    };

    /**
     * 广告播放结束，播放视频
     */
    private void playVideo() {
        // adComplete is set only when an ad was actually awaited, which lets requestPauseAd tell a
        // finished ad from one still pending.
        if (waitAd){
            LogUtils.d("PLAYER--", "[msg][ad]{log>>set waitAd from true to false]");
            waitAd = false;
            adComplete = true;
        }
        if (getView() != null) {
            getView().resetView();
        }
        LogUtils.d("PLAYER--", "[msg][ad][log>>ad finish so begin video with sendloading and resetView]");

        // The loading indicator is sent before play(null), the same call the no-ad branches of
        // playAfterGetXml use for the feature video.
        sendLoading();
        play(null);
    }

    /**
     * Posts the bitmap and its ad code to MyHandler so the image view is updated on the handler's
     * thread. When pasterAdImageView is null, nothing is posted and onAdStarted is not called
     * either.
     */
    private void preparePlayImageAd(final Bitmap obj, final int adType) {
        LogUtils.d("AD--", "[msg][ad][log>>preparePlayImageAd]");
        if (pasterAdImageView != null && myHandler != null) {
            if (appCallbackListener != null) {
                appCallbackListener.onAdStarted(adType);
            }
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.arg1 = adType;
            msg.what = MSG_SHOW_AD_IMG;
            myHandler.sendMessage(msg);
        }
    }

    @Override
    public void pauseOrResume(boolean userAction) {
        super.pauseOrResume(userAction);
        // Only pauses not flagged as user actions request a pause ad, with mvid as video id and an
        // empty site id.
        if (!userAction) {
            requestPauseAd("", mvid);
        }
    }

    private boolean requestPauseAd(String siteId, String videoId) {
        boolean flag = false;
        // 仍在等待广告且广告未完成时，不请求暂停广告
        if (waitAd && !adComplete){
            return flag;
        }
        // The pause ad uses the VAST_START_IMG_AD position, and the method returns true only when
        // a load was actually started.
        AdParam pasterParam = getAdParam(AdPosition.VAST_START_IMG_AD, videoId, siteId,
                playParamMap.get("appid"), "", playParamMap.get("channel"), playParamMap.get("ad_platform"), playParamMap.get("username"), playParamMap.get("userType"));
        if (pasterParam == null) {
            LogUtils.d("AD--", "[msg][ad][log>>getAdParam is null]");
        }else{
            // A single pauseAdController is created lazily and reused across pauses, so
            // sendPauseDac reports through the same instance.
            if (pauseAdController == null) {
                pauseAdController = new VastAdController();
            }
            pauseAdController.loadPauseAd(pasterParam, adPauseController);
            flag = true;
        }
        return flag;
    }

    private boolean requestCarouseAd(String lastSection, String nextSection, String videoId, String ex, String path, String maxlenth) {
        boolean flag = false;
        LogUtils.d("AD--", "[msg][ad][log>>to play carouse Ad]");
        // Builds the carousel request, then stores the next program's id as cSid, the previous one
        // as cSid2 and the ad duration string as maxl.
        vastAdParam = getAdParam(AdPosition.CARSOUSE_PREROLL_AD, videoId, ex,
                playParamMap.get("appid"), path, playParamMap.get("channel"), playParamMap.get("ad_platform"), playParamMap.get("username"), playParamMap.get("userType"));
        vastAdParam.setcSid(nextSection);//setting next section
        vastAdParam.setcSid2(lastSection);//setting last section
        vastAdParam.maxl = maxlenth; //setting maxl
        if (vastAdParam == null) {
            try {
                changeToNext();
            } catch (PlayParameterErrorException e) {
                e.printStackTrace();
            }
        } else {
            flag = true;
            // Each carousel request destroys the old mAdController and builds a new one, attaching
            // appCallbackListener before loading.
            if (mAdController != null) {
                mAdController.destoryAdControll();
                mAdController = null;
            }
            mAdController = new VastAdController();
            mAdController.setPlayStatusListener(appCallbackListener);
            resetAd();
            mAdController.loadVastAd(vastAdParam, carouseAdControl);
        }
        return flag;
    }

    private boolean requestPrerollAd(String videoId, String sectionId, String path) {
        boolean flag = false;
        // A missing or empty position defaults to the preroll position and is written back into
        // playParamMap, so requestWebViewUrl later reads the same value.
        if (!playParamMap.containsKey("position") || TextUtils.isEmpty(playParamMap.get("position"))) {
            playParamMap.put("position", AdPosition.VAST_PREROLL_AD);
        }
        vastAdParam = getAdParam(playParamMap.get("position"), videoId, sectionId,
                playParamMap.get("appid"), path, playParamMap.get("channel"), playParamMap.get("ad_platform"), playParamMap.get("username"), playParamMap.get("userType"));
        if (vastAdParam == null) {
            LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        } else {
            flag = true;
            if (mAdController != null) {
                mAdController.destoryAdControll();
                mAdController = null;
            }
            mAdController = new VastAdController();
            mAdController.setPlayStatusListener(appCallbackListener);
            resetAd();
            // 请求前置为true，等待广告结果
            waitAd = true;
            mAdController.loadVastAd(vastAdParam, adPlayController);
        }
        return flag;
    }

    private void resetAd() {
        // Only adPause is reset; waitAd and adComplete are left to the request methods and
        // callbacks.
        adPause = false;

    }

    /**
     * 获取AD的参数
     */
    private AdParam getAdParam(String type, String vid, String sectionId, String appId, String path, String channel, String adPlatform, String username, String usertype) {
        // The request is built from the fields vvid, mvid and this.sectionId, plus the given
        // position, app id and a fixed numeric argument. Channel, platform, user name and user
        // type go into static DataService fields, so each call overwrites them for every later
        // request.
        AdParam adParam = new AdParam(type, vvid, mvid, "", 1800000L);
        adParam.setId = mvid;
        adParam.sectionId = this.sectionId;
        adParam.appid = appId;
        DataService.sdkVer = "2.0.23";
        DataService.setChannel(channel);
        DataService.setPlatForm(adPlatform);
        DataService.username = username;
        DataService.userkind = usertype;
        // localPlay is set only when the path resolves to an existing file; otherwise it is left
        // as constructed.
        Uri uri = Uri.parse(path);
        File file;
        file = new File(uri.getPath());
        if (file.exists()) {
            adParam.localPlay = true;
        }
        return adParam;
    }

    /**
     * 开机广告
     */
    @Override
    public void requestStartAd(HashMap<String, String> openParamMap, IAdBootListener mAppListener) {
        // The parent call runs first. The channel id is then read from the openParamMap field,
        // while the other values come from the argument map.
        super.requestStartAd(openParamMap, mAppListener);
        AdParam startADParam = getAdParam(AdPosition.START_AD, this.openParamMap.get("channelId")
                , "video_id", openParamMap.get("appid"), "", openParamMap.get("channel")
                , openParamMap.get("ad_platform"), openParamMap.get("username"), openParamMap.get("userType"));
        if (startADParam == null) {
            LogUtils.d("AD--", "[msg][ad][log>>getAdParam is null]");
        }
        // A previous open-ad controller is destroyed and replaced. waitAd is set before loading so
        // that the boot callbacks decide when it clears.
        if (mOpenAdController != null) {
            mOpenAdController.destoryAdControll();
            mOpenAdController = null;
        }
        mOpenAdController = new VastAdController();
        // 需要等待广告
        waitAd = true;
        mOpenAdController.loadOpenAd(startADParam, bootadController);
    }

    @Override
    public void playAfterGetData(boolean error) {
        // Data loading always continues to the XML step, passing the error flag on.
        toGetXml(error);
    }

    @Override
    public void playAfterGetXml() {
        // playType 1 is the carousel path, and only a current program of type "3" requests a
        // carousel ad. The request uses the last and next programs' epg ids (empty when absent),
        // video_id falling back to mvid, and the program's ad duration as maximum length.
        if (playType == 1) {
            CarsoulProgramListBean.DataBean currentChannel = videoBean.getCarsouProgramListBean().getCurrentChannel();
            if (currentChannel.getCurrentProgram().getType().equals("3")) {
                LogUtils.d("PLAYER--", "[msg][ad][log>>prepare to load carouse ad]");
                requestCarouseAd(currentChannel.getLastProgram() == null ? "" : currentChannel.getLastProgram().getEpg_id(),
                        currentChannel.getAdNextProgram() == null ? "" : currentChannel.getAdNextProgram().getEpg_id(),
                        playParamMap.get("video_id") == null ? mvid : playParamMap.get("video_id"),
                        mvid, "",
                        currentChannel.getCurrentProgram().getAd_duration());
            } else {
                LogUtils.d("PLAYER--", "[msg][ad][log>>play video with no ad because playType is carouse]");
                super.play(null);
            }

        } else {
            // For other play types the checks run in this order: skipAd, then VIP, then an app
            // veto or a protation video, and only otherwise a preroll request.
            if (skipAd) {
                LogUtils.d("PLAYER--", "[msg][ad][log>>play video with no ad because skipAd is true]");
                play(null);
            } else if (isVip) {
                LogUtils.d("PLAYER--", "[msg][ad][log>>play video with no ad because playType is live or user is vip]");
                super.play(null);
            } else if (adControlListener != null && adControlListener.shouldExitAd(mvid) || playObj.isProtationVideo()) {
                LogUtils.d("PLAYER--", "[msg][ad][log>>app exit ad with vid=" + mvid + "]");
                super.play(null);
            } else {
                LogUtils.d("PLAYER--", "[msg][ad][log>>prepare to load vast ad]");
                requestPrerollAd(playParamMap.get("video_id"), mvid, "");
            }
        }
    }


    @Override
    public ICarouselPlayerContract.IPresenter getCarouselPresenter() {
        // The controller acts as its own carousel presenter.
        return this;
    }

    @Override
    public String requestWebViewUrl() {
        String url = "";
        // Reuses the current ad controller or creates one, then rebuilds vastAdParam from
        // playParamMap's position. That position is null unless the caller or requestPrerollAd has
        // stored one.
        if (mAdController == null) {
            mAdController = new VastAdController();
        }
        vastAdParam = getAdParam(playParamMap.get("position"), playParamMap.get("video_id"), mvid,
                playParamMap.get("appid"), "", playParamMap.get("channel"), playParamMap.get("ad_platform")
                , playParamMap.get("username"), playParamMap.get("userType"));
        url = mAdController.loadWebViewUrl(vastAdParam);
        return url;
    }

    /**
     * 暂停广告上报
     */
    @Override
    public void sendPauseDac(int pauseType) {
        super.sendPauseDac(pauseType);
        if (pauseAdController != null) {
            // pauseType 0 sends the pause start report and any other value the completion report;
            // both are skipped while no pause ad controller exists.
            if (pauseType == 0) {
                pauseAdController.sendPauseStartDac();
            } else {
                pauseAdController.sendPauseCompleteDac();
            }
        }
    }

    /**
     * 加载H5
     */
    @Override
    public void loadNatantAd(String natantAdUrl, int width) {
        // Each call hands the view the H5 URL together with a new bridge that shares this
        // controller and myHandler.
        getView().initH5Player(natantAdUrl,new NatantAdH5Bridge(this,myHandler));
    }

    /**
     * 显示H5
     */
    @Override
    public void startNatantAd() {
        getView().showNatantAd();
    }

    /**
     * 隐藏H5
     */
    @Override
    public void hideNatantAd() {
        getView().hideNatantAd();
    }

    /**
     * Handles image and H5 ad messages for the controller. It holds the controller through a
     * WeakReference so queued messages do not keep it reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PlayerController> self;

        public MyHandler(PlayerController controller) {
            self = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_AD_IMG: // 处理加载图片广告
                    // Image messages are dropped when the controller has been collected or the
                    // bitmap is null.
                    if (self == null || self.get() == null) {
                        LogUtils.v("AD--", "[msg][ad][log>>>adImageView setVisibility fail because self or self.get() is null]");
                        return;
                    }
                    if (msg.obj == null) {
                        LogUtils.v("AD--", "[msg][ad][log>>>adImageView setVisibility fail because bitmap is null]");
                        return;
                    }
                    // The carousel image code 300107 clears abandonUserAction before the ad is
                    // shown.
                    if (msg.arg1 == 300107) {
                        self.get().abandonUserAction = false;
                    }
                    if (self.get().getView() != null) {
                        // The view is told first, with the ad code; then the paster image view is
                        // made visible and given the bitmap.
                        self.get().getView().showAd(true, msg.arg1);
                    }
                    if (self.get().pasterAdImageView != null) {
                        self.get().pasterAdImageView.setVisibility(View.VISIBLE);
                        if (msg.obj != null) {
                            self.get().pasterAdImageView.setImageBitmap((Bitmap) msg.obj);
                        }
                        LogUtils.e("AD--", "[msg][ad][log>>>adImageView setVisibility success]");
                    }
                    break;
                case MSG_SHOW_NATANT_AD:
                    // H5 messages call back into startNatantAd and hideNatantAd, which forward to
                    // the view.
                    self.get().startNatantAd();
                    break;
                case MSG_HIDE_NATANTAD:
                    self.get().hideNatantAd();
                    break;
            }
        }
    }


    /**
     * 处理生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            LogUtils.v("PLAYER--", "[Transaction][log>>>removeAllMsg()]");
            // Removing every callback and message keeps queued image or H5 messages from reaching
            // the view after destruction.
            myHandler.removeCallbacksAndMessages(null);
        }
    }

}
