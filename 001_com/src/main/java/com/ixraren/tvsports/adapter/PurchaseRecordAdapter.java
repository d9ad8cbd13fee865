/*
 * Binds a list of purchase orders to striped rows in a D-pad-driven list. Each row shows the
 * order's date, first goods name, amount, order number, and a status label in a status color.
 * Focus drives the styling: gaining focus selects the background, brightens the text, shows the
 * focus view and starts the shimmer, and losing focus reverses each step. The key listener
 * consumes left and right presses, and down presses on the last row, and turns them into bounce
 * animations through dispatchNavigation. keyRepeating, focusHandled and navigationCount are
 * adapter-wide fields, shared by every row's listeners rather than kept per row.
 */
package com.ixraren.tvsports.adapter;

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
import com.ixraren.tvsports.model.PurchaseRecordDDPOSBean;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.Date;
import java.util.List;

public class PurchaseRecordAdapter extends RecyclerView.Adapter {
    
    private List<PurchaseRecordDDPOSBean.Order> orders;
    private OnItemFocusChangeListener focusListener;
    private OnItemClickListener clickListener;
    /**
     * Recomputed from the repeat count of every key event. A focus change that arrives during a
     * held key skips the solid highlight background.
     */
    private boolean keyRepeating;
    private boolean focusHandled;
    /**
     * Counts dispatchNavigation calls since the last reset; the first call in a sequence plays no
     * animation.
     */
    private int navigationCount;
    /**
     * The solid background applied on focus. It replaces the row's drawable until focus is lost
     * and the striped drawable is restored.
     */
    protected final int highlightColor = Color.parseColor("#328eff");
    protected Drawable darkBackground;
    protected Drawable brightBackground;

    public void setData(List<PurchaseRecordDDPOSBean.Order> orders) {
        this.orders = orders;
    }

    public PurchaseRecordAdapter(List<PurchaseRecordDDPOSBean.Order> orders,Context mContext) {
        this.orders = orders;
        // Both drawables are loaded once here and reused for every row.
        darkBackground = mContext.getResources().getDrawable(R.drawable.bg_item_dark);
        brightBackground = mContext.getResources().getDrawable(R.drawable.bg_item_bright);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPurchaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPurchaseViewHolder((PurchaseRecordViewHolder) holder, position);
    }

    public PurchaseRecordViewHolder createPurchaseViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_record_item_layout, parent, false);
        // Scales the inflated row once, at creation, so later binds reuse already-scaled views.
        SizeUtil.getInstance(parent.getContext()).scaleView(v);

        return new PurchaseRecordViewHolder(v);
    }

    public void bindPurchaseViewHolder(final PurchaseRecordViewHolder holder, final int position) {
        // The list is read directly, so setData must be followed by a notify call and orders
        // must not be null when counts or binds run.
        final PurchaseRecordDDPOSBean.Order order = orders.get(position);

        //设置item背景色
        if (position % 2 == 0) {
            holder.backgroundView.setBackgroundDrawable(brightBackground);
        } else {
            holder.backgroundView.setBackgroundDrawable(darkBackground);
        }
        // Clears any selected state a recycled row kept from having focus.
        holder.backgroundView.setSelected(false);

        //时间
        Date time = DateUtils2.parseDate(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        // createTime is parsed with the full date-time pattern, then reformatted as a date only,
        // with slashes.
        String timeStr = DateUtils2.formatDate(time, "yyyy/MM/dd");
        holder.timeView.setText(timeStr);
        AppLogger.logVerbose("PurchaseRecordViewHolder_______"+timeStr);

        // Each order needs at least one goods entry: only the first goods name is shown, and an
        // empty goods list makes get(0) throw.
        holder.nameView.setText(order.getGoods().get(0).getGoodsName());
        // The amount is shown followed by a space and the currency unit text.
        holder.priceView.setText(order.getPayAmount() + " 元");
        holder.orderNumView.setText(order.getOrderNo());
        // Status codes 0 to 4 map to fixed labels. Any other code sets empty text, so a recycled
        // row does not keep an earlier label.
        switch (order.getStatus()) {
            case 0:
                holder.stateView.setText("未支付");
                break;
            case 1:
                holder.stateView.setText("已完成");
                break;
            case 2:
                holder.stateView.setText("关闭");
                break;
            case 3:
                holder.stateView.setText("已退款");
                break;
            case 4:
                holder.stateView.setText("已支付未加权益");
                break;
            default:
                holder.stateView.setText("");
                break;
        }

        //重置字体颜色
        holder.updateStateColor(order.getStatus());


        // The focus view starts hidden on every bind; the focus listener shows it only while the
        // row has focus.
        holder.focusView.setVisibility(View.INVISIBLE);


        // item 焦点变化监听
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Listeners are set anew on each bind, so the position and order they capture belong
            // to the current bind.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 设置View选中，高亮文本颜色
                    holder.backgroundView.setSelected(true);
                    holder.highlightTextColors();

                    // show bounce focus view
                    holder.focusView.setVisibility(View.VISIBLE);

                    // The solid highlight is applied only when focus did not arrive during a
                    // repeating key.
                    if (!keyRepeating) {
                        if (holder.backgroundView != null) {
                            holder.backgroundView.setBackgroundColor(highlightColor);
                        }
                        focusHandled = true;
                    }
                    focusHandled = false;
                    // 开启闪光View动画
                    if (holder.shimmerView != null) {
                        holder.shimmerView.startShimmer();
                    }
                } else { // losing focus
                    // 重置字体颜色
                    holder.updateStateColor(order.getStatus());
                    // Restores the text colors through updateStateColor, then the striped drawable
                    // chosen by the parity of the captured position, undoing the solid highlight.
                    holder.backgroundView.setSelected(false);

                    holder.focusView.setVisibility(View.INVISIBLE);
                    if (holder.shimmerView != null) {
                        holder.shimmerView.stopShimmer();
                    }
                    if (position % 2 == 0) {
                        holder.backgroundView.setBackgroundDrawable(brightBackground);
                    } else {
                        holder.backgroundView.setBackgroundDrawable(darkBackground);
                    }
                }
                // The external listener runs after the adapter's own styling, on both gain and
                // loss.
                if (focusListener != null) {
                    focusListener.onItemFocusChange(v, hasFocus, holder);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogger.logVerbose("getRepeatCount()=" + event.getRepeatCount());
                // Every key event, down or up, updates the shared keyRepeating flag before
                // anything else reads it.
                keyRepeating = event.getRepeatCount() > 0;

                if (!keyRepeating && !focusHandled) {
                    AppLogger.logVerbose("show focus view");
                    holder.backgroundView.setBackgroundColor(highlightColor);
                }
                // For ACTION_DOWN, returning true consumes the key so focus stays on this row.
                // Returning false lets the RecyclerView's normal focus search move focus.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up on the first row is not consumed, so focus can leave the list upward.
                        if (position == 0) {
                            return false;
                        }
                    }
                    // Down on the last row is consumed and shown as a bounce instead of moving
                    // focus.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == orders.size() - 1) {
                            dispatchNavigation(event, 1, holder.itemView, holder.focusView);
                            return true;
                        }
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        if (getItemViewType(0) >= 5 && getItemViewType(0) <= 9) {
                            if (position == 1) {
                                keyRepeating = false;
                                return true;
                            }
                        } else {
                            if (position == 0) {
                                keyRepeating = false;
                                return true;
                            }
                        }
                    }
                    // Left and right are consumed on every row, so these keys never move focus
                    // sideways out of a row; they only trigger the bounce.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        dispatchNavigation(event, 2, holder.itemView, holder.focusView);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        dispatchNavigation(event, 4, holder.itemView, holder.focusView);
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Every key release resets BounceAnimHelper's press count.
                    BounceAnimHelper.getInstance().resetPressCount();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            return false;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Take a single right press. ACTION_DOWN calls dispatchNavigation with
                        // navigationCount 0, so nothing plays and the count becomes 1. ACTION_UP
                        // then calls it with 1, so the animation plays once, and the count is
                        // reset to 0 for the next press.
                        dispatchNavigation(event, 2, holder.itemView, holder.focusView);
                        navigationCount = 0;
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == orders.size() - 1) {
                            dispatchNavigation(event, 1, holder.itemView, holder.focusView);
                            navigationCount = 0;
                            return true;
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        dispatchNavigation(event, 4, holder.itemView, holder.focusView);
                        return true;
                    }
                }
                return false;
            }
        });
        /**
         * 点击事件监听
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder);
                }
            }

        });
    }

    /**
     * Plays the bounce only when navigationCount is already positive, then increments it. Holding
     * a key sends repeated ACTION_DOWN events, and each one after the first animates.
     */
    private void dispatchNavigation(KeyEvent event, int keyDown, View itemView, View focusView) {
        if (navigationCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, keyDown, itemView, focusView);
        }
        navigationCount++;
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }


    // 画面View布局控件
    public static class PurchaseRecordViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;//时间
        TextView nameView;//套餐名称
        TextView priceView;//价格
        TextView orderNumView;//订单号
        TextView stateView;//状态
        View backgroundView;
        public View focusView;
        public ShimmerView shimmerView;

        public PurchaseRecordViewHolder(View v) {
            super(v);
            timeView = (TextView) v.findViewById(R.id.time_view);
            nameView = (TextView) v.findViewById(R.id.name_view);
            priceView = (TextView) v.findViewById(R.id.price_view);
            orderNumView = (TextView) v.findViewById(R.id.order_num_view);
            stateView = (TextView) v.findViewById(R.id.state_view);

            backgroundView = v.findViewById(R.id.bg_view);

            focusView = v.findViewById(R.id.focus_view);
            shimmerView = (ShimmerView) v.findViewById(R.id.item_shimmer);
            // When DeviceUtil.isSpecialChannelC() is true the row is made non-focusable. It then
            // cannot take focus, so its focus and key listeners are not reached through focus.
            if (DeviceUtil.isSpecialChannelC()) {
                v.setFocusable(false);
            }

        }

        /**
         * Resets the four info texts to the unfocused color. The state text gets a per-status
         * color only for 0, 1 and 2; for any other status it keeps whatever color it already had.
         */
        public void updateStateColor(int state) {
            timeView.setTextColor(0xccf2f2f2);
            nameView.setTextColor(0xccf2f2f2);
            priceView.setTextColor(0xccf2f2f2);
            orderNumView.setTextColor(0xccf2f2f2);
            switch (state) {
                case 0://未支付
                    stateView.setTextColor(0xFFFFAA00);
                    break;
                case 1://已完成
                    stateView.setTextColor(0xFF6AAC3C);
                    break;
                case 2://关闭
                    stateView.setTextColor(0xFFFA6464);
                    break;
                case 3://已退款
                    break;
                case 4://已支付未加权益
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs on focus gain and gives all five texts, state included, a single color. That
         * replaces the status color until updateStateColor runs on focus loss.
         */
        public void highlightTextColors() {
            timeView.setTextColor(0xfff2f2f2);
            nameView.setTextColor(0xfff2f2f2);
            priceView.setTextColor(0xfff2f2f2);
            orderNumView.setTextColor(0xfff2f2f2);
            stateView.setTextColor(0xfff2f2f2);
        }


    }

    /**
     * Invoked from each row's focus listener after the adapter's styling; holder gives access to
     * that row's views.
     */
    public interface OnItemFocusChangeListener {
        public void onItemFocusChange(View v, boolean hasFocus, PurchaseRecordViewHolder holder);

    }

    public interface OnItemClickListener {
        public void onItemClick(View v, PurchaseRecordViewHolder holder);
    }
}
