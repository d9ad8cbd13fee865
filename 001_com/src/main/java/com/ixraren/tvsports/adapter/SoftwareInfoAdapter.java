/*
 * Shows SoftwareInfoBean entries as rows with a title and up to two values; a value view is set to
 * GONE when its text is empty, so the row closes the gap. The list passed in is kept as the same
 * reference, not copied, so changes to it appear only after a notify call.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.passport.SoftwareInfoBean;

import java.util.List;

public class SoftwareInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SoftwareInfoBean> items;

    public SoftwareInfoAdapter(Context context, List<SoftwareInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SoftwareInfoHolder) holder, position);
    }

    /**
     * Inflates the row layout and scales it with SizeUtil before the holder looks up its views.
     */
    public SoftwareInfoHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_software_info, parent, false);
        SizeUtil.getInstance(context).scaleView(itemView);
        return new SoftwareInfoHolder(itemView);
    }

    public void bindHolder(SoftwareInfoHolder holder, int position) {
        // Skips binding when the list is empty.
        if(items.size()==0){
            return;
        }
        SoftwareInfoBean bean = items.get(position);
        holder.titleView.setText(bean.title);
        holder.value1View.setText(bean.value1);
        // value2 is shown only when it has text; GONE also removes the space it would take up.
        if (!TextUtils.isEmpty(bean.value2)) {
            holder.value2View.setText(bean.value2);
            holder.value2View.setVisibility(View.VISIBLE);
        } else {
            holder.value2View.setVisibility(View.GONE);
        }
        // value1 follows the same rule, so a bean with both values empty shows only its title.
        if (!TextUtils.isEmpty(bean.value1)) {
            holder.value1View.setText(bean.value1);
            holder.value1View.setVisibility(View.VISIBLE);
        } else {
            holder.value1View.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id follows the position, not the bean.
        return position;
    }

    public class SoftwareInfoHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView value1View;
        private TextView value2View;

        private SoftwareInfoHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_item_softwareinfo_title);
            value1View = (TextView) itemView.findViewById(R.id.tv_item_softwareinfo_value1);
            value2View = (TextView) itemView.findViewById(R.id.tv_item_softwareinfo_value2);
        }
    }
}
