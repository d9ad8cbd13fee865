/*
 * Resolves a play request into a data-source builder for the player. The id is first routed into
 * the request map as either carousel_sid or vid, and the play API is called on another thread
 * while this thread waits on a latch. The returned XML is then parsed, and its error code is
 * turned into one of several exceptions. Finally a MediaPlayInfo is assembled with the picked
 * definition, the DRM flag and start and end positions, and passed to a new
 * EpgDataSourceBuilderImpl.
 */
package com.ixraren.ottplayer.api.contract;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.xplayer.entity.PlayHandleObj;
import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.utils.PlayUrlUtils;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.EndPos;
import com.ixraren.protocols.databean.MediaPlayInfo;
import com.ixraren.protocols.databean.StartPos;
import com.ixraren.protocols.databean.epg.bean.UpperPlayObj;
import com.ixraren.ottplayer.streamsdk.DataCallback;
import com.ixraren.protocols.datasource.IEpgPlayData;
import com.ixraren.protocols.datasource.impl.EpgDataSourceBuilderImpl;
import com.ixraren.protocols.exception.DataServiceException;
import com.ixraren.protocols.exception.PlayXmlInvalidException;
import com.ixraren.protocols.exception.PlayXmlNullException;
import com.ixraren.protocols.exception.UserPaymentException;
import com.ixraren.protocols.exception.XmlParseException;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.MediaType;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RightsUtil;
import com.ixraren.protocols.utils.SettingPreferenceUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class PlayDataImp implements IEpgPlayData{

    /**
     * When true, the probation end position is dropped, but only while RightsUtil.isAdmin() also
     * holds.
     */
    public static boolean disableProbation;
    public static String PKG_NAME;

    @Override
    public EpgDataSourceBuilderImpl getPlayBuilder(HashMap<String, String> mapParam,String ran,
                                                   String id, IPlayer.Definition definition,int playCode,int startPosition)throws DataServiceException,PlayXmlInvalidException,PlayXmlNullException,UserPaymentException,XmlParseException{
        String TAG="PlayDataImp";
        LogUtils.d(TAG, "[PlayDataImp][setThirdBuilderInfo()]");
        final CountDownLatch latch = new CountDownLatch(1);
        final PlayHandleObj handleObj= new PlayHandleObj();

        // Integer.parseInt runs only when sn_carousel_api is on, so a missing or non-numeric
        // PLAY_TYPE throws only then. A live carousel play puts the id in carousel_sid with a
        // blank vid; every other case puts it in vid.
        if (DataConfig.sn_carousel_api && Integer.parseInt(mapParam.get("PLAY_TYPE")) == 1) {
            if (!TextUtils.isEmpty(mapParam.get("isLive")) && "true".equals(mapParam.get("isLive"))) {
                mapParam.put("carousel_sid", id);
                mapParam.put("vid", "");
            } else {
                mapParam.put("carousel_sid", "");
                mapParam.put("vid", id);
            }
        } else {
            mapParam.put("carousel_sid", "");
            mapParam.put("vid", id);
        }

        // {isApiException, exceptionMsg, resultcode}
        final Object[] results = new Object[]{false,"",0};
        // Each callback counts the latch down once, so await returns after whichever callback runs
        // first. The results slots and handleObj are read only after that.
        DataServiceMgr.getPlayApiInThread(mapParam,new DataCallback(){
            @Override
            public void onGetUrls(long resultcode, long hd, String xmlString, String originUrl) {
                handleObj.playXml=xmlString;
                handleObj.originUrl=originUrl;
                handleObj.handle=hd;
                results[2] = resultcode;
                latch.countDown();
            }

            @Override
            public void onException(int errCode, String e) {
                results[0] = true;
                results[1] = e;
                latch.countDown();
            }
        }, IPlayer.Definition.toFt(definition),startPosition, ran, TAG);

        try {
            latch.await();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A reported API exception takes precedence over the empty-XML check below.
        if((boolean)results[0] && results[1]!=null){
            throw new DataServiceException((String)results[1]);
        }

        // After an onException whose message is null, slot 2 still holds its initial 0, so this
        // exception carries the code "0".
        if (handleObj == null || TextUtils.isEmpty(handleObj.playXml)) {
            throw new PlayXmlNullException(results[2] + "", "api获取play接口返回的xml数据为null，程序异常");
        }



        UpperPlayObj playObj = PlayUrlUtils.parsePlayInfoXml(handleObj.handle,handleObj.playXml,handleObj.originUrl,mapParam);
        // Getting past the empty-XML check means onGetUrls set the XML, so slot 2 holds a boxed
        // Long rather than the initial Integer 0, and the cast succeeds.
        playObj.result_code = (long) results[2];

        if (playObj == null) {
            throw new NullPointerException("getplayBuilder method exception because playObj is null");
        } else if (playObj.error != null) {
            // Code -1 and every code other than 3 throw. Code 3 throws only for a non-VOD item
            // with pt 1, fdn 1 and canTrail 2 or 3; otherwise playback proceeds despite the error.
            if (playObj.error.code == -1) {//解析错误
                throw new XmlParseException(playObj.error.code + "", playObj.error.msg);
            } else if (playObj.error.code != 3) {//非无权限逻辑
                throw new PlayXmlInvalidException(playObj.error.code + "", playObj.error.msg);
            } else if (!playObj.videoType.equals("3") && playObj.pt == 1 && playObj.fdn == 1
                    && (playObj.canTrail == 2 || playObj.canTrail == 3)) {
                throw new UserPaymentException(playObj.error.code + "", "该节目为付费节目,暂无观看权益");
            }
        }

        playObj.vvid=ran;
        EpgDataSourceBuilderImpl builder = new EpgDataSourceBuilderImpl();
        builder.requestMap=mapParam;

        MediaPlayInfo info = new MediaPlayInfo();
        info.playObj=playObj;
        info.sourceUrl=id;
        if(playObj.urls!=null&&playObj.urls.size()!=0){
            LogUtils.d(TAG,"playObj.urls:"+playObj.urls.toString());
            // The map is rebuilt with the Definition count as its size argument, and info.url is
            // set only on this non-empty path.
            info.urls= SettingPreferenceUtils.dressFtlist(playObj.urls,IPlayer.Definition.values().length);
            info.url=handleObj.originUrl;
        }else{
            info.urls= playObj.urls;
        }

        // A null or empty map is reported before currentFt is picked from it, as FIT_TOP and
        // FIT_LOW take its last or first key.
        if(info.urls==null || info.urls.size()==0){
            throw new PlayXmlNullException(results[2] + "", "api获取play接口返回的xml数据异常，urls为空");
        }

        // The modes pick, in order: the requested definition corrected against the map, the last
        // key, the first key, or DataConfig.defaultFt. Any other mode leaves currentFt unset here.
        if(DataConfig.ftPriorityMode== DataConfig.FtPriorityMode.PREFERENCE_FIRST){
            info.currentFt = SettingPreferenceUtils.rectifyFt(definition, info.urls);
        }else if(DataConfig.ftPriorityMode== DataConfig.FtPriorityMode.FIT_TOP){
            info.currentFt = info.urls.lastKey();
        }else if(DataConfig.ftPriorityMode== DataConfig.FtPriorityMode.FIT_LOW){
            info.currentFt = info.urls.firstKey();
        }else if(DataConfig.ftPriorityMode== DataConfig.FtPriorityMode.SPECIFY){
            info.currentFt = SettingPreferenceUtils.rectifyFt(DataConfig.defaultFt, info.urls);
        }

        // Whatever the mode, a requested definition that fails this check switches currentFt to
        // the configured default.
        if (!RightsUtil.isFtIdentification(definition, info.urls)) {
            info.currentFt = SettingPreferenceUtils.rectifyFt(DataConfig.defaultFt, info.urls);
        }
        info.currentScaleIndex = playCode;
        info.mediaType= playObj.videoType.equals("3")? MediaType.VOD: MediaType.LIVE;
        // The DRM flag is taken from the url entry of the chosen definition.
        info.isDrm="1".equals(info.urls.get(info.currentFt).drm);

        // Any startPosition of 0 or more on a live item becomes a time-shift seek, so 0 still
        // seeks, while -1 starts with NULL.
        if(info.mediaType== MediaType.LIVE && startPosition >= 0){
            info.startPos= StartPos.LIVE_SHIFT_SEEK.setValue(startPosition);
        }else{
            info.startPos=StartPos.NULL;
        }

        // A probation clip always starts at 0. Its end is set to fd truncated to int, unless
        // probation is disabled and the user is an admin.
        if(playObj.isProtationVideo()){
            info.startPos=StartPos.NULL.setValue(0);
            if(!disableProbation || !RightsUtil.isAdmin()){
                info.endPos=EndPos.PROBATION.setValue((int)playObj.fd);
            }
        }else{
            if(info.mediaType== MediaType.VOD&&(playObj.startTime>0||playObj.endTime>0)){
                info.hasHeadOrTail=true;
            }

            // The head skip applies only to VOD with a positive startTime, the skip setting on and
            // no start position already set. It then also sets the tail end from endTime.
            if(playObj.startTime>0 && SettingPreferenceUtils.getSkipReference()
                    && (info.startPos.getValue()<=0) && info.mediaType==MediaType.VOD){
                info.seekType= 3;
                info.startPos=StartPos.HEAD_START.setValue((int)playObj.startTime);
                info.endPos=EndPos.TAIL.setValue((int)playObj.endTime);
            }
        }
        // The builder receives the info first and the raw id second.
        builder.init(new Object[]{info,id});
        return builder;
    }

}
