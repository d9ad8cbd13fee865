/*
 * Decides whether a video may play. If the user is not logged in, it opens login first; otherwise
 * it runs an RxJava Single chain that asks PayValidityChecker for permission. When permission is
 * refused, the chain fetches the live or on-demand price and may also fetch the user's coupon
 * count. The chain ends in a code that handleCheckResult maps to one of three outcomes: finishing
 * with RESULT_OK, opening package selection, or opening the QR purchase screen. Every screen
 * opened from here reports back through onActivityResult, which reruns the whole check unless the
 * result was cancelled; onDestroy disposes the chain.
 */
package com.ixraren.tvsports.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.bip.FreeAdPrefs;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.pay.PayValidityChecker;
import com.ixraren.tvsports.common.pay.PriceInfoFetcher;
import com.ixraren.tvsports.common.pay.Product;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.vip.UserCouponCountBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.sn.ott.support.utils.MathUtils;
import com.sn.ott.support.utils.They;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

/**
 * 校验播放权限：未登录时先拉起登录；无权限时根据单场购买与优惠券情况，
 * 拉起包月选择页或购买二维码页；有权限时返回 RESULT_OK。
 */
public class CheckValidityActivity extends BaseActivity {

    /**
     * Request codes for the three screens this activity opens. onActivityResult treats all three
     * the same way and reruns the check, so their values only need to be distinct.
     */
    private static final int RQ_LOGIN = 0;
    private static final int RQ_BUY_SUBSCRIBE = 1;
    private static final int RQ_SELECT_PACKAGE = 2;

    /**
     * Shown again when the user retries, and hidden when the error dialog appears.
     */
    View loadingView;
    private String videoId;
    private boolean buySubscribe;
    private String videoType;
    private String sectionId;
    private String liveStartTime;
    /**
     * Subscription of the current check chain. It is overwritten on each run of checkValidityFlow
     * and disposed in onDestroy.
     */
    private Disposable validityDisposable;
    /**
     * Set by the last price fetch, even when the fetch returned null. startQRcodePage and
     * selectPackage read it, and they only run after a non-null product has passed through the
     * chain.
     */
    private Product product;
    /**
     * Becomes true once any opened screen has returned a result that was not cancelled. playVideo
     * then records the QR source in FreeAdPrefs.
     */
    private boolean resultReturned = false;
    private int markViewPosition;
    private boolean onDetailPage;

    public static void startCheckForResult(Activity activity, String videoId, int requestCode) {
        // An empty section id and type "0" send the price step to the on-demand lookup, because
        // only type "1" selects the live lookup.
        startForResult(activity, videoId, "", "0", requestCode);
    }

    private static void startForResult(Activity activity, String videoId, String sectionId, String type, int requestCode) {
        Intent intent = new Intent(activity, CheckValidityActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("video_type", type);
        intent.putExtra("section_id", sectionId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_check_validate, null));
        // Views are bound before the extras are read, so loadingView is set before any error
        // dialog or retry can use it.
        initViews();
        readIntentExtras();
        // Without a login the check waits. The RQ_LOGIN result arrives in onActivityResult, which
        // then starts checkValidityFlow.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            goLogin();
        } else {
            checkValidityFlow();
        }


    }

    /**
     * 检查播放权限；无权限时再查询价格信息与优惠券，决定跳转包月选择页或购买二维码页。
     */
    private void checkValidityFlow() {
        // The validity step emits 1 (may play) or 0 (refused). Only 0 goes on to the price and
        // coupon step, which turns it into 3 or 4, so handleCheckResult receives 1, 3 or 4 from
        // this chain.
        validityDisposable = createValidityObservable().flatMap(new Function<Integer, SingleSource<Integer>>() {
            @Override
            public SingleSource<Integer> apply(Integer result) {
                return result == 0 ? createCheckIsBuySingleObservable() : Single.just(result);
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer result) {
                AppLogger.logVerbose("CheckValidityActivity","subscribe----");
                onSubscribeSuccess(result);
            }

            private void onSubscribeSuccess(Integer integer) {
                handleCheckResult(integer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onSubscribeFailure(throwable);
            }

            // Errors from either step, such as the checker's error text or a failed price fetch,
            // end here and open the retry dialog.
            public void onSubscribeFailure(Throwable throwable) {
                AppLogger.logInfo("CheckValidityActivity", throwable.getMessage());
                AppLogger.logDebug("CheckValidityActivity", "final step: " + throwable.getMessage());
                showErrorDialog(throwable.getMessage());
            }
        });
    }

    /**
     * 检查播放权限
     */
    private Single<Integer> createValidityObservable() {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(final SingleEmitter<Integer> emitter) {
                PayValidityChecker.ValidityCallback validityCallback = new PayValidityChecker.ValidityCallback() {
                    @Override
                    public void onResult(PayValidityChecker.ValidityResult result) {
                        // Results that arrive after onDestroy has disposed the chain are dropped,
                        // so no screen or dialog opens for a destroyed activity.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        AppLogger.logError("check validity result code = " + result.resultCode);

                        // The checker's codes are swapped: checker 0 becomes an emitted 1, and
                        // checker 1 becomes an emitted 0. These are the values the flatMap in
                        // checkValidityFlow tests for.
                        switch (result.resultCode) {
                            case 0:
                                // 通过校验，可播放视频
                                emitter.onSuccess(1);
                                break;
                            case 1:
                                // 校验不通过，转入购买流程
                                emitter.onSuccess(0);
                                break;
                            case 2:
                                // 校验出错
                                String errorMsg = result.bundle.getString("error", "unknown error");
                                emitter.onError(new Throwable(errorMsg));
                                break;
                            default:
                                break;
                        }
                    }
                };
                // videoType is "-1" when the Intent that opened this activity had no type;
                // readIntentExtras sets that default.
                PayValidityChecker.getInstance().checkVideoValidity(getActivityContext(), videoId, sectionId,
                        videoType, validityCallback);
            }
        });
    }

    /**
     * 无播放权限
     * 1. 是否可单场购买；2. 是否有优惠券
     *
     * @return 3：包月，4：看单场
     */
    private Single<Integer> createCheckIsBuySingleObservable() {
        return Single.create(new SingleOnSubscribe<Product>() {
            @Override
            public void subscribe(final SingleEmitter<Product> emitter) {
                // Checking for disposal first means a disposed chain never starts a price request.
                if(emitter.isDisposed()) return;
                AppLogger.logVerbose("CheckValidityActivity", "createCheckIsBuySingleObservable-subscribe-="+emitter.isDisposed());
                PriceInfoFetcher.PriceCallback priceCallback = new PriceInfoFetcher.PriceCallback() {
                    @Override
                    public void onResult(Product product, String errorMsg) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        // The product is stored on the activity so that the screens opened after
                        // the chain receive the same Product.
                        CheckValidityActivity.this.product = product;
                        if (product == null) {
                            emitter.onError(new Throwable(errorMsg));
                        } else {
                            // The live start time from the Intent is copied onto the product
                            // before it moves on, so later screens get it along with the Product.
                            CheckValidityActivity.this.product.liveStartTime = liveStartTime;
                            emitter.onSuccess(product);
                        }
                    }
                };
                // Type "1" fetches the price by section id. Every other type, including the "-1"
                // default, fetches by video id.
                if (They.areEquals(videoType, "1")) {
                    PriceInfoFetcher.getLivePrice(sectionId, priceCallback);
                } else {
                    PriceInfoFetcher.getVodPrice(videoId, priceCallback);
                }
            }
        }).flatMap(new Function<Product, SingleSource<Boolean>>() {
            @Override
            public SingleSource<Boolean> apply(Product product) {
                // 判断是否可单场购买
                boolean buySingle = (product.getPurchaseFlags() & 1) == 1;
                // Bit 0 of the purchase flags decides the branch. With flags 3 (binary 11) the bit
                // is set and the coupon check runs. With flags 2 it is clear, and the result is
                // isBuyable() or the buySubscribe extra.
                if (buySingle) {
                    return checkCouponObservable(product);  // 如果可以单场观看，则需要判断优惠券
                } else {
                    return Single.just(product.isBuyable() || buySubscribe);
                }
            }
        }).map(new Function<Boolean, Integer>() {
            @Override
            public Integer apply(Boolean notHasCoupon) {
                AppLogger.logError("CheckValidityActivity", "check is buy single resultCode: " + notHasCoupon);
                // true maps to 4, the QR purchase page, and false maps to 3, package selection.
                // For example, flags without bit 0, with isBuyable() false and buySubscribe false,
                // give false and therefore 3.
                return !notHasCoupon ? 3 : 4;
            }
        });
    }

    /**
     * 判断用户的优惠券
     */
    private Single<Boolean> checkCouponObservable(final Product product) {
        Single<Boolean> checkCouponObserv;

        // The coupon query needs a logged-in user with a non-empty decoded username. Otherwise the
        // answer falls back to isPackageBuyable() alone, and buySubscribe is not considered.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            //未登录
            checkCouponObserv = Single.just(product.isPackageBuyable());
        } else {
            //获取用户的优惠券数量
            String username = UserInfoManager.getInstance().getDecodedUsername();
            if (TextUtils.isEmpty(username)) {
                checkCouponObserv = Single.just(product.isPackageBuyable());
            } else {
                StringBuffer waitSignStr = new StringBuffer();
                waitSignStr.append("OTT-sports").append("&").append(username).append("&").append(AppConstants.getSecret());
                // The request is signed with the MD5 hex of "OTT-sports&<username>&<secret>". The
                // same fixed source value and the same username are also passed to the call below.
                String sign = DigestUtils.md5Hex(waitSignStr.toString());
                checkCouponObserv = Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final SingleEmitter<Boolean> emitter) {
                        TvSportsSenderProvider.getSender().getUserCouponCount(new BaseCallback() {
                            @Override
                            public void onSuccess(Object resultData) {
                                UserCouponCountBean couponCount  = (UserCouponCountBean) resultData;
                                handleCouponCount(couponCount);
                            }

                            public void handleCouponCount(UserCouponCountBean couponCount) {
                                super.onSuccess(couponCount);
                                // ticketCount keeps its earlier value unless the response
                                // succeeded and carries data.
                                if (couponCount != null && couponCount.isSuccess() && couponCount.getData() != null) {
                                    product.ticketCount = couponCount.getData().getCount();
                                }

                                AppLogger.logVerbose("CheckUserCouponCount--ticketCount="+product.ticketCount+","+ product.getSportsTicketCount());

                                // A ticket counts only when the product needs at least one and the
                                // user holds enough. Needing 1 while holding 2 gives true; needing
                                // 0 gives false whatever the user holds.
                                boolean hasTicket = product.getSportsTicketCount() > 0 && product.getSportsTicketCount() <= product.ticketCount;
                                // Here true leads to the QR page (4). With usable tickets and
                                // buySubscribe false the result is false, which sends the user to
                                // package selection (3). buySubscribe true always leads to the QR
                                // page.
                                emitter.onSuccess((!hasTicket && product.isPackageBuyable()) || buySubscribe);
                            }

                            @Override
                            public void onFail(ErrorResponseModel model) {
                                super.onFail(model);
                                AppLogger.logVerbose("CheckUserCouponCount-onFail--->>>>>");
                                // A failed coupon query does not raise an error in the chain. It
                                // emits the same value as if the user held no ticket.
                                emitter.onSuccess(product.isPackageBuyable() || buySubscribe);
                            }
                        }, "OTT-sports", sign, username, "10");
                    }
                });
            }
        }
        return checkCouponObserv;
    }


    /**
     * @param resultCode 1:播放，2：登录，3：包月，4：看单场
     */
    private void handleCheckResult(int resultCode) {
        // Any code not listed is ignored, and the activity stays open with no screen opened.
        switch (resultCode) {
            case 3:
                selectPackage();
                break;
            case 4:
                startQRcodePage();
                break;
            case 2:
                goLogin();
                break;
            case 1:
                playVideo();
                break;

            default:
                break;
        }
    }

    private void startQRcodePage() {
        AppLogger.logError("CheckValidityActivity", "startQRcodePageForResult: mBuySubscribe: " + buySubscribe);
        // A subscriber request for a product that cannot be bought singly opens the subscribe
        // variant. Every other case, including users who are not subscribing, opens the
        // single-purchase variant.
        if (buySubscribe && !product.isBuyable()) {
            BaseProgramPayActivity.startSubscribeForResult(this, product, true, RQ_BUY_SUBSCRIBE);
        } else {
            BaseProgramPayActivity.startSingleBuyForResult(this, product, RQ_BUY_SUBSCRIBE);
        }
    }


    private void goLogin() {
        // The result of login comes back under RQ_LOGIN.
        LoginHelper.launchLoginForPurchase(this, RQ_LOGIN);
    }

    private void selectPackage() {
        // The package screen receives the product fetched by the chain, together with the ids and
        // the live start time from the Intent.
        SelectPackageActivity.startForProduct(this, videoId, sectionId, liveStartTime, product, videoType, RQ_SELECT_PACKAGE);
    }

    private void playVideo() {
        AppLogger.logError("CheckValidityActivity", "playVideo: mIsOnDetailPage: " + onDetailPage);
        // setQrSource is recorded only when playback was allowed after returning from login,
        // purchase or package selection. It is not recorded when playback was allowed on the first
        // check.
        if(resultReturned) {
            FreeAdPrefs.getInstance(this).setQrSource();
        }
        // The caller of startCheckForResult sees RESULT_OK only on this path. The cancel paths
        // remove the activity without setting a result here.
        setResult(RESULT_OK);
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logDebug("CheckValidityActivity", "check validity onActivityResult: resultCode： " + resultCode);
        // Cancelling any opened screen abandons the whole check.
        if (resultCode == RESULT_CANCELED) {
            ActivityStack.removeActivity(this);
            return;
        }
        switch (requestCode) {
            case RQ_LOGIN:
            case RQ_BUY_SUBSCRIBE:
            case RQ_SELECT_PACKAGE:
                // Any result that was not cancelled reruns the full check from the permission
                // step. This way PayValidityChecker confirms the new login or purchase before
                // playback starts.
                resultReturned = true;
                checkValidityFlow();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorDialog(final String msg) {
        loadingView.setVisibility(View.GONE);
        AppLogger.logDebug("CheckValidityActivity", "showDialog: " + msg);
        // Retry reruns the whole chain from the permission check, and cancel removes the activity.
        DialogUtils.showConfirmDialog(this, "付费信息获取失败，是否重试？", msg,
                "重试", "取消", new DialogUtils.SureCallback() {
                    @Override
                    public void onSure() {
                        showLoading();
                        checkValidityFlow();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        ActivityStack.removeActivity(CheckValidityActivity.this);
                    }
                }, -1);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        sectionId = intent.getStringExtra("section_id");
        videoType = intent.getStringExtra("video_type");
        // A missing type defaults to "-1", which sends the price fetch to the on-demand lookup.
        if (videoType == null) {
            videoType = "-1";
        }
        onDetailPage = intent.getBooleanExtra("on_detail_page", false);
        buySubscribe = intent.getBooleanExtra("buy_subscribe", false);
        liveStartTime = intent.getStringExtra("live_start_time");
        AppLogger.logDebug("CheckValidityActivity", "mLiveStartTime: " + liveStartTime);
        markViewPosition = intent.getIntExtra("mark_view_position", 0);
        // The ids and the parsed type are stored in AppCache, and clearSession removes them again
        // in onDestroy.
        AppCache.setSessionId(sectionId);
        AppCache.setServerTime(videoId);
        AppCache.setSelectedIndex(MathUtils.str2Int(videoType));
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading_view);
        SizeUtil.getInstance(this).adaptView(loadingView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCache.clearSession();
        // After disposal, any later emitter calls from pending callbacks are ignored.
        if(validityDisposable != null && !validityDisposable.isDisposed()) {
            validityDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.logDebug("CheckValidityActivity", "onBackPressed: ");
    }

    @Override
    protected boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every screen opened through this method from this activity gets from_buy_video set to
        // true. This includes screens opened through BaseProgramPayActivity with this activity as
        // the caller, and it replaces any value set earlier.
        if(intent!=null){
            intent.putExtra("from_buy_video", true);
        }
        super.startActivityForResult(intent, requestCode);
    }

}
