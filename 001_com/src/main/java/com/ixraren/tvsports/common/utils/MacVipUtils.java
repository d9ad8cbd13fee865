/*
 * Handles VIP benefits tied to the device's MAC addresses. checkVip joins the local MACs and asks
 * the sender whether they carry bound VIP; it calls HaveVipCallback only when the response reports
 * ok with a non-empty list. receiveMacVip turns chosen entries into a URL-encoded JSON array and
 * asks the sender to claim them for a user. showReceiveResult then splits the per-entry results
 * into claimed and failed lists and decides between a success dialog, a failure dialog or onNoVip.
 * The join helpers build the display text and the MAC parameter.
 */
package com.ixraren.tvsports.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.model.vip.ReceiveBindMacVipBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.ReceiveMacVipDialog;
import com.ixraren.tvsports.view.ReceiveMacVipFailDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绑定Mac的vip相关工具类
 */

public class MacVipUtils {
    /**
     * No request is made when no local MAC is found. The caller hears back only on a positive
     * result; failures, empty lists and non-ok responses produce no callback.
     */
    public static void checkVip(Context context, final HaveVipCallback callback) {
        String macAddress = joinLocalMacs(context, ",");
        if (!TextUtils.isEmpty(macAddress)) {
            TvSportsSenderProvider.getSender().getBindMacVipInfo(new BaseCallback() {
                @Override
                public void onSuccess(Object o) {
                    // This cast runs outside the try block below, so a wrong response type is not
                    // caught there.
                    handleBindMacVip((BindMacVipBean) o);
                }

                public void handleBindMacVip(BindMacVipBean bindMacVipBean) {
                    // A null at any level of the response ends the check silently. The catch also
                    // logs and swallows anything thrown by haveVip.
                    try {
                        if (bindMacVipBean != null) {
                            if (bindMacVipBean.responseData != null) {
                                // ok arrives as a string and is compared case-insensitively with
                                // "true".
                                if ("true".equalsIgnoreCase(bindMacVipBean.responseData.ok)) {
                                    // 获取数据成功
                                    if (bindMacVipBean.responseData.data != null) {
                                        if (bindMacVipBean.responseData.data.list != null && bindMacVipBean.responseData.data.list.size() > 0) {
                                            if (callback != null) {
                                                callback.haveVip(bindMacVipBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    AppLogger.logVerbose("MacVipUtil", error.message);
                }
            }, macAddress, "0");
        }
    }

    /**
     * Null entries are skipped, and each remaining entry becomes an object holding its ottCommId
     * and mac. Example: a list of two entries, one of them null, yields an array of one object.
     */
    public static void receiveMacVip(final Activity activity, final String userId, List<BindMacVipBean.DataBean.CommBean> commList, final MacVipCallback callback) {
        JsonArray jarray = new JsonArray();
        for (BindMacVipBean.DataBean.CommBean commBean : commList) {
            if (commBean != null) {
                JsonObject jObject = new JsonObject();
                jObject.addProperty("ottCommId", commBean.ottCommId);
                jObject.addProperty("mac", commBean.mac);
                jarray.add(jObject);
            }
        }
        // When nothing remains to claim, onNoVip is reported and no request is sent.
        if (jarray.size() == 0) {
            if (callback != null) {
                callback.onNoVip();
            }
        } else {
            String commListParam;
            try {
                // The JSON text is URL-encoded as UTF-8 because it travels as a request parameter.
                // If encoding fails, onNoVip is reported and no request is sent.
                commListParam = URLEncoder.encode(jarray.toString(), "utf-8");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (callback != null) {
                    callback.onNoVip();
                }
                return;
            }
            TvSportsSenderProvider.getSender().receiveBindMacVip(new BaseCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleReceiveBindMacVip((ReceiveBindMacVipBean) o);
                }

                public void handleReceiveBindMacVip(ReceiveBindMacVipBean receiveBindMacVipBean) {
                    // A dialog needs a live activity, so when the activity is null or finishing,
                    // onNoVip is reported instead of showing a result.
                    if (activity != null && !activity.isFinishing()) {
                        showReceiveResult(activity, receiveBindMacVipBean, callback);
                    } else {
                        if (callback != null) {
                            callback.onNoVip();
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    // A failed request is logged as an error and reported as onNoVip.
                    AppLogger.logError("MacVipUtil", error.message);
                    if (callback != null) {
                        callback.onNoVip();
                    }
                }
            }, userId, commListParam);
        }
    }

    /**
     * 显示领取结果
     */
    private static void showReceiveResult(Activity activity, final ReceiveBindMacVipBean receiveBindMacVipBean, final MacVipCallback callback) {
        // A missing response, missing responseData or a non-ok response is reported as onNoVip and
        // shows no dialog.
        if (receiveBindMacVipBean == null || receiveBindMacVipBean.responseData == null || !"true".equalsIgnoreCase(receiveBindMacVipBean.responseData.ok)) {
            // 获取数据失败，不显示弹窗
            if (callback != null) {
                callback.onNoVip();
            }
        } else {
            // 获取数据成功
            if (receiveBindMacVipBean.responseData.data == null || receiveBindMacVipBean.responseData.data.list == null || receiveBindMacVipBean.responseData.data.list.size() == 0) {
                // 没有数据，不显示弹窗
                if (callback != null) {
                    callback.onNoVip();
                }
            } else {
                // 有数据
                List<ReceiveBindMacVipBean.DataBean.CommBean> successList = new ArrayList<>();
                List<ReceiveBindMacVipBean.DataBean.CommBean> failList = new ArrayList<>();
                boolean ok;
                // An entry counts as claimed when ok is "true" or when its error code marks it as
                // already received. Example: entries [ok, already received, other error] give two
                // claimed and one failed, so the success dialog is shown.
                for (ReceiveBindMacVipBean.DataBean.CommBean commBean : receiveBindMacVipBean.responseData.data.list) {
                    ok = false;
                    if ("true".equalsIgnoreCase(commBean.ok)) {
                        // 成功
                        ok = true;
                    } else {
                        // 失败，需要判断是否是"已领取"的错误
                        if (commBean.error != null && "E0102020005".equals(commBean.error.errorCode)) {
                            //已领取
                            ok = true;
                        }
                    }
                    if (ok) {
                        // 领取成功，需要显示在成功common列表里面
                        successList.add(commBean);
                    } else {
                        // 领取失败，放入失败列表
                        failList.add(commBean);
                    }
                }

                // Claimed entries take priority: a mix of claimed and failed entries shows only
                // the success dialog, which lists the claimed names joined by "、". A list with
                // only failures shows the failure dialog with notice 1, the contact-service text.
                if (successList.size() > 0) {
                    // 有领取成功的，显示领取成功的弹窗
                    ReceiveMacVipDialog receiveMacVipDialog = new ReceiveMacVipDialog(activity);
                    receiveMacVipDialog.showReceiveSuccess(joinReceiveCommNames(successList, "、"));
                    if (callback != null) {
                        // onReceived fires when the success dialog is dismissed. The listener is
                        // attached before show, and only when a callback exists.
                        receiveMacVipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callback.onReceived(receiveBindMacVipBean);
                            }
                        });
                    }
                    receiveMacVipDialog.show();
                } else if (failList.size() > 0) {
                    // 有领取失败的，而且没有成功的，显示领取失败的弹窗
                    showReceiveFailDialog(activity, 1, callback);
                } else {
                    // 没有数据，不显示弹窗
                    if (callback != null) {
                        callback.onNoVip();
                    }
                }
            }
        }
    }

    /**
     * visibility picks the notice: 0 is the receive-later text, 1 is the contact-service text, and
     * any other value leaves it empty. Pressing confirm calls onConfirm before dismissing the
     * dialog.
     */
    public static void showReceiveFailDialog(Activity activity, int visibility, final MacVipCallback callback) {
        final ReceiveMacVipFailDialog receiveMacVipFailDialog = new ReceiveMacVipFailDialog(activity);
        String text = "";
        switch (visibility) {
            case 0:
                text = activity.getString(R.string.bind_mac_vip_receive_fail_notice_receive_later);
                break;
            case 1:
                text = activity.getString(R.string.bind_mac_vip_receive_fail_notice_contact_service);
                break;
            default:
                break;
        }
        receiveMacVipFailDialog.setNotice(text);
        receiveMacVipFailDialog.setConfirmListener(new ReceiveMacVipFailDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
                receiveMacVipFailDialog.dismiss();
            }
        });
        receiveMacVipFailDialog.show();
    }

    public interface HaveVipCallback {
        void haveVip(BindMacVipBean bindMacVipBean);
    }

    public interface MacVipCallback {
        void onReceived(ReceiveBindMacVipBean receiveMacVipBean);

        void onConfirm();

        void onNoVip();
    }

    /**
     * Returns null for a null or empty list. Entries with an empty name are skipped, and the
     * delimiter goes between names. Example: names A and B with "、" give "A、B".
     */
    public static String joinCommNames(List<BindMacVipBean.DataBean.CommBean> commList, String delimiter) {
        if(commList == null || commList.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator<BindMacVipBean.DataBean.CommBean> iter = commList.iterator(); iter.hasNext();) {
            BindMacVipBean.DataBean.CommBean commBean = iter.next();
            if (!TextUtils.isEmpty(commBean.commName)) {
                sb.append(commBean.commName);
                if (iter.hasNext()) {
                    sb.append(delimiter);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as joinCommNames, but reads the name under each entry's data, and entries
     * without data are skipped.
     */
    public static String joinReceiveCommNames(List<ReceiveBindMacVipBean.DataBean.CommBean> commList, String delimiter) {
        if(commList == null || commList.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator<ReceiveBindMacVipBean.DataBean.CommBean> iter = commList.iterator(); iter.hasNext();) {
            ReceiveBindMacVipBean.DataBean.CommBean commBean = iter.next();
            if (commBean.data != null && !TextUtils.isEmpty(commBean.data.commName)) {
                sb.append(commBean.data.commName);
                if (iter.hasNext()) {
                    sb.append(delimiter);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins the device's MAC addresses in iteration order. Example: two addresses with "," give
     * "m1,m2". No addresses give an empty string, which checkVip treats as having nothing to
     * query.
     */
    public static String joinLocalMacs(Context context, String delimiter) {
        String macs = "";
        for (Iterator<String> iter = NetworkUtils2.getMacAddresses(context).iterator(); iter.hasNext();) {
            String mac = iter.next();
            macs = macs.concat(mac);
            if (iter.hasNext()) {
                macs = macs.concat(delimiter);
            }
        }
        return macs;
    }
}
