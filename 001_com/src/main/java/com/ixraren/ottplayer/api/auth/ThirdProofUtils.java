/*
 * Holds one process-wide instance that runs SDK authentication and then answers permission and
 * play-parameter queries from the stored result. doAuths wraps an Authenticate request. On success
 * it stores the AuthBean in a static field and notifies the caller's OnAuthCallback and
 * OnAuthListener. onAuthResult, getPlayParams, getCatagoryId and desToStr throw PlayErrorException
 * until that bean is set, while getImageCode returns an empty string. doAuthNew signs the request
 * the same way but sends it through SenderManager and only notifies the caller, without storing a
 * bean.
 */
package com.ixraren.ottplayer.api.auth;

import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.AuthBean;
import com.ixraren.protocols.databean.AuthBeanNew;
import com.ixraren.protocols.exception.PlayErrorException;
import com.ixraren.protocols.iplayer.OnAuthCallback;
import com.ixraren.protocols.iplayer.OnAuthListener;
import com.ixraren.protocols.sender.ErrorResponseModel;
import com.ixraren.protocols.sender.HttpSenderCallback;
import com.ixraren.protocols.sender.SenderManager;
import com.ixraren.protocols.utils.DesUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.apache.common.codec.digest.HmacUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ThirdProofUtils {
    /**
     * Created on first use by getThirdProof; release clears it so the next call builds a fresh
     * instance.
     */
    private static ThirdProofUtils instance;
    /**
     * Values for onAuthResult's sdktype; each selects one permission flag of ConfigBean.
     */
    public static final int OTT_SDK_LOOP=0;
    public static final int OTT_SDK_VOD_LIVE=1;
    public static final int OTT_SDK_BIP=2;
    public static final int OTT_SDK_QOS=3;
    public static final int OTT_SDK_SHOP=4;
    /**
     * Static and set only in the doAuths success callback; every query method reads it, and
     * release does not clear it.
     */
    private static AuthBean authBean;
    private RemoteDataReaderListener remoteDataReaderListener;
    /**
     * Built on the first doAuths call with that call's listener and reused by later calls.
     */
    private  Authenticate authenticate;
    private ThirdProofUtils(){}
    public static ThirdProofUtils getThirdProof(){
        if(instance==null){
            instance=new ThirdProofUtils();
        }
        return instance;
    }
    /**
     * Drops only the singleton reference; because authBean is static, a new instance still sees an
     * earlier authentication.
     */
    public void release(){
        if(instance!=null) {
            instance=null;
        }
    }

    /**
     * Builds the same signed string as Authenticate.setHeaders, keyed by signature, and hands
     * channel, timestamp, signature, sourceId and channelKey to doSDKAuth. The result is not
     * stored in authBean, so the query methods keep throwing unless doAuths has also succeeded.
     */
    public void doAuthNew(final String sourceId, String channelKey, String channel, String signature, final OnAuthListener authListener,final OnAuthCallback authCallback){
        String ts = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        sb.append("channelKey").append(channelKey).append("source").append(sourceId).append("ssgw-channel").append(channel).append("ssgw-timestamp").append(ts);
        String sign = sb.toString();

        LogUtils.d("test", "Authenticate sign is " + sign);
        // HMAC-SHA1 keyed with the given secret; the plain string is sent if hashing fails
        try {
            sign = HmacUtils.hmacSha1Hex(signature, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SenderManager.getTvSportsSender().doSDKAuth(new HttpSenderCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback's result is cast to AuthBeanNew; a null result notifies neither
                // callback nor listener.
                notifyAuthSuccess((AuthBeanNew)object);
            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                if (authListener != null) {
                    authListener.onAuthError(errorModel.code, errorModel.message);
                }
            }

            public void notifyAuthSuccess(AuthBeanNew authBeanNew) {
                if (authBeanNew != null) {
                    if (authCallback != null) {
                        authCallback.onAuthSuccessCallback(authBeanNew);
                    }
                    if (authListener != null) {
                        // Success is reported with a fixed code 200 and message, not with values
                        // from the server.
                        authListener.onAuthSuccess(200,"认证成功");
                    }
                }
            }
        }, channel, ts, sign, sourceId, channelKey);
    }

    /**
     * Always returns true straight away; the actual outcome arrives later through authListener and
     * authCallback. Empty sourceId or channelKey throws PlayParameterErrorException from
     * Authenticate.doAuth.
     */
    public boolean doAuths(String sourceId,String channelKey,String channel,String signature,final OnAuthListener authListener,final OnAuthCallback authCallback){
        remoteDataReaderListener=new RemoteDataReaderListener() {
            @Override
            public void querySucceed(Object data, String responseJSON) {
                // The bean is stored before callers are notified, so their callbacks can already
                // use onAuthResult and getPlayParams.
                authBean = (AuthBean) data;
                if(authCallback!=null) {
                    authCallback.onAuthSuccessCallback(data);
                }
                if(authListener!=null){
                    authListener.onAuthSuccess(200,"认证成功");
                }

            }

            @Override
            public void queryFailed(int errorCode, String message, String responseJSON) {
                LogUtils.i("PLAYER--","[ThirdProofUtils][doAuths][queryFailed] code = "+ errorCode +"  msg = "+ message);
                if(authListener!=null){
                    authListener.onAuthError(errorCode,message);
                }
            }
        };
        if(authenticate==null){
            authenticate=new Authenticate(remoteDataReaderListener);
        }
        authenticate.doAuth(sourceId, channelKey, channel, signature);
        return true;
    }

    /**
     * For example, sdktype 2 (OTT_SDK_BIP) returns true only when permission_bip is 1; an unknown
     * sdktype returns false. It throws if no doAuths call has succeeded yet.
     */
    public boolean onAuthResult(int sdktype) throws PlayErrorException {
        boolean tag=false;
        LogUtils.i("PLAYER--","[ThirdProofUtils][onAuthResult] methodType = "+ sdktype);
        if(authBean==null){
            throw  new PlayErrorException("It must be verified before playing");
        }else {
            switch (sdktype) {
                case OTT_SDK_LOOP:
                    if(authBean.configBean.permission_loop==1){
                        tag=true;
                    }
                    break;
                case OTT_SDK_VOD_LIVE:
                    if(authBean.configBean.permission_vod_live==1){
                        tag=true;
                    }
                    break;
                case OTT_SDK_BIP:
                    if(authBean.configBean.permission_bip==1){
                        tag=true;
                    }
                    break;
                case OTT_SDK_QOS:
                    if(authBean.configBean.permission_qos==1){
                        tag=true;
                    }
                    break;
                case OTT_SDK_SHOP:
                    if(authBean.configBean.permission_shop==1){
                        tag=true;
                    }
                    break;
                default:
                  break;
            }
        }
        return tag;
    }

    /**
     * Fills the caller's map in place and returns that same map, throwing for a null map or before
     * authentication. A key written twice keeps its later value, so appplt ends as "atv" and
     * appcate as app_cate.
     */
    public HashMap<String,String> getPlayParams(HashMap<String,String> playParam) throws PlayErrorException {
        if(playParam==null){
            throw  new PlayErrorException("playParam can not be empty");
        }else {
            if(authBean==null){
                throw  new PlayErrorException("It must be verified before playing");
            }else {
                playParam.put("appplt", authBean.configBean.appplt);
                playParam.put("appid", authBean.configBean.appid);
                playParam.put("appname", authBean.configBean.app_name);
                playParam.put("appcate",authBean.configBean.mac);
                playParam.put("appnumber", authBean.configBean.app_number);
                playParam.put("ppi", authBean.configBean.play_ppi);
                playParam.put("channel_id", authBean.configBean.channel_id);
                playParam.put("appswtype", authBean.configBean.app_version_type);
                playParam.put("appcate",authBean.configBean.app_cate);
                playParam.put("apptec", authBean.configBean.app_tec);
                playParam.put("channel", authBean.configBean.ad_channel_id);
                playParam.put("ad_platform", authBean.configBean.ad_platform);
                playParam.put("terminal_catagory", authBean.configBean.mac);
                playParam.put("channel_str", authBean.configBean.bip_channel_id);
                playParam.put("appplt","atv");
                playParam.put("type", "box.android");
            }
        }
        return playParam;
    }
    /**
     * Throws before authentication; with a bean but no configBean it logs and returns "".
     */
    public String getCatagoryId() throws PlayErrorException {
        String categoryId="";
        if(authBean==null){
            throw  new PlayErrorException("It must be verified before playing");
        }else {
            if (authBean.configBean == null) {
                LogUtils.i("PLAYER--", "[ThirdProofUtils][getCatagoryId] configBean = null");
            } else {
                categoryId = authBean.configBean.loop_category_id;
            }
        }
        return categoryId;
    }

    /**
     * Unlike the other getters, it does not throw before authentication; it logs and returns "".
     */
    public String getImageCode(){
        String imageCode="";

        if(authBean==null) {
            LogUtils.e("PLAYER--", "[ThirdProofUtils][getImageCode][It must be verified before playing]");

        }else {
            if(authBean.configBean==null){
                LogUtils.i("PLAYER--", "[ThirdProofUtils][getImageCode] configBean = null");
            }else {
                imageCode=authBean.configBean.imageCode;
            }
        }
        return imageCode;
    }



    /**
     * True once a doAuths success has stored a bean.
     */
    public boolean hasSdkAuthed(){
         if(authBean==null){
            return false;
        }else {
             return true;
         }
    }

    /**
     * Uses configBean.validate as the DesUtil key. It throws PlayErrorException when there is no
     * bean or config, and it lets encoding and cipher exceptions propagate to the caller.
     */
    public String desToStr(String sStr)throws PlayErrorException,UnsupportedEncodingException, InvalidKeyException,NoSuchAlgorithmException, InvalidKeySpecException,BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        LogUtils.i("PLAYER--","[ThirdProofUtils][desToStr] sStr ="+sStr);
        if(authBean==null||authBean.configBean==null){
            throw  new PlayErrorException("It must be verified before playing");
        }else {
            return DesUtil.decrypt(sStr,authBean.configBean.validate);
        }

    }
}
