/*
 * Shows a TV list of the user's VIP packages, each with a logo, name, valid-until date and a
 * renewal badge. For rows flagged for update, the badge is hidden until a server price lookup
 * decides whether any offer runs past the package's current end date. Clicking a row opens the
 * renewal screen only while its badge is visible. mFocusedPosition carries remote-control focus
 * across rebinds: focus changes record it, and the next bind of that position requests focus once
 * and clears it.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.VIPValidityActivity;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.vip.VIPPackageBean;
import com.ixraren.tvsports.model.vip.ValidityData;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.Date;
import java.util.List;

public class AccountVipAdapter extends RecyclerView.Adapter<AccountVipAdapter.AccountVipViewHolder> {
    private List<AccountVipItem.ContentsBean> mAccountVips;
    private Context mContext;
    /**
     * Applied to every row view on bind.
     */
    private boolean mItemFocusable = false;
    /**
     * Position that should regain focus on the next bind; -1 means none.
     */
    private int mFocusedPosition = -1;

    public AccountVipAdapter(List<AccountVipItem.ContentsBean> maccountVips, Context context) {
        mAccountVips = maccountVips;
        this.mContext = context;
    }

    public void setmFocusedPosition(int mFocusedPosition) {
        this.mFocusedPosition = mFocusedPosition;
    }

    public int getmFocusedPosition() {
        return mFocusedPosition;
    }

    /**
     * Rebinds all rows so the new focusability reaches views already on screen.
     */
    public void setItemFocusable(boolean itemFocusable) {
        mItemFocusable = itemFocusable;
        notifyDataSetChanged();
    }

    /**
     * Only replaces the list; the caller must notify the adapter before the rows redraw.
     */
    public void setmAccountVips(List<AccountVipItem.ContentsBean> maccountVips) {
        mAccountVips = maccountVips;
    }

    @Override
    public AccountVipViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_vip, viewGroup, false);
        // Rescales the inflated layout's sizes for the current screen.
        SizeUtil.getInstance(viewGroup.getContext()).resetViewWithScale(itemView);
        return new AccountVipViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AccountVipViewHolder accountVipViewHolder, int i) {
        accountVipViewHolder.itemView.setFocusable(mItemFocusable);

        final AccountVipItem.ContentsBean item = mAccountVips.get(i);

        if (item.getLogoUrl() != null) {
            // The stored logo is a relative path joined to a fixed image host. With no logo path,
            // the icon is left untouched.
            String logoUrl = "http://img.media.example/" + item.getLogoUrl();
            accountVipViewHolder.iconView.setImageUrl(logoUrl);
        }
        accountVipViewHolder.nameView.setText(item.getPackageName());

        String src = item.getValidDate();
        // "yyyy-MM-dd HH:mm:ss" is parsed and shown as a Chinese year-month-day date.
        Date date = DateUtils.stringToDate(src, "yyyy-MM-dd HH:mm:ss");
        String validDateTime = DateUtils.dateToString(date, "yyyy年MM月dd日");
        accountVipViewHolder.timeView.setText("会员有效期至：" + validDateTime);

        // Rows flagged for update hide the badge and ask the server, passing the valid date as a
        // millisecond string. Other rows show the badge from the item's stored renewal flag.
        if (item.isUpdateRenewal()) {
            accountVipViewHolder.stateView.setVisibility(View.INVISIBLE);
            getVIPPackageById(accountVipViewHolder.stateView, item, String.valueOf(item.getPackageId()), DateUtils.getTimeMillisFromString(src, "yyyy-MM-dd HH:mm:ss") + "");
        } else {
            accountVipViewHolder.stateView.setVisibility(item.getIsRenewal()? View.VISIBLE: View.INVISIBLE);
        }

        accountVipViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge's visibility is the gate, so rows whose badge is hidden ignore clicks.
                if (accountVipViewHolder.stateView.getVisibility() == View.VISIBLE) {
                    LogUtils.d("跳转到续费选择时长界面");
                    startByPackageIdForResult(mContext, String.valueOf(item.getPackageId()), item.getPackageName());
                }
            }

        });

        accountVipViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountVipViewHolder.nameView.setSelected(true);
                    // The holder's layout position is recorded so focus can be restored after a
                    // data refresh.
                    mFocusedPosition = accountVipViewHolder.getLayoutPosition();
                } else {
                    accountVipViewHolder.nameView.setSelected(false);
                }
            }
        });
        // Focus is restored once and then cleared, so later binds of this position don't steal
        // focus.
        if (i == mFocusedPosition) {
            mFocusedPosition = -1;
            accountVipViewHolder.itemView.requestFocus();
        }
    }

    @Override
    public void onViewRecycled(AccountVipViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder starts with the badge hidden, so a stale badge is not shown before the
        // next bind decides.
        holder.stateView.setVisibility(View.INVISIBLE);
    }

    /**
     * view is the row's badge, and item is updated with the outcome so its stored renewal flag
     * reflects the server answer.
     */
    private void getVIPPackageById(final View view, final AccountVipItem.ContentsBean item, final String thirdPackId, String effectiveTime) {
        LogUtils.d("getVIPPackageById---thirdPackId=" + thirdPackId + ",effectiveTime=" + effectiveTime);
        SenderManager.getTvSportsSender().getVIPPackageById(new HttpSenderCallback<VIPPackageBean>() {
            @Override
            public void onSuccess(VIPPackageBean result) {
                LogUtils.d("getVIPPackageById-onSuccess-result=" + result + ",thirdPackId=" + thirdPackId);
                if (view == null) {
                    return;
                }
                LogUtils.d("getVIPPackageById-onSuccess-result.isSuccess=" + result.isSuccess());
                if (result.isSuccess() && result.getData() != null) {
                    VIPPackageBean.DataBean data = result.getData();
                    List<ValidityData> prices = data.getPrice_list();
                    LogUtils.d("getVIPPackageById-onSuccess-prices.size=" + (prices == null ? null : prices.size()));
                    // The badge shows if at least one price's validity date is later than the
                    // item's end. For example, an item ending at 1000 ms and prices at 800 and
                    // 2000 ms set flag to true because of the second price.
                    if (prices != null && prices.size() > 0) {
                        boolean flag = false;
                        for (ValidityData price : prices) {
                            long itemTime = DateUtils.getTimeMillisFromString(item.getValidDate(), "yyyy-MM-dd HH:mm:ss");
                            // Price dates use the "yyyy.MM.dd" format, unlike the item's
                            // date-and-time format.
                            long priceTime = DateUtils.getTimeMillisFromString(price.getValidity_time(), "yyyy.MM.dd");

                            if (itemTime < priceTime) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            view.setVisibility(View.VISIBLE);
                            item.setIsRenewal();
                        } else {
                            view.setVisibility(View.INVISIBLE);
                            item.setNotRenewal();
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE);
                        item.setNotRenewal();
                    }
                } else {
                    // A response that is not successful, or has no data, hides the badge and marks
                    // the item as not renewable.
                    LogUtils.d("getVIPPackageById-onSuccess-result.getCode=" + result.getCode() + ":" + result.getMsg());
                    view.setVisibility(View.INVISIBLE);
                    item.setNotRenewal();
                }

            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // A failed request hides the badge but leaves the item's renewal state unchanged.
                LogUtils.d("getVIPPackageById-onFail-error=" + error.getMessage());
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }, thirdPackId, effectiveTime, UrlValue.sChannel);
    }

    /**
     * Opens the validity screen with the package id and a fixed second argument of "1".
     */
    private static void startByPackageIdForResult(Context context, String thitdPid, String packageName) {
        VIPValidityActivity.startByPackageId(context, thitdPid, "1");

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mAccountVips.size();
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    public static class AccountVipViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView stateView;

        public AccountVipViewHolder(View itemView) {
            super(itemView);
            iconView = (AsyncImageView) itemView.findViewById(R.id.iv_icon_vip);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_vip);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_vip);
            stateView = (TextView) itemView.findViewById(R.id.tv_renew_vip);
        }
    }
}
