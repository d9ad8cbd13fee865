/*
 * Binds watching-stamp coupon entries from WatchingStampsResult into item_watching_stamps tiles,
 * through a BaseRecyclerAdapter with auto focus switched on. StampViewHolder fills the name,
 * validity, specification, icon and a status-or-value label, and styles the label with a custom
 * font and a 元 suffix when the text is longer than three characters.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.TypefaceManager;
import com.ixraren.tvsports.model.vip.WatchingStampsResult;
import com.ixraren.tvsports.widget.ShimmerView;

public class WatchingStampsAdapter extends BaseRecyclerAdapter {

    /**
     * Context for image loading, the default icon drawable and the typeface lookup in
     * StampViewHolder.
     */
    private Context context3;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WatchingStampsAdapter(Context context, ItemClickListener listener) {
        super(context,listener);
        this.context3 = context;
        setAutoFocusEnabled(true);
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the base class's inflater field; viewType is ignored, so every tile uses the same
        // layout.
        View v = inflater.inflate(R.layout.item_watching_stamps, parent, false);
        StampViewHolder holder = new StampViewHolder(v);
        return holder;
    }

    /**
     * Typed holder: bindView receives the coupon list entry directly.
     */
    public class StampViewHolder extends AdapterViewHolder<WatchingStampsResult.ResponseDataBean.DataBean.ListBean> {
        private TextView nameView;
        private TextView dateView;
        private TextView tipView;
        private TextView statusView;
        private ImageView iconView;
        private ShimmerView shimmerView;

        public StampViewHolder(View itemView) {
            super(itemView);
            focusedView = itemView.findViewById(R.id.focus_border);
            shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
            nameView = (TextView) itemView.findViewById(R.id.ticket_name);
            dateView = (TextView) itemView.findViewById(R.id.ticket_date);
            tipView = (TextView) itemView.findViewById(R.id.ticket_tips);
            statusView = (TextView) itemView.findViewById(R.id.ticket_status);
            iconView = (ImageView) itemView.findViewById(R.id.ticket_img);

        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(WatchingStampsResult.ResponseDataBean.DataBean.ListBean bindInfo, int position) {
            nameView.setText(bindInfo.getCouponName());
            dateView.setText(bindInfo.getValidate());
            tipView.setText(bindInfo.getSpecification());
            // The stamp's default icon drawable is passed to ImageLoader together with the icon
            // URL.
            ImageLoader.loadImage(context3, bindInfo.getIcon(), iconView, context3.getResources().getDrawable(R.drawable.stamps_default_icon));
            // A null or empty status counts as length 0 and takes the plain branch.
            String couponType = bindInfo.getStatusOrValue();
            int length = 0;
            if (!TextUtils.isEmpty(couponType)) {
                length = couponType.length();
            }
            // Text longer than three characters gets the TypefaceManager font and a 元 suffix, so
            // "12.50" (five characters) shows as "12.50元", while a three-character status is shown
            // unchanged.
            if(length > 3){
                if(length > 7){
                    String[] array = couponType.split("\\.");
                    statusView.setText(array[0]);
                }
                Typeface typeface = TypefaceManager.getInstance().getTypeface(context3);
                statusView.setTypeface(typeface);
                statusView.setText(couponType + "元");
            }
            else{
                statusView.setText(couponType);
            }
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }
    }


}
