/*
 * Fetches purchase information for a VOD item, a live section or a package, and delivers it as a
 * Product through one callback. Each path checks the reply in steps: a null reply, a failed
 * status, and, for VOD and live, an empty sell policy list. On any of these it calls onSuccess
 * with a null product and an error string tagged 0601, 0602 or 0603, and a network failure gives
 * the network-error string for the same tag. Only a fully parsed reply yields a Product with the
 * message "success". For VOD and live, one PriceInfo is built per sell policy, priced from the
 * first entry of that policy's price list.
 */
package com.ixraren.tvsports.common.pay;

import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.TVSportsUtils;
import com.ixraren.tvsports.model.PriceInfoLiveBean;
import com.ixraren.tvsports.model.PriceInfoVodBean;
import com.ixraren.tvsports.model.vip.PackageInfo;
import com.ixraren.tvsports.model.vip.ValidityData;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;

import java.util.ArrayList;
import java.util.List;

public class GetProductInfoUtils {

    /**
     * Also used for failures: product is null and message holds the error text whenever the lookup
     * did not succeed.
     */
    public interface GetProductInfoCallBack{
        void onSuccess(Product product, String message);
    }
    public static final float PRICE_FREE = 0.0f;
    public static final float PRICE_INVALID = -1f;

    public static void getVodProductInfo(final String vodId, final GetProductInfoCallBack callback){
        UserInfoManager userManager = UserInfoManager.getInstance();
        // The user name is sent only when logged in and is null otherwise, while the stored token
        // is passed either way.
        String userName = userManager.isLogined() ? userManager.getUserName() : null;
        getVodProductInfo(vodId, userName, userManager.getToken(), callback);
    }

    public static void getLiveProductInfo(final String liveSectionId, final GetProductInfoCallBack callback) {
        UserInfoManager userManager = UserInfoManager.getInstance();
        String userName = userManager.isLogined() ? userManager.getUserName() : null;
        getLiveProductInfo(liveSectionId, userName, userManager.getToken(), callback);
    }

    /**
     * 获取套餐信息
     */
    public static void getPackageProductInfo(final String packageId, final String priceId, final String priceDetailId, final GetProductInfoCallBack callBack){
        // Looks up a package by id for the current channel. It picks the price entry whose price
        // id and price detail id both equal the given ones, compared with TextUtils.equals so two
        // nulls also match.
        SenderManager.getTvSportsSender().getPackageInfo(new HttpSenderCallback<PackageInfo>() {
            @Override
            public void onSuccess(PackageInfo packageInfo) {
                if (packageInfo == null){
                    callBack.onSuccess(null, TVSportsUtils.getResultErrorString("0603", TVSportsUtils.getResultEmptyString()));
                    return;
                }
                if (!packageInfo.success){
                    callBack.onSuccess(null, TVSportsUtils.getResultErrorString("0603", packageInfo.getErrorCode() + "", PackageInfo.getErrorMsgOfErrorCode(packageInfo.getErrorCode())));
                    return;
                }
                // Packages use contentType 1, while the VOD and live paths set 0.
                Product product = new Product();
                product.contentType = 1;
                product.contentId = packageId;
                product.title = packageInfo.data.packageName;
                PriceInfo temp = new PriceInfo();
                // The loop has no break, so when several entries match, the last one wins. When
                // none matches, the product keeps an empty PriceInfo and endTime is not set here.
                for (ValidityData validityData : packageInfo.data.priceList) {
                    if (TextUtils.equals(priceId, validityData.getPrice_id())
                            && TextUtils.equals(priceDetailId, validityData.getPrice_detail_id())){
                        temp.originalPrice = validityData.getOrigin_price();
                        temp.price = validityData.getPrice();
                        temp.priceId = priceId;
                        temp.priceDetailId = priceDetailId;
                        temp.sellType = "buy_package";
                        // The validity time is parsed as milliseconds using the pattern
                        // yyyy.MM.dd: a four-digit year, month and day separated by dots.
                        product.endTime = DateUtils.getTimeMillisFromString(validityData.getValidity_time(), "yyyy.MM.dd");
                    }
                }
                product.priceInfo = temp;
                callBack.onSuccess(product, "success");
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                callBack.onSuccess(null, TVSportsUtils.getNetErrorString("0603"));
            }
        }, packageId, UrlValue.sChannel);
    }



    /**
     * Requests VOD prices for the given id. The parameter is named channelId but receives the VOD
     * id from the public method. The product's contentId is taken from the channelId in the reply,
     * not from this argument.
     */
    private static void getVodProductInfo(final String channelId, String userName, String token, final GetProductInfoCallBack callback) {
        SenderManager.getTvSportsSender().sendGetVodPriceInfo(new HttpSenderCallback<PriceInfoVodBean>() {
            @Override
            public void onSuccess(PriceInfoVodBean priceInfo) {
                LogUtils.d("getVodPrice onSuccess");
                if(priceInfo == null) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0601", TVSportsUtils.getResultEmptyString()));
                    return;
                }
                if (!"0".equals(priceInfo.getErrorcode())) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0601", priceInfo.getErrorcode(), PriceInfoVodBean.getErrorMsgOfErrorCode(priceInfo.getErrorcode())));
                    return;
                }
                // A reply with errorcode "0" but no sell policies still counts as a failure, with
                // a message saying the price information is empty.
                if (priceInfo.getVodPriceInfo().getSellPolicy() == null || priceInfo.getVodPriceInfo().getSellPolicy().size() <= 0) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0601", "价格信息为空"));
                    return;
                }
                PriceInfoVodBean.VodPriceInfoBean priceInfoBean = priceInfo.getVodPriceInfo();
                Product product = new Product();
                product.contentType = 0;
                // validateDuration comes from the reply's VOD buy time. The VOD path sets no
                // endTime and no single priceInfo, only priceList.
                product.validateDuration = priceInfoBean.getVodBuyTime();
                product.title = priceInfoBean.getTitle();
                product.contentId = "" + priceInfoBean.getChannelId();
                product.priceList = new ArrayList<PriceInfo>();
                // One PriceInfo is added per sell policy, in reply order, each with its policy
                // type as sellType. For example, two policies give a priceList of two entries.
                for (PriceInfoVodBean.VodPriceInfoBean.SellPolicyBean sellPolicyBean : priceInfo.getVodPriceInfo().getSellPolicy()) {
                    PriceInfo priceInfo1 = new PriceInfo();
                    priceInfo1.sellType = sellPolicyBean.getType();
                    priceInfo1.price = getVodPrice(sellPolicyBean.getPriceList());
                    product.priceList.add(priceInfo1);
                }
                callback.onSuccess(product, "success");

            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                LogUtils.d("onFail");
                callback.onSuccess(null, TVSportsUtils.getNetErrorString("0601"));
            }
        }, channelId, UrlValue.sPlatform, UrlValue.sVersion, "pptv.atv.sports", userName, token);
    }

    private static void getLiveProductInfo( final String sectionId, String userName, String token, final GetProductInfoCallBack callback) {
        // With no callback the request is not sent at all; the VOD path has no such check.
        if (callback == null) {
            return;
        }
        // This request passes the fixed platform value "atv", whereas the VOD request passes
        // UrlValue.sPlatform.
        SenderManager.getTvSportsSender().sendGetLivePriceInfo(new HttpSenderCallback<PriceInfoLiveBean>() {
            @Override
            public void onSuccess(PriceInfoLiveBean priceInfo) {
                LogUtils.d("onSuccess");
                if (priceInfo == null) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0602", TVSportsUtils.getResultEmptyString()));
                    return;
                }
                if (!"0".equals(priceInfo.getErrorcode())) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0602", priceInfo.getErrorcode(), PriceInfoLiveBean.getErrorMsgOfErrorCode(priceInfo.getErrorcode())));
                    return;
                }
                if (priceInfo.getLivePriceInfo().getSellPolicy() == null || priceInfo.getLivePriceInfo().getSellPolicy().size() <= 0) {
                    callback.onSuccess(null, TVSportsUtils.getResultErrorString("0602", "价格信息为空"));
                    return;
                }
                PriceInfoLiveBean.LivePriceInfoBean livePriceInfo = priceInfo.getLivePriceInfo();
                Product product = new Product();
                product.contentType = 0;
                // Unlike the VOD path, the live product carries the section id and the end time of
                // the user's earlier purchase from the reply, and leaves contentId unset.
                product.liveSectionId = livePriceInfo.getSectionId();
                product.endTime = livePriceInfo.getUserBuyedValidTime();
                product.title = livePriceInfo.getTitle();
                product.priceList = new ArrayList<PriceInfo>();
                for (PriceInfoLiveBean.LivePriceInfoBean.SellPolicyBean sellPolicyBean : priceInfo.getLivePriceInfo().getSellPolicy()) {
                    PriceInfo priceInfo1 = new PriceInfo();
                    priceInfo1.sellType = sellPolicyBean.getType();
                    priceInfo1.price = getLivePrice(sellPolicyBean.getPriceList());
                    product.priceList.add(priceInfo1);
                }
                callback.onSuccess(product, "success");
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                LogUtils.d("onFail");
                callback.onSuccess(null, TVSportsUtils.getNetErrorString("0602"));
            }
        }, sectionId, "atv", UrlValue.sVersion, "pptv.atv.sports", userName, token);
    }


    /**
     * Returns the price of the first entry only; for example, a list of two entries yields the
     * first one's price. A null or empty list yields an empty string rather than null.
     */
    private static String getLivePrice(List<PriceInfoLiveBean.LivePriceInfoBean.SellPolicyBean.PriceListBean> priceListBeanList) {
        String price = "";
        if (priceListBeanList != null && priceListBeanList.size() > 0) {
            price = priceListBeanList.get(0).getPrice();
        }
        return price;
    }

    /**
     * Same first-entry rule as getLivePrice, applied to the VOD price bean type.
     */
    private static String getVodPrice(List<PriceInfoVodBean.VodPriceInfoBean.SellPolicyBean.PriceListBean> priceListBeanList) {
        String price = "";
        if (priceListBeanList != null && priceListBeanList.size() > 0) {
            price = priceListBeanList.get(0).getPrice();
        }
        return price;
    }

}
