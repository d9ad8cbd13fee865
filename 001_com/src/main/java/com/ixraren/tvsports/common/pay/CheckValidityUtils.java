/*
 * Decides whether the current user may play a video-on-demand item or a live section, and reports
 * OK, FAILED or ERROR through a callback. The two-argument entry points refuse at once when nobody
 * is logged in. Otherwise they build a Single that fetches the content's package list alongside a
 * fresh token check, then join the package ids with commas. The joined ids, together with the user
 * name and token read again from UserInfoManager, go to the four-argument request methods, which
 * turn the server's reply into a result. The token check can call logout, which is why login state
 * is read again after the Single completes.
 */
package com.ixraren.tvsports.common.pay;

import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.PackagesOfVideo;
import com.ixraren.tvsports.model.VideoIsValid;
import com.ixraren.tvsports.model.passport.CheckTokenResult;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class CheckValidityUtils {
    /**
     * Result codes: OK means the server granted access. FAILED means access was refused or the
     * user is not logged in. ERROR means a request or reply problem, with the reason held in
     * message.
     */
    public static final int CHECK_VALIDITY_OK = 0;
    public static final int CHECK_VALIDITY_FAILED = 1;
    public static final int CHECK_VALIDITY_ERROR = 2;

    public static class CheckValidityResult{
        public int resultCode;
        public String message;
        /**
         * Shared instances reused for every grant and every plain refusal. Each ERROR result is a
         * new instance so it can carry its own message.
         */
        static final CheckValidityResult OK = new CheckValidityResult(CHECK_VALIDITY_OK, "success");
        static final CheckValidityResult FAILED = new CheckValidityResult(CHECK_VALIDITY_FAILED, "failed");
        CheckValidityResult(int _resultCode, String _message){
            this.resultCode = _resultCode;
            this.message = _message;
        }
    }
    public interface CheckValidityCallBack{
        void onResult(CheckValidityResult result);
    }
    private CheckValidityUtils(){}

    /**
     * Checks a VOD item by id. It refuses immediately when logged out; otherwise it looks up the
     * item's packages (type 0) and the token, then asks the server using the comma-joined package
     * ids.
     */
    public static void checkVodValidity(final String videoId, CheckValidityCallBack callBack){
        if (!UserInfoManager.getInstance().isLogined()){
            callBack.onResult(CheckValidityResult.FAILED);
            return;
        }
        checkTokenAndGetPakcagesOfVideo(videoId, 0)
                .map(
                        new Function<List<String>, String>() {
                            @Override
                            public String apply(@NonNull List<String> strings) throws Exception {
                                // Package ids ["12", "40"] become "12,40". An empty list becomes
                                // an empty string, which is still sent on to the validity request.
                                return TextUtils.join(",", strings);
                            }
                        })
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String packages) throws Exception {
                                // The token check that runs alongside the package lookup calls
                                // logout when the token errorCode is nonzero. Login is therefore
                                // checked again here before the stored name and token are read.
                                if (!UserInfoManager.getInstance().isLogined()){
                                    callBack.onResult(CheckValidityResult.FAILED);
                                    return;
                                }
                                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                                checkVodValidity(userInfoManager.getUserName(), userInfoManager.getToken(), videoId, packages, callBack);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Reached when the package request fails or replies with nothing.
                                // The token check only ever emits success, so it never leads here.
                                // The throwable's message becomes the ERROR result's message.
                                LogUtils.i(throwable.getMessage());
                                callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, throwable.getMessage()));
                            }
                        }
                );
    }

    public static void checkLiveValidity(final String sectionId, CheckValidityCallBack callBack){
        if (!UserInfoManager.getInstance().isLogined()){
            callBack.onResult(CheckValidityResult.FAILED);
            return;
        }
        // Same flow as the VOD check, but type 2 selects the live package request.
        checkTokenAndGetPakcagesOfVideo(sectionId, 2)
                .map(
                        new Function<List<String>, String>() {
                            @Override
                            public String apply(@NonNull List<String> strings) throws Exception {
                                return TextUtils.join(",", strings);
                            }
                        })
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String packages) throws Exception {
                                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                                // As in the VOD path, login is re-read because the token check may
                                // have logged the user out while the requests ran.
                                if (!UserInfoManager.getInstance().isLogined()){
                                    callBack.onResult(CheckValidityResult.FAILED);
                                    return;
                                }
                                checkLiveValidity(userInfoManager.getUserName(), userInfoManager.getToken(), sectionId, packages, callBack);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                LogUtils.i(throwable.getMessage());
                                callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, throwable.getMessage()));
                            }
                        }
                );
    }

    /**
     * Asks the server whether the section is valid for this user and these packages. A null reply
     * is ERROR with code 0110 and the empty-result text. Any errorcode other than "0", a null
     * errorcode included, is ERROR with that code and its mapped message. Errorcode "0" with auth
     * 1 is OK, and errorcode "0" with any other auth is FAILED.
     */
    public static void checkLiveValidity(String username, String token, String sectionId, String packageIds, final CheckValidityCallBack callBack){
        SenderManager.getTvSportsSender().sendGetLiveIsvalid(new HttpSenderCallback<VideoIsValid>() {
            @Override
            public void onSuccess(VideoIsValid videoIsValid) {
                if (videoIsValid == null){
                    callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getResultErrorString("0110", TVSportsUtils.getResultEmptyString())));
                } else if (!"0".equals(videoIsValid.getErrorcode())) {
                    LogUtils.i("checkLiveValidity onSuccess: " + videoIsValid.getErrorcode());
                    CheckValidityResult result = new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getResultErrorString("0110", videoIsValid.getErrorcode(), VideoIsValid.getErrorMsgOfErrorCode(videoIsValid.getErrorcode())));
                    callBack.onResult(result);
                } else if (videoIsValid.getAuth() == 1){
                    callBack.onResult(CheckValidityResult.OK);
                }else {
                    callBack.onResult(CheckValidityResult.FAILED);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                LogUtils.d("onFail()____");
                //所有异常都不提示VIP受限，统一去显示提示页面
                callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getNetErrorString("0110")));
            }
        }, username, token, sectionId, packageIds);
    }

    /**
     * Uses the same reply mapping as the live check, but sent through the VOD validity request. A
     * transport failure becomes ERROR with the network-error text for code 0110.
     */
    public static void checkVodValidity(String username, String token, String videoId, String packageIds, final CheckValidityCallBack callBack){
        SenderManager.getTvSportsSender().sendGetVodIsvalid(new HttpSenderCallback<VideoIsValid>() {
            @Override
            public void onSuccess(VideoIsValid videoIsValid) {
                if (videoIsValid == null){
                    callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getResultErrorString("0110", TVSportsUtils.getResultEmptyString())));
                } else if (!"0".equals(videoIsValid.getErrorcode())) {
                    LogUtils.i("checkVodValidity onSuccess: " + videoIsValid.getErrorcode());
                    CheckValidityResult checkValidityResult = new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getResultErrorString("0110", videoIsValid.getErrorcode(), VideoIsValid.getErrorMsgOfErrorCode(videoIsValid.getErrorcode())));
                    callBack.onResult(checkValidityResult);
                } else if (videoIsValid.getAuth() == 1){
                    callBack.onResult(CheckValidityResult.OK);
                }else {
                    callBack.onResult(CheckValidityResult.FAILED);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                LogUtils.d("onFail()____");
                callBack.onResult(new CheckValidityResult(CHECK_VALIDITY_ERROR, TVSportsUtils.getNetErrorString("0110")));
            }
        }, username, token, videoId, packageIds);
    }

    /**
     * Emits the content's package ids once both the package request and the token check have
     * finished. Type 0 selects the VOD package request, and any other value selects the live one.
     * A failed package request ends the Single with a Throwable whose message uses code 0503.
     */
    private static Single<List<String>> checkTokenAndGetPakcagesOfVideo(final String videoId, final int type){
        return Single.create(new SingleOnSubscribe<PackagesOfVideo>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<PackagesOfVideo> e) throws Exception {
                HttpSenderCallback<PackagesOfVideo> getPackagesCallback = new HttpSenderCallback<PackagesOfVideo>() {
                    @Override
                    public void onSuccess(PackagesOfVideo packagesOfVideo) {
                        // A null reply is reported as an error with code 0503 and the empty-result
                        // text.
                        if (packagesOfVideo == null){
                            e.onError(new Throwable(TVSportsUtils.getResultErrorString("0503", TVSportsUtils.getResultEmptyString())));
                        }
                        e.onSuccess(packagesOfVideo);
                    }

                    @Override
                    public void onFail(ErrorResponseModel errorResponseModel) {
                        LogUtils.i("getPackages onFail: " + errorResponseModel.getMessage());
                        e.onError(new Throwable(TVSportsUtils.getNetErrorString("0503")));
                    }
                };
                if (type == 0){
                    SenderManager.getTvSportsSender().getPackagesOfVod(getPackagesCallback, videoId);
                }else {
                    SenderManager.getTvSportsSender().getPackagesOfLive(getPackagesCallback, videoId);
                }
            }
        })
                .map(new Function<PackagesOfVideo, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull PackagesOfVideo packagesOfVideo) throws Exception {
                        // Each package id is turned into a string; for example, ids 12 and 40 give
                        // ["12", "40"]. A reply without a package list yields an empty list.
                        List<String> result = new ArrayList<String>();
                        if (packagesOfVideo != null && packagesOfVideo.getPackageList() != null){
                            for (PackagesOfVideo.PackageBriefInfo packageInfo : packagesOfVideo.getPackageList()) {
                                result.add(packageInfo.id + "");
                            }
                        }
                        return result;
                    }
                })
                .zipWith(createCheckTokenObservable(), new BiFunction<List<String>, String, List<String>>() {
                    // Zipping makes the result wait for the token check as well. The token result
                    // is only logged, and the package list passes through unchanged.
                    @Override
                    public List<String> apply(@NonNull List<String> strings, @NonNull String string) throws Exception {
                        LogUtils.i("zip with apply: " + string);
                        return strings;
                    }
                });
    }

    /**
     * Emits the token check's errorCode as a string. It emits "1" when nobody is logged in or the
     * request fails, so this Single never ends in an error and never fails the zip.
     */
    private static Single<String> createCheckTokenObservable(){
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull final SingleEmitter<String> e) throws Exception {
                if (!UserInfoManager.getInstance().isLogined()){
                    e.onSuccess("1");
                    return;
                }
                SenderManager.getTvSportsSender().sendCheckToken(new HttpSenderCallback<CheckTokenResult>() {
                    @Override
                    public void onSuccess(CheckTokenResult checkTokenResult) {
                        LogUtils.i("createCheckTokenObservable onSuccess: check token: " + checkTokenResult.errorCode);
                        // Any nonzero errorCode logs the user out through UserInfoFactory, built
                        // with the application context. The code is still emitted afterwards so
                        // the zip can complete.
                        if (checkTokenResult.errorCode != 0) {
                            String errorMessage = TVSportsUtils.formatMessage(checkTokenResult.message);
                            LogUtils.i(errorMessage);
                            UserInfoFactory userInfoFactory = new UserInfoFactory(CommonApplication.mContext);
                            userInfoFactory.logout();
                        }
                        e.onSuccess(checkTokenResult.errorCode + "");
                    }

                    @Override
                    public void onFail(ErrorResponseModel errorResponseModel) {
                        LogUtils.d("checkToken_onFail_" + errorResponseModel.getMessage());
                        e.onSuccess("1");
                    }
                }, UserInfoManager.getInstance().getUserName(), UserInfoManager.getInstance().getToken());
            }
        });

    }


}
