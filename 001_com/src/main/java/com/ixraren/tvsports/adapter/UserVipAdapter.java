/*
 * Shows the user's VIP packages as rows in a RecyclerView, each with a position-based background,
 * logo, name, expiry date and an optional renewal label. bindItem sets click, focus and key
 * listeners on each row. A click opens the renewal purchase only while the label is visible; the
 * label's visibility comes either straight from the item or from the asynchronous checkRenewal
 * lookup. The key listeners of all rows share keyCount, keyRepeating and focusedByTouch, so edge
 * keys bounce only from the second dispatch on. focusedPackageId carries focus across rebinds: the
 * row whose package last had focus requests focus again when it is rebound.
 */
package com.ixraren.tvsports.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.vip.VIPPackageBean;
import com.ixraren.tvsports.model.vip.ValidityData;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserVipAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, indexed directly by adapter position; getItemCount and the last-row DOWN check
     * both read its size.
     */
    private List<AccountVipItem.ContentsBean> packages;
    protected OnItemKeyListener keyListener;
    private boolean pendingFocus = false;
    private Activity activity;
    /**
     * Package id of the row that last gained focus, or -1. bindItem compares each bound item with
     * it, re-requests focus on a match and then resets it to -1, so only one rebind restores
     * focus.
     */
    private int focusedPackageId = -1;
    protected float focusScale = 1.1f;
    protected float normalScale = 1.0f;
    /**
     * Solid color painted on focusView while a row has focus, replacing the alternating drawable.
     */
    protected final int focusColor = Color.parseColor("#328eff");
    /**
     * Two shared drawables chosen by position parity: even rows get brightBackground and odd rows
     * get darkBackground, both in bindItem and when a row loses focus.
     */
    protected Drawable darkBackground;
    protected Drawable brightBackground;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to VipItemViewHolder holds at every
        // position.
        bindItem((VipItemViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Delegates to unbindItem, which hides the renewal label so a recycled row starts without
        // it.
        unbindItem((VipItemViewHolder) holder);
    }

    /**
     * Keeps the list as given and loads both background drawables once; the activity is also the
     * context for click statistics and the pay launcher.
     */
    public UserVipAdapter(List<AccountVipItem.ContentsBean> packages, Activity activity) {
        this.packages = packages;
        this.activity = activity;
        darkBackground = this.activity.getResources().getDrawable(R.drawable.bg_item_dark);
        brightBackground = this.activity.getResources().getDrawable(R.drawable.bg_item_bright);
    }

    /**
     * Replaces the list reference only; no notify call is made here, so the caller has to notify
     * the RecyclerView itself.
     */
    public void setPackages(List<AccountVipItem.ContentsBean> packages) {
        this.packages = packages;
    }

    private OnItemFocusListener focusListener;

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        focusListener = listener;
    }

    /**
     * Inflates the row without attaching it and lets SizeUtil scale the view before wrapping it;
     * viewType is ignored, so every row uses the same layout.
     */
    public VipItemViewHolder createHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflate = LayoutInflater.from(ctx);
        View view = inflate.inflate(R.layout.item_user_detail_vip, parent, false);
        SizeUtil.getInstance(parent.getContext()).scaleView(view);
        VipItemViewHolder holder = new VipItemViewHolder(view);
        return holder;
    }

    /**
     * Fills the row from the item at this position and installs listeners that capture both the
     * position and the item.
     */
    public void bindItem(final VipItemViewHolder holder, final int position) {

        // The unfocused look is reset on every bind because a recycled view may still carry the
        // focus styling of another row.
        if (position % 2 == 0) {
            holder.focusView.setBackgroundDrawable(brightBackground);
        } else {
            holder.focusView.setBackgroundDrawable(darkBackground);
        }
        holder.focusView.setSelected(false);
        holder.focusBorder.setVisibility(View.INVISIBLE);


        final AccountVipItem.ContentsBean item = packages.get(position);
        // The item is stored as the label's tag. The focus listener reads it back, and
        // checkRenewal compares it with its own item to tell whether the view has since been
        // rebound.
        holder.renewView.setTag(item);

        if (item.getLogoUrl() != null) {
            String coverUrl = "http://images.cdn.example/" + item.getLogoUrl();
            holder.coverImage.setImageUrlWithoutPlaceholder(coverUrl);
        }

        holder.nameView.setText(item.getPackageName());

        // validDate is parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted as year 年 month
        // 月 day 日 for the expiry text.
        String dateStr = item.getValidDate();
        String expireDate = DateUtils2.formatDate(DateUtils2.parseDate(dateStr, "yyyy-MM-dd HH:mm:ss"), " yyyy 年 MM 月 dd 日");

        holder.timeView.setText("有效期至" + expireDate);


        // package 175 is never checked online for renewal
        if (item.isUpdateRenewal() && item.getPackageId() != 175) {
            holder.renewView.setVisibility(View.INVISIBLE);
            // The package id and the expiry are both sent as strings, the expiry as epoch
            // milliseconds.
            checkRenewal(holder.renewView, item, String.valueOf(item.getPackageId()), "" + DateUtils2.parseToMillis(dateStr, "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.renewView.setVisibility(item.getIsRenewal() ? View.VISIBLE : View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current visibility is the gate, so a row whose label is hidden,
                // including one whose check has not answered yet, ignores clicks.
                if (holder.renewView.getVisibility() == View.VISIBLE) {
                    AppLogger.logVerbose("跳转到续费选择时长界面");
                    Map<String, String> params = new HashMap<>();
                    params.put("packagedid", String.valueOf(item.getPackageId()));
                    ClickStatistics.sendClickEvent(activity, "个人中心-订购记录页", "", "90000114", params);
                    GoodsPayLauncher.launchOnePackage(activity, String.valueOf(item.getPackageId()), 100);
                }
            }
        });


        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The focused package id is recorded so that a later rebind of the same
                    // package can take focus back.
                    AccountVipItem.ContentsBean renewTag = (AccountVipItem.ContentsBean) holder.renewView.getTag();
                    focusedPackageId = renewTag.getPackageId();
                    holder.focusBorder.setVisibility(View.VISIBLE);
                    holder.focusView.setSelected(true);
                    holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.white_f2f2f2));
                    holder.timeView.setTextColor(holder.timeView.getContext().getResources().getColor(R.color.white_f2f2f2));
                    holder.renewView.setTextColor(holder.renewView.getContext().getResources().getColor(R.color.white_f2f2f2));
                    // While a key is held down (repeat count above zero), the solid focus color is
                    // not applied here; the key listener applies it when a non-repeated key
                    // arrives.
                    if (!keyRepeating) {
                        if (holder.focusView != null) {
                            holder.focusView.setBackgroundColor(focusColor);
                        }
                        focusedByTouch = true;
                    }
                    focusedByTouch = false;
                    holder.shimmerView.startShimmer();
                } else {
                    // Losing focus restores the dimmed text colors and the parity-based drawable,
                    // and stops the shimmer.
                    holder.focusBorder.setVisibility(View.INVISIBLE);
                    holder.focusView.setSelected(false);
                    holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.white_f2f2f2_80));
                    holder.timeView.setTextColor(holder.timeView.getContext().getResources().getColor(R.color.white_f2f2f2_80));
                    holder.renewView.setTextColor(holder.renewView.getContext().getResources().getColor(R.color.white_f2f2f2_80));
                    if (position % 2 == 0) {
                        holder.focusView.setBackgroundDrawable(brightBackground);
                    } else {
                        holder.focusView.setBackgroundDrawable(darkBackground);
                    }
                    holder.shimmerView.stopShimmer();
                }
                // The outside listener is told after the row has restyled itself, on both gain and
                // loss.
                if (focusListener != null) {
                    focusListener.onItemFocus(v, hasFocus, holder);
                }

            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogger.logVerbose("getRepeatCount()=" + event.getRepeatCount());
                // Updated on every key event, before the focus move the event may cause, so the
                // next row's onFocusChange can see whether the key is being held.
                keyRepeating = event.getRepeatCount() > 0;
                if (!keyRepeating && !focusedByTouch) {
                    AppLogger.logVerbose("show focus view");
                    holder.focusView.setBackgroundColor(focusColor);
                }

                // Edge keys are consumed, so focus does not leave the list upward from the first
                // row, downward from the last row, or to the right; dispatchKey bounces them in
                // directions 3, 1 and 2.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                        dispatchKey(event, 3, holder.itemView, holder.focusBorder);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == packages.size() - 1) {
                        dispatchKey(event, 1, holder.itemView, holder.focusBorder);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                            && ((getItemViewType(0) >= 5 && getItemViewType(0) <= 9 && position == 1) || position == 0)) {
                        keyRepeating = false;
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        dispatchKey(event, 2, holder.itemView, holder.focusBorder);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        keyCount = 0;
                        if (keyListener != null) {
                            return keyListener.onItemKey(v, keyCode, event);
                        }
                        return true;
                    }

                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    BounceAnimHelper.getInstance().resetPressCount();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                        dispatchKey(event, 3, holder.itemView, holder.focusBorder);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        dispatchKey(event, 2, holder.itemView, holder.focusBorder);
                        keyCount = 0;
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == packages.size() - 1){
                        dispatchKey(event, 1, holder.itemView, holder.focusBorder);
                        keyCount = 0;
                        return true;
                    }
                }
                return false;
            }
        });

        // Focus is requested in a posted runnable so it runs after this bind returns; clearing
        // focusedPackageId first stops later binds of the same package from taking focus again.
        if (item.getPackageId() == focusedPackageId) {
            focusedPackageId = -1;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.requestFocus();
                }
            });

        }
    }
    /**
     * Shared by all rows: the number of dispatchKey calls since the last reset by LEFT or by a
     * RIGHT or last-row DOWN release.
     */
    private int keyCount;
    /**
     * True while the latest key event had a repeat count above zero.
     */
    private boolean keyRepeating;
    private boolean focusedByTouch;

    // direction: 1 bottom, 2 right, 3 top; the first key press is skipped
    private void dispatchKey(KeyEvent event, int direction, View itemView, View focusView) {
        if (keyCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, direction, itemView, focusView);
        }
        keyCount++;
    }


    /**
     * Calls the base onViewRecycled directly rather than this class's override, which would call
     * back into unbindItem.
     */
    public void unbindItem(VipItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.renewView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    public void setOnItemKeyListener(OnItemKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * Receives DPAD_LEFT key-down events; its return value becomes the row's onKey result.
     */
    public interface OnItemKeyListener {
        boolean onItemKey(View view, int keyCode, KeyEvent event);
    }

    /**
     * Called on every focus gain and loss of a row, after the row's own styling.
     */
    public interface OnItemFocusListener {
        void onItemFocus(View view, boolean hasFocus, VipItemViewHolder holder);
    }


    public static class VipItemViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView coverImage;
        TextView nameView;
        TextView timeView;
        TextView renewView;
        public View focusBorder;
        ShimmerView shimmerView;
        public View focusView;

        public VipItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (AsyncImageView) itemView.findViewById(R.id.iv_icon_vip);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_vip);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_vip);
            renewView = (TextView) itemView.findViewById(R.id.tv_renew_vip);
            focusBorder = itemView.findViewById(R.id.border_view);
            shimmerView = (ShimmerView) itemView.findViewById(R.id.shimmer);
            focusView = itemView.findViewById(R.id.focus_view);
            // On the channel matched by isSpecialChannelC the row is made non-focusable, so it
            // cannot take DPAD focus and its focus and key listeners do not fire.
            if (DeviceUtil.isSpecialChannelC()) {
                itemView.setFocusable(false);
            }
        }
    }

    /**
     * Asks the sender for the package's price list by pack id, expiry millis and channel, then
     * sets the item's renewal flag from the reply. The label is changed only if its tag is still
     * this item, because the holder may have been rebound while the request was in flight.
     */
    private void checkRenewal(final View renewView, final AccountVipItem.ContentsBean item, final String thirdPackId, final String effectiveTime) {
        AppLogger.logVerbose("getVIPPackageById---thirdPackId=" + thirdPackId + ",effectiveTime=" + effectiveTime);
        TvSportsSenderProvider.getSender().getVIPPackageById(new BaseCallback<VIPPackageBean>() {

            @Override
            public void onSuccess(VIPPackageBean result) {
                AppLogger.logVerbose("getVIPPackageById-onSuccess-result=" + result + ",thirdPackId=" + thirdPackId);
                if (renewView == null || result == null) {
                    return;
                }
                boolean viewExists = renewView.getTag() == item;
                if (!viewExists) {
                    AppLogger.logVerbose("getVIPPackageById---(view.getTag() != item)");
                }
                AppLogger.logVerbose("getVIPPackageById-onSuccess-result.isSuccess=" + result.isSuccess());
                if (result.isSuccess() && result.getData() != null) {
                    List<ValidityData> prices = result.getData().getPrice_list();
                    AppLogger.logVerbose("getVIPPackageById-onSuccess-prices.size=" + (prices == null ? null : prices.size()));
                    // Renewal is offered when the validity end of any price, parsed as yyyy.MM.dd,
                    // falls later than the item's expiry. An empty or null list, or an
                    // unsuccessful response, marks the item as not renewable.
                    if (prices != null && prices.size() > 0) {
                        boolean valid = false;
                        for (ValidityData price : prices) {
                            long expire = DateUtils2.parseToMillis(item.getValidDate(), "yyyy-MM-dd HH:mm:ss");
                            long vipEndTime = DateUtils2.parseToMillis(price.getValidity_time(), "yyyy.MM.dd");
                            if (expire < vipEndTime) {
                                valid = true;
                            }
                        }
                        if (valid) {
                            if (viewExists) {
                                renewView.setVisibility(View.VISIBLE);
                            }
                            item.setIsRenewal();
                        } else {
                            if (viewExists) {
                                renewView.setVisibility(View.INVISIBLE);
                            }
                            item.setNotRenewal();
                        }
                    } else {
                        if (viewExists) {
                            renewView.setVisibility(View.INVISIBLE);
                        }
                        item.setNotRenewal();
                    }
                } else {
                    AppLogger.logVerbose("getVIPPackageById-onSuccess-result.getCode=" + result.getCode() + ":" + result.getMsg());
                    if (viewExists) {
                        renewView.setVisibility(View.INVISIBLE);
                    }
                    item.setNotRenewal();
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose("getVIPPackageById-onFail-error=" + error.getMessage());
                if (renewView != null) {
                    renewView.setVisibility(View.INVISIBLE);
                }
            }
        }, thirdPackId, effectiveTime, AppConstants.channel);
    }

}
