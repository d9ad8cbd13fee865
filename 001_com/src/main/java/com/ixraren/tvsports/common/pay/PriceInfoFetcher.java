/*
 * Fetches price information for a VOD item, a live section or a package, and converts each server
 * response into a Product. The VOD and live entry points read the login state from UserInfoManager
 * and then send an asynchronous request through the shared sender. Each response is mapped to
 * exactly one PriceCallback call. A success returns a Product and the string "success". A failure
 * returns null and a formatted error carrying its own prefix: 0601 for VOD, 0602 for live and 0603
 * for packages. A malformed response and a request failure each produce their own message.
 */
package com.ixraren.tvsports.common.pay;

import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.PriceInfoLiveBean;
import com.ixraren.tvsports.model.PriceInfoVodBean;
import com.ixraren.tvsports.model.vip.PackageInfo;
import com.ixraren.tvsports.model.vip.ValidityData;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.ArrayList;
import java.util.List;

public class PriceInfoFetcher {
    /**
     * The user name is sent only when logged in, but the token is sent in either case.
     */
    public static void getVodPrice(String vodId, final PriceCallback callback) {
        UserInfoManager userInfoMgr = UserInfoManager.getInstance();
        String username = userInfoMgr.isLoggedIn() ? userInfoMgr.getUsername() : null;
        String token = userInfoMgr.getToken();
        requestVodPrice(vodId, username, token, callback);
    }

    public static void getLivePrice(String sectionId, final PriceCallback callback) {
        UserInfoManager userInfoMgr = UserInfoManager.getInstance();
        String username = userInfoMgr.isLoggedIn() ? userInfoMgr.getUsername() : null;
        String token = userInfoMgr.getToken();
        requestLivePrice(sectionId, username, token, callback);
    }

    /**
     * Finds the single price entry that matches both priceId and priceDetailId inside the
     * package's price list. The Product is reported even when no entry matches.
     */
    public static void getPackagePrice(final String contentId, final String priceId, final String priceDetailId, final PriceCallback callback) {
        TvSportsSenderProvider.getSender().getPackageInfo(new BaseCallback<PackageInfo>() {
            @Override
            public void onSuccess(PackageInfo packageInfo) {
                if (packageInfo == null) {
                    callback.onResult(null, TvSportsUtils.formatWrapped_error("0603", TvSportsUtils.getDataParseError()));
                } else {
                    // A response with success false maps its server error code to a message
                    // through PackageInfo before it is wrapped.
                    if (!packageInfo.success) {
                        callback.onResult(null, TvSportsUtils.formatLabeledWithRange_error("0603", "" + packageInfo.getErrorCode(), PackageInfo.getErrorMsgOfErrorCode(packageInfo.getErrorCode())));
                    } else {
                        // Package products use contentType 1, which isLive in Product reports as
                        // true.
                        Product product = new Product();
                        product.contentType = 1;
                        product.contentId = contentId;
                        product.title = packageInfo.data.packageName;
                        // cataId is converted with toString, so packageInfo.data.cataId must be
                        // non-null here.
                        product.cataId = packageInfo.data.cataId.toString();

                        PriceInfo priceInfo = new PriceInfo();
                        // Every entry is checked. If several match, the last one wins. If none
                        // match, priceInfo keeps its default fields and endTime stays 0.
                        for (ValidityData packagePrice : packageInfo.data.priceList) {
                            if (TextUtils.equals(priceId, packagePrice.getPrice_id()) && TextUtils.equals(priceDetailId, packagePrice.getPrice_detail_id())) {
                                priceInfo.originPrice = packagePrice.getOrigin_price();
                                priceInfo.price = packagePrice.getPrice();
                                priceInfo.priceId = priceId;
                                priceInfo.priceDetailId = priceDetailId;
                                priceInfo.type = "buy_package";
                                // The validity time is parsed with the pattern yyyy.MM.dd into
                                // epoch milliseconds.
                                product.endTime = DateUtils2.parseToMillis(packagePrice.getValidity_time(), "yyyy.MM.dd");
                            }
                        }

                        product.priceInfo = priceInfo;
                        callback.onResult(product, "success");
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                callback.onResult(null, TvSportsUtils.formatRequestFailed("0603"));
            }
        }, contentId, AppConstants.channel);
    }

    /**
     * Maps a VOD price response to a Product with one PriceInfo for each sell policy, in server
     * order.
     */
    private static void requestVodPrice(String vodId, String username, String token, final PriceCallback callback) {
        BaseCallback<PriceInfoVodBean> requestVodCallback = new BaseCallback<PriceInfoVodBean>() {
            @Override
            public void onSuccess(PriceInfoVodBean priceInfoVodBean) {
                AppLogger.logVerbose("getVodPrice onSuccess");
                if (priceInfoVodBean == null) {
                    callback.onResult(null, TvSportsUtils.formatWrapped_error("0601", TvSportsUtils.getDataParseError()));
                } else if (!"0".equals(priceInfoVodBean.getErrorcode())) {
                    callback.onResult(null, TvSportsUtils.formatLabeledWithRange_error("0601", priceInfoVodBean.getErrorcode(),
                            PriceInfoVodBean.getErrorMsgOfErrorCode(priceInfoVodBean.getErrorcode())));
                } else {
                    // A missing or empty sell-policy list is reported as an error even when the
                    // error code is "0".
                    if (priceInfoVodBean.getVodPriceInfo().getSellPolicy() != null && priceInfoVodBean.getVodPriceInfo().getSellPolicy().size() > 0) {
                        PriceInfoVodBean.VodPriceInfoBean vodPriceInfo = priceInfoVodBean.getVodPriceInfo();
                        Product product = new Product();
                        product.contentType = 0;
                        product.validateDuration = vodPriceInfo.getVodBuyTime();
                        product.title = vodPriceInfo.getTitle();
                        // The channel id is converted to a string and stored as contentId.
                        product.contentId = vodPriceInfo.getChannelId() + "";

                        product.priceList = new ArrayList<>();
                        for (PriceInfoVodBean.VodPriceInfoBean.SellPolicyBean sell : priceInfoVodBean.getVodPriceInfo().getSellPolicy()) {
                            PriceInfo priceInfo = new PriceInfo();
                            priceInfo.type = sell.getType();
                            // Only the first entry of each policy's price list is used; an empty
                            // or null list gives an empty string.
                            priceInfo.price = firstVodPrice(sell.getPriceList());
                            priceInfo.ticketNum = sell.getTicketNum();
                            product.priceList.add(priceInfo);
                        }

                        callback.onResult(product, "success");
                    } else {
                        callback.onResult(null, TvSportsUtils.formatWrapped_error("0601", "价格信息为空"));
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.logVerbose("onFail");


                callback.onResult(null, TvSportsUtils.formatRequestFailed("0601"));
            }
        };
        // The platform, version name and fixed app tag are sent as-is, with the login fields from
        // getVodPrice.
        TvSportsSenderProvider.getSender().sendGetVodPriceInfo(requestVodCallback, vodId, AppConstants.platform, AppConstants.mutationVersionName, "pptv.atv.sports", username, token);
    }

    /**
     * Same mapping as requestVodPrice, but it stores the section id and the user's purchase expiry
     * instead of a buy duration.
     */
    private static void requestLivePrice(String sectionId, String username, String token, final PriceCallback callback) {
        // With a null callback no request is sent at all.
        if (callback != null) {
            TvSportsSenderProvider.getSender().sendGetLivePriceInfo(new BaseCallback<PriceInfoLiveBean>() {
                @Override
                public void onSuccess(PriceInfoLiveBean priceInfoLiveBean) {
                    AppLogger.logVerbose("onSuccess");
                    if (priceInfoLiveBean == null) {
                        callback.onResult(null, TvSportsUtils.formatWrapped_error("0602", TvSportsUtils.getDataParseError()));
                    } else if (!"0".equals(priceInfoLiveBean.getErrorcode())) {
                        callback.onResult(null, TvSportsUtils.formatLabeledWithRange_error("0602", priceInfoLiveBean.getErrorcode(),
                                PriceInfoLiveBean.getErrorMsgOfErrorCode(priceInfoLiveBean.getErrorcode())));
                    } else {
                        if (priceInfoLiveBean.getLivePriceInfo().getSellPolicy() != null && priceInfoLiveBean.getLivePriceInfo().getSellPolicy().size() > 0) {
                            PriceInfoLiveBean.LivePriceInfoBean liveBuyInfo = priceInfoLiveBean.getLivePriceInfo();
                            Product product = new Product();
                            // Live products are tagged with contentType 0, the same as VOD, so
                            // Product.isVod is true and isLive is false for them.
                            product.contentType = 0;
                            product.liveSectionId = liveBuyInfo.getSectionId();
                            // endTime is taken directly from the server's purchase-validity value,
                            // with no parsing.
                            product.endTime = liveBuyInfo.getUserBuyedValidTime();
                            product.title = liveBuyInfo.getTitle();
                            product.priceList = new ArrayList<>();

                            for (PriceInfoLiveBean.LivePriceInfoBean.SellPolicyBean sell : priceInfoLiveBean.getLivePriceInfo().getSellPolicy()) {
                                PriceInfo priceInfo = new PriceInfo();
                                priceInfo.type = sell.getType();
                                priceInfo.price = firstLivePrice(sell.getPriceList());
                                priceInfo.ticketNum = sell.getTicketNum();
                                product.priceList.add(priceInfo);
                            }

                            callback.onResult(product, "success");
                        } else {
                            callback.onResult(null, TvSportsUtils.formatWrapped_error("0602", "价格信息为空"));
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModel) {
                    AppLogger.logVerbose("onFail");
                    callback.onResult(null, TvSportsUtils.formatRequestFailed("0602"));
                }
            }, sectionId, AppConstants.platform, AppConstants.mutationVersionName, "pptv.atv.sports", username, token);
        }
    }

    /**
     * Returns the first price of the list, or an empty string when the list is null or empty, so
     * PriceInfo.price is never null from this path.
     */
    private static String firstLivePrice(List<PriceInfoLiveBean.LivePriceInfoBean.SellPolicyBean.PriceListBean> priceList) {
        if (priceList != null && priceList.size() > 0) {
            return priceList.get(0).getPrice();
        }
        return "";
    }

    private static String firstVodPrice(List<PriceInfoVodBean.VodPriceInfoBean.SellPolicyBean.PriceListBean> priceList) {
        if (priceList != null && priceList.size() > 0) {
            return priceList.get(0).getPrice();
        }
        return "";
    }

    /**
     * product is non-null exactly when error is "success"; otherwise error holds the formatted
     * message.
     */
    public interface PriceCallback {
        void onResult(Product product, String error);
    }
}
