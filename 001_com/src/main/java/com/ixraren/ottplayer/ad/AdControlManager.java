/*
 * Routes ad messages from an observable message bus to one AdSlotControl per slot type: preroll,
 * pause, start, midroll, carousel, floating layer and marquee. update() is the entry point. An
 * AD_REQUEST builds an AdParam through getAdParam, then replaces that slot's control with a fresh
 * one loaded with a slot-specific controller. Later playback events such as start, buffer, pause,
 * resume, complete, error and stop go out to whichever controls exist. The adPosition field, set
 * by the latest request, decides which control most events reach. destroyAd releases controls,
 * notifies observers and clears that field, and mid-roll strategy runs on a background thread.
 */
package com.ixraren.ottplayer.ad;

import java.util.ArrayList;
import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import android.content.Context;
import android.net.Uri;

import com.ixraren.ottplayer.ad.control.AdCallbackImp;
import com.ixraren.ottplayer.ad.control.CarouseAdControl;
import com.ixraren.ottplayer.ad.control.MarqueeAdController;
import com.ixraren.ottplayer.ad.control.MirollAdcontrol;
import com.ixraren.ottplayer.ad.control.NatantAdController;
import com.ixraren.ottplayer.ad.control.PauseAdControl;
import com.ixraren.ottplayer.ad.control.PrerollAdControl;
import com.ixraren.ottplayer.ad.control.StartAdControl;
import com.ixraren.ottplayer.ad.entity.AdParam;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.protocols.Msg;
import com.ixraren.protocols.MsgCode;
import com.ixraren.protocols.databean.VideoProps;
import com.ixraren.protocols.iplayer.IAdBootListener;
import com.ixraren.protocols.msgmodle.Observable;
import com.ixraren.protocols.msgmodle.ThirdObserManager;
import com.ixraren.protocols.storage.AdPosition;
import com.ixraren.protocols.utils.LogUtils;

import java.io.File;
import java.util.HashMap;

/**
 *  class name: AdControlManager
 *  function: 广告插件管理
 */
public class AdControlManager extends ThirdObserManager {
    /**广告位置*/
    public String adPosition;
    
    /*片头广告*/
    public AdSlotControl prerollControl;
    
    /*广告暂停，快退 广告*/
    public AdSlotControl pauseControl;
    
    /*片头loading广告广告*/
    public AdSlotControl startControl;
    
    /*中插广告*/
    public AdSlotControl midrollControl;
    
    /*轮播广告*/
    public AdSlotControl  carsouseControl;
    
    /*浮层广告*/
    public AdSlotControl  natantControl;
    
    /*跑马灯广告*/
    public AdSlotControl  marqueeControl;
    
    /**
     * Reset to false each time a mid-roll strategy thread is started and set to true by destroyAd;
     * package-visible, so other classes in this package can read it.
     */
    boolean isMidStrategyCanceled = false;
    
    /**
     * Holds only the most recently started strategy thread; a new request overwrites the reference
     * without touching the earlier thread.
     */
    private Thread midStrategyThread;
    /**
     * request片头预加载广告策略.
     * desc: 1.预加载片头广告
     * @param param
     * @param info
     */
    public boolean preparePrerollAd(VideoProps param,HashMap info) {
    	LogUtils.i("AD--", "[msg][ad][AdControlManager][preparePrerollAd]");
    	// Starts true and turns false only when getAdParam returns null, which happens when param
    	// is null; the result reflects whether a request could be built, not whether the load
    	// later succeeds.
    	boolean isRequestSuccessed = true;
        AdParam mAdParam = getAdParam(param,info, AdPosition.VAST_PREROLL_AD);
        
        if (mAdParam != null) {   
        	// Any previous preroll control is released and dropped before a new one is built, so
        	// this manager holds at most one preroll load at a time.
        	if(null != prerollControl){
        		prerollControl.release();
        		prerollControl = null;
        	}
        	// For playType 1 the stationId is used as the request title.
        	if (param.playType == 1) {
				mAdParam.setTitle(param.stationId);
			}
            prerollControl = new AdSlotControl();
            // The callback and the slot controller are both built from the current observer list
            // of this manager.
            prerollControl.setAdCallback(new AdCallbackImp(getObservers()));
            prerollControl.loadAd(mAdParam, new PrerollAdControl(getObservers()));		
        } else {
        	LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        	isRequestSuccessed = false;
        }
        
        return isRequestSuccessed;
    }
    
    /**
     * request浮层广告
     * @param param
     * @param info
     */
    public boolean prepareNatantAd(VideoProps param,HashMap info,String index) {
    	LogUtils.i("AD--", "[msg][ad][AdControlManager][prepareNatantAd]");
    	boolean isRequestSuccessed = true;
        AdParam mAdParam = getAdParam(param,info, AdPosition.VAST_NATANT_AD);
        
        if (mAdParam != null) { 
        	
        	// Same replace-then-load pattern as the preroll: the old floating-layer control is
        	// released before a new one is created.
        	if(null != natantControl){
        		natantControl.release();
        		natantControl = null;
        	}
    		
            natantControl = new AdSlotControl();
            natantControl.setAdCallback(new AdCallbackImp(getObservers()));
            natantControl.loadAd(mAdParam, new NatantAdController(getObservers()));
            
        } else {
        	isRequestSuccessed = false;
        	LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        }
        return isRequestSuccessed;
    }
    
    /**
     * request跑马灯
     * @param param
     * @param info
     * @param index
     */
    private boolean prepareMarQueetAd(VideoProps param,HashMap info,String index) {
    	// Private, so reached only from requestAd for the marquee position; follows the same
    	// release, create, callback, load sequence as the floating layer.
    	boolean isRequestSuccessed = true;
        AdParam mAdParam = getAdParam(param,info, AdPosition.VAST_MARQUEE_AD);
        
        if (mAdParam != null) { 
        	
        	if(null != marqueeControl){
        		marqueeControl.release();
        		marqueeControl = null;
        	}
    		
        	marqueeControl = new AdSlotControl();
        	marqueeControl.setAdCallback(new AdCallbackImp(getObservers()));
        	marqueeControl.loadAd(mAdParam, new MarqueeAdController(getObservers()));
            
        } else {
        	LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        	isRequestSuccessed = false;
        }
        return isRequestSuccessed;
    }
    
    /**
     * request中插广告
     * @param param
     * @param info
     */
    public boolean requestMidrollAd(VideoProps param,HashMap info,String index) {
    	boolean isRequestSuccessed = true;
        AdParam mAdParam = getAdParam(param,info, AdPosition.VAST_MIDROLL_AD);
        
        if (mAdParam != null) { 
        	// Only the mid-roll request stores an index; requestAd passes msg.arg1 as a string,
        	// e.g. arg1 of 3 becomes "3".
        	mAdParam.setIndex(index);
        	
        	if(null != midrollControl){
        		midrollControl.release();
        		midrollControl = null;
        	}
    		
            midrollControl = new AdSlotControl();
            midrollControl.setAdCallback(new AdCallbackImp(getObservers()));
            midrollControl.loadAd(mAdParam, new MirollAdcontrol(getObservers()));
            
        } else {
        	LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        	isRequestSuccessed = false;
        }
        return isRequestSuccessed;
    }
    
    /**
     * request暂停广告
     * @param param
     * @param info
     */
    public boolean preparePauseAd(VideoProps param,HashMap info) {
    	boolean isRequestSuccessed = true;
        AdParam mAdParam = getAdParam(param,info, AdPosition.VAST_PAUSE_AD);
        
        if (mAdParam != null) { 
        	// Unlike the other slots, an existing pause control is reused rather than released,
        	// and no callback is attached; destroyAd does not clear it either.
        	if(null == pauseControl){
        		pauseControl = new AdSlotControl();
        	}
            pauseControl.loadAd(mAdParam, new PauseAdControl(getObservers()));
            
        } else {
        	LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
        	isRequestSuccessed = false;
        }
        
        return isRequestSuccessed;
    }
    
    /**
     *  片头广告
     * @param param
     * @param info
     * @return
     */
    public boolean prepareStartAd(VideoProps param,HashMap info,String adP,IAdBootListener bootLis){
    	boolean isRequestSuccessed = true;
    	 // The position comes from the caller, so START_AD and VAST_START_AD_JJC requests share
    	 // this one control.
    	 AdParam mAdParam = getAdParam(param,info, adP);
    	 if (mAdParam != null) { 
    		 
    		 if(null != startControl){
    			 startControl.release();
    			 startControl = null;
    		 }
             
    		 startControl = new AdSlotControl();
    		 // No AdCallbackImp is set here; the boot listener from the request message is passed
    		 // to StartAdControl instead.
    		 startControl.loadAd(mAdParam, new StartAdControl(bootLis,getObservers()));
    	 } else {
    		 LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
    		 isRequestSuccessed = false;
         }
    	 return isRequestSuccessed;
    }
    
    /**
     *  轮播广告
     *  @param param
     * @param info
     * @return true：请求成功
     */
    public boolean prepareCarouseAd(VideoProps param,HashMap info,HashMap carouseInfo){
    	boolean isRequestSuccessed = true;
    	AdParam mAdParam = getAdParam(param,info, AdPosition.CARSOUSE_PREROLL_AD);
		 if (mAdParam != null) { 
			 // carouseInfo comes from msg.obj2 and is read without a null check; nextId fills
			 // cSid, lastId fills cSid2, and each value is cast to String, so a non-String entry
			 // throws ClassCastException.
			 mAdParam.setcSid((String)carouseInfo.get("nextId"));
			 mAdParam.setcSid2((String)carouseInfo.get("lastId"));
			 mAdParam.maxl = (String)carouseInfo.get("maxl");
			 mAdParam.setTitle((String)carouseInfo.get("title"));
			 if(null != carsouseControl){
           		 carsouseControl.release();
           		 carsouseControl = null;
           	 }
			 
           carsouseControl = new AdSlotControl();
           carsouseControl.setAdCallback(new AdCallbackImp(getObservers()));
           carsouseControl.loadAd(mAdParam, new CarouseAdControl(getObservers()));
		 } else {
			 isRequestSuccessed = false;
        	 LogUtils.e("AD--", "[msg][ad][log>>getAdParam is null]");
         }
    	 return isRequestSuccessed;
    }
    

    public AdParam getAdParam(VideoProps param,HashMap sdkData, String adType) {
    	// Returns null only when param is null; sdkData is dereferenced without a check, so a null
    	// map throws NullPointerException.
    	LogUtils.i("AD--", "[msg][ad][AdControlManager][getAdParam]");
    	if(null == param){
    		return null;
    	}
    	// The total time is always the live-detail constant from DataCommon, whatever video is
    	// playing.
    	long totalTime = DataCommon.DETAIL_LIVE_TOTALTIME;
    	
        AdParam mAdParam = new AdParam(adType,param.vvid,param.channelId,"",totalTime);
    	
        mAdParam.setChid(param.videoId);
        // Both the holder and what its get() returns are checked, so an empty holder just leaves
        // the media type unset.
        if (param.mediaPlayInfo != null) {
            if (param.mediaPlayInfo.get() != null) {
            	mAdParam.setMediaType(param.mediaPlayInfo.get().mediaType);
            }
        }
        mAdParam.sectionId = param.sectionId;
        mAdParam.setClid(param.cateId);
        mAdParam.appid = (String) sdkData.get("appid");
        mAdParam.setClientId((String) sdkData.get("clientId"));
        
        // Besides filling the AdParam, this writes SDK version, channel, platform, user name and
        // user kind into static DataService fields shared by every later request.
        DataService.sdkVer = "5.0.1.316-develop501-xtvsports40-SNAPSHOT";
        DataService.setChannel((String) sdkData.get("channel"));
        DataService.setPlatForm((String) sdkData.get("ad_platform"));
        DataService.username = (String) sdkData.get("username");
        // A missing userType falls back to "0"; a present value is cast to String.
        String userkind = "0";
        if(sdkData.get("userType") != null) {
        	userkind = (String) sdkData.get("userType");
        }
        DataService.userkind = userkind;
        /**
         * VAST 离线广告文件地址
         */
        String adSrc = "";
        Uri uri = Uri.parse(adSrc);
        File file = new File(uri.getPath());

            // localPlay is set only when a file exists at the path parsed from adSrc; otherwise
            // the AdParam field is left untouched.
            if (file.exists()) {
            	mAdParam.localPlay = true;
            }
        mAdParam.adVid = param.adVid;
        return mAdParam;
    }
    
    /**
     * 请求广告策略
     * @param msg
     */
    private void requestAd(Msg msg){
    	// adPosition is overwritten before dispatch, even for an unknown position, so later
    	// buffer, pause, resume and destroy events act on the slot of the most recent request.
    	adPosition = (String)msg.obj1;
    	boolean isRequestSuccessed = true;
    	// Message layout: obj1 position, obj SDK map, obj4 VideoProps, obj2 carousel map or boot
    	// listener depending on slot, arg1 index.
    	VideoProps videoProps = (VideoProps)msg.obj4;
    	HashMap sdkData = (HashMap) msg.obj;
    	if (AdPosition.VAST_PREROLL_AD.equals(adPosition)){
    		isRequestSuccessed = preparePrerollAd(videoProps,sdkData);
    	}else if (AdPosition.VAST_PAUSE_AD.equals(adPosition)){
    		isRequestSuccessed = preparePauseAd(videoProps,sdkData);
    	}else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition)){
    		isRequestSuccessed = prepareCarouseAd(videoProps,sdkData ,(HashMap) msg.obj2);
    	}else if(AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)){
    		isRequestSuccessed = prepareStartAd(videoProps,sdkData,adPosition,(IAdBootListener)msg.obj2);
    	}else if(AdPosition.VAST_MIDROLL_AD.equals(adPosition)){
    		isRequestSuccessed = requestMidrollAd(videoProps,sdkData,msg.arg1+"");
    	}else if(AdPosition.VAST_NATANT_AD.equals(adPosition)){
    		isRequestSuccessed = prepareNatantAd(videoProps,sdkData,msg.arg1+"");
    	}else if(AdPosition.VAST_MARQUEE_AD.equals(adPosition)) {
        	isRequestSuccessed = prepareMarQueetAd(videoProps, sdkData, msg.arg1 + "");
    	}else {
    		isRequestSuccessed = false;
    	}
    	if (!isRequestSuccessed) {
    		// The failure notice echoes the requested position in obj1 so observers can tell which
    		// slot failed.
    		Msg sendMsg = new Msg();
    		sendMsg.obj1 = msg.obj1;
    		sendMsg.msgCode = MsgCode.AD_LOAD_FAIL;
    		notifyObservers(sendMsg);
         }
    }

	@Override
	public void update(Observable o, Msg msg) {
		// Dispatches on msgCode; codes not listed fall to the default branch and are ignored.
		LogUtils.v("AD--", "update Msg code" + msg.msgCode);
		switch (msg.msgCode) {
		case AD_REQUEST:
			requestAd(msg);
			break;
			
		case AD_PLAYER_FSM_COMPLETED:// 广告结束.
			finishAdCount();
			break;
			
		case AD_PLAYER_FSM_STARTED:// show广告.
			// arg1 carries the position as a number and is turned into its decimal string, so it
			// matches only position constants written as plain decimal numbers.
			startAdcontrol(String.valueOf(msg.arg1));
			break;
			
		case AD_EVENT_BUFFER_START:
			onAdBufferStart();
			break;
			
		case AD_EVENT_BUFFER_END:
			onAdBufferEnd();
			break;
			
		case AD_PLAYER_FSM_ERROR:
			onAdPlayError();
			break;
			
		case AD_PAUSE_AD:
			// Uses the stored adPosition from the last request, not a position from the message.
			pauseAd(adPosition);
			break;
			
		case AD_RESUME_AD:
			// arg1 为 1 时先补发暂停.
			if (msg.arg1 == 1) {
				pauseAd(adPosition);
			}
			resumeAd(adPosition);
			break;
			
		case AD_DESTORY:
			destroyAd();
			break;
			
		case EVENT_SELF_DESTROY:
			destroyAd();
			// Unlike AD_DESTORY, this also detaches all observers, so no later notice from this
			// manager reaches them.
			clearObserver();
			break;
			
		case AD_SEND_PAUSE_AD_DAC:
			sendPauseAdDAC(msg.arg1);
			break;
			
		case AD_REQUEST_MIDSTRATEGY:
			// Field layout: obj context, obj1 vid, obj2 SDK map, obj3 vvid.
			getMidStrategyInfos((Context) msg.obj, (String) msg.obj1, (HashMap) msg.obj2,(String)msg.obj3);
			break;
			
		case AD_MIDSTRATEGY_START:// 中插开始.
			// Acts only when a mid-roll ad is loaded: the control is paused, then started again,
			// and the floating layer is hidden.
			if (null != midrollControl && midrollControl.hasAd()) {
				midrollControl.onAdPaused();
				// The position constant is parsed as an int, so VAST_MIDROLL_AD must be a decimal
				// string or this throws NumberFormatException.
				midrollControl.onAdStarted(Integer.parseInt(AdPosition.VAST_MIDROLL_AD));
				if (null != natantControl) {
					natantControl.hideAd();
				}
			}
			break;
			
		case AD_PREPARE_MID_AD:
			// The view tip goes out only when a mid-roll ad is loaded; otherwise the message is
			// dropped silently.
			if (null != midrollControl && midrollControl.hasAd()) {
				Msg sendMsg = new Msg();
				sendMsg.msgCode = MsgCode.AD_MID_AD_VIEW_TIP;
				setChanged();
				notifyObservers(sendMsg);
			}
			break;
			
		case AD_NATANTSTRATEGY_START:// 浮动广告
			if (null != natantControl) {
				// Paused first, then started with arg1 as the slot index.
				natantControl.onAdPaused();
				natantControl.onAdStarted(msg.arg1);
			} else {
				LogUtils.e("AD--", "[manager][ad][ad controller is null when show natant index " + msg.arg1 + ".]");
			}
			break;
			
		case AD_MARQUEE_STRATEGY_START:
			if(null != marqueeControl) {
				marqueeControl.onAdPaused();
				marqueeControl.onAdStarted(msg.arg1);
				// Reported through startAdcontrol, which calls onAdShown for the marquee but sends
				// no show notice for this slot.
				startAdcontrol(AdPosition.VAST_MARQUEE_AD);
			} else {
				LogUtils.e("AD--", "[manager][ad][ad controller is null when show marquee index " + msg.arg1 + ".]");
			}
			break;
			
		case AD_NATANT_SHOW_STATUS: // 浮层广告展示
			startAdcontrol(AdPosition.VAST_NATANT_AD);
			break;
			
		case API_ON_STOP:
			// On stop, floating and marquee controls are paused and stopped, while the preroll is
			// only paused and other slots are untouched.
			if (null != natantControl) {
				natantControl.onAdPaused();
				natantControl.stopAd();
			}

            if(marqueeControl != null){
                marqueeControl.onAdPaused();
                marqueeControl.stopAd();
            }
			if (prerollControl != null) {
				prerollControl.onAdPaused();
			}
			break;

		default:
			break;
        }
	}
	
	private void finishAdCount(){
		// Completion reaches preroll, start, midroll and carousel whenever they exist, regardless
		// of adPosition; pause, floating and marquee controls are not told.
		if(null != prerollControl){
			prerollControl.onAdCompleted();
		}
		if(null != startControl){
			startControl.onAdCompleted();
		}
		if(null != midrollControl){
			midrollControl.onAdCompleted();
		}
		if(null != carsouseControl){
			carsouseControl.onAdCompleted();
		}
	}
	
	/**
	 * 广告播放失败.
	 */
	private void onAdPlayError() {
		LogUtils.e("AD--", "position " + adPosition + " onAdPlayError.");
		// Like completion, errors reach every existing preroll, start, midroll and carousel
		// control; only the start control is also stopped.
		if (prerollControl != null) {
			prerollControl.onAdError();
		}
		if (startControl != null) {
			startControl.onAdError();
			startControl.stopAd();
		}
		if (midrollControl != null) {
			midrollControl.onAdError();
		}
		if (carsouseControl != null) {
			carsouseControl.onAdError();
		}
	}
	
	private void onAdBufferStart() {
		// Only the control matching the stored adPosition is told; if that control is null, or the
		// position is floating, marquee or pause, nothing happens.
		if (AdPosition.VAST_PREROLL_AD.equals(adPosition) && prerollControl != null) {
			prerollControl.onAdBufferStart();
		} else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition) && carsouseControl != null) {
			carsouseControl.onAdBufferStart();
		} else if ((AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)) && startControl != null) {
			startControl.onAdBufferStart();
		} else if (AdPosition.VAST_MIDROLL_AD.equals(adPosition) && midrollControl != null) {
			midrollControl.onAdBufferStart();
		}
	}
	
	private void onAdBufferEnd() {
		if (AdPosition.VAST_PREROLL_AD.equals(adPosition) && prerollControl != null) {
			prerollControl.onAdBufferEnd();
		} else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition) && carsouseControl != null) {
			carsouseControl.onAdBufferEnd();
		} else if ((AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)) && startControl != null) {
			startControl.onAdBufferEnd();
		} else if (AdPosition.VAST_MIDROLL_AD.equals(adPosition) && midrollControl != null) {
			midrollControl.onAdBufferEnd();
		}
	}
	
	public void resumeAd(String adPosition) {// 恢复播放广告
		// The parameter shadows the field, so the caller's position decides; it is parsed with
		// Integer.parseInt for onAdStarted, and floating or marquee positions are not resumed
		// here.
		if (AdPosition.VAST_PREROLL_AD.equals(adPosition) && prerollControl != null) {
			prerollControl.onAdStarted(Integer.parseInt(adPosition));
		} else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition) && carsouseControl != null) {
			carsouseControl.onAdStarted(Integer.parseInt(adPosition));
		} else if ((AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)) && startControl != null) {
			startControl.onAdStarted(Integer.parseInt(adPosition));
		} else if (AdPosition.VAST_MIDROLL_AD.equals(adPosition) && midrollControl != null) {
			midrollControl.onAdStarted(Integer.parseInt(adPosition));
		}
	}

	public void pauseAd(String adPosition) {// 暂停播放广告
		// When no linear slot matches, the floating control is stopped if it exists, else the
		// marquee; these branches ignore the position, e.g. a mid-roll position with
		// midrollControl null falls through to the floating control.
		if (AdPosition.VAST_PREROLL_AD.equals(adPosition) && prerollControl != null) {
			prerollControl.onAdPaused();
			prerollControl.stopAd();
		} else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition) && carsouseControl != null) {
			carsouseControl.onAdPaused();
			carsouseControl.stopAd();
		} else if ((AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)) && startControl != null) {
			startControl.onAdPaused();
			startControl.stopAd();
		} else if (AdPosition.VAST_MIDROLL_AD.equals(adPosition) && midrollControl != null) {
			midrollControl.onAdPaused();
			midrollControl.stopAd();
		} else if (null != natantControl) {
			natantControl.onAdPaused();
			natantControl.stopAd();
		} else if (null != marqueeControl) {
            marqueeControl.onAdPaused();
            marqueeControl.stopAd();
        }
	}
	
	/**
	 * 获取中插广告策略.
	 * @param context
	 * @param vid
	 * @param sdkData
	 */
	public void getMidStrategyInfos(Context context, String vid, HashMap sdkData, String vvid) {
		// 请求中插广告策略.
		DataService.setChannel((String) sdkData.get("channel"));
		// sdkData must be non-null; channel and platform are written to DataService statics before
		// the thread starts.
		DataService.setPlatForm((String) sdkData.get("ad_platform"));
		String clientId = (String) sdkData.get("clientId");
		// Cleared before the thread starts so a cancel flag left by an earlier destroyAd does not
		// apply to this new request.
		isMidStrategyCanceled = false;
		// The task receives this manager plus context, vid, clientId and vvid, and runs apart from
		// the thread that called update.
		midStrategyThread = new Thread(new MidStrategyTask(this, context, vid, clientId, vvid));
		midStrategyThread.setName("midStrategyThread");
		midStrategyThread.start();
	}
	
	private void destroyAd(){
		// Releases and nulls every linear control; pauseControl is left in place.
		if (prerollControl != null) {
			prerollControl.release();
			prerollControl = null;
		}
		if(null != carsouseControl){
			carsouseControl.release();
			carsouseControl = null;
		}
		if(null != startControl){
			startControl.release();
			startControl = null;
		}
		if(null != midrollControl){
			midrollControl.release();
			midrollControl = null;
		}
		// When the last request was a mid-roll, floating and marquee controls survive destroy, so
		// a later AD_NATANTSTRATEGY_START or AD_MARQUEE_STRATEGY_START can still reach them.
		if(null != natantControl && !AdPosition.VAST_MIDROLL_AD.equals(adPosition)){
			natantControl.release();
			natantControl = null;
		}
        if(null != marqueeControl && !AdPosition.VAST_MIDROLL_AD.equals(adPosition)){
            marqueeControl.release();
            marqueeControl = null;
        }
		// Sets the flag that getMidStrategyInfos clears; the strategy thread itself is not
		// interrupted.
		isMidStrategyCanceled = true;
		// The destroyed notice carries the position being destroyed, so it goes out before the
		// position is cleared.
		sendAdDestroyed();
		adPosition = null;
	}
	
	/**
	 * Hands the mid-roll slots of the program to the player.
	 */
	void sendMidStrategy(ArrayList<MidrollStrategyInfo> infos) {
		// The strategy list is passed as is in obj under AD_MIDSTRATEGY_SUCCESS.
		Msg msg = new Msg();
		msg.msgCode = MsgCode.AD_MIDSTRATEGY_SUCCESS;
		msg.obj = infos;
		setChanged();
		notifyObservers(msg);
	}

	/**
	 *  通知广告BL广告销毁.
	 */
	private void sendAdDestroyed() {// 广告销毁.
		// obj carries the current adPosition, which is null if destroy runs twice in a row.
		Msg msg = new Msg();
		msg.msgCode = MsgCode.AD_DESTROYED;
		msg.obj = adPosition;
		setChanged();
		notifyObservers(msg);
	}
	
	/**
	 *  暂停广告DAC
	 * @param time
	 */
	private void sendPauseAdDAC(int time) {// 进入暂停广告dac.
		// Ignored when no pause ad was ever requested; time 1 sends the start report and any other
		// value the end report, e.g. 0 and 2 both send end.
		if (pauseControl != null) {
			if (time == 1) {
				pauseControl.sendPauseAdStartDac();
			} else {
				pauseControl.sendPauseAdEndDac();
			}
		}
	}
	
	/**
	 * 通知对应广告位的控制器广告开始展示
	 * @param adPosition
	 */
	private void startAdcontrol(String adPosition) {
		// The parameter shadows the field. Linear slots fall through to sendShowAdMsg; floating
		// sends its own notice and returns, marquee returns with none. A matching position whose
		// control is null still sends AD_PLAYER_SHOW_AD_START, e.g. preroll while prerollControl
		// is null.
		if (AdPosition.VAST_PREROLL_AD.equals(adPosition) && prerollControl != null) {
			prerollControl.onAdShown();
		} else if (AdPosition.CARSOUSE_PREROLL_AD.equals(adPosition) && carsouseControl != null) {
			carsouseControl.onAdShown();
		} else if ((AdPosition.START_AD.equals(adPosition) || AdPosition.VAST_START_AD_JJC.equals(adPosition)) && startControl != null) {
			startControl.onAdShown();
		} else if (AdPosition.VAST_MIDROLL_AD.equals(adPosition) && midrollControl != null) {
			midrollControl.onAdShown();
		} else if (AdPosition.VAST_NATANT_AD.equals(adPosition) && natantControl != null) {
			natantControl.onAdShown();
			sendShowNatantMsg(AdPosition.VAST_NATANT_AD);
			return;
		} else if (AdPosition.VAST_MARQUEE_AD.equals(adPosition) && marqueeControl != null) {
			marqueeControl.onAdShown();
			return;
		}
		sendShowAdMsg(adPosition);
	}
	
	/**
	 *  通知播放器广告开始.
	 * @param adPosition 广告位置信息
	 */
	private void sendShowAdMsg(String adPosition) {
		// obj carries the position string so the player knows which slot started showing.
		Msg msg = new Msg();
		msg.msgCode = MsgCode.AD_PLAYER_SHOW_AD_START;
		msg.obj = adPosition;
		setChanged();
		notifyObservers(msg);
	}

	/**
	 * 通知播放器浮层广告开始展示
	 * @param adPosition
	 */
	private void sendShowNatantMsg(String adPosition) {
		// Sent only from startAdcontrol's floating-layer branch, after onAdShown.
		Msg msg = new Msg();
		msg.msgCode = MsgCode.AD_PLAYER_SHOW_NATANT_START;
		msg.obj = adPosition;
		setChanged();
		notifyObservers(msg);
	}
 
}
