/*
 * Lists date strings as selectable rows, each with a title whose size and selected state follow
 * its VipDateItem, and a divider line that can be hidden. selectDate marks the row whose value
 * equals the given date and tracks its index in selectedIndex, and the list is redrawn only when
 * that index changes. replaceItems resets the index so a new list starts with nothing selected.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.List;

public class VipDateAdapter extends BaseRecyclerAdapter {


    private Context viewContext;
    /**
     * Index of the selected date, or -1 for none; replaceItems puts it back to -1.
     */
    public int selectedIndex=-1;

    public VipDateAdapter(Context context) {
        super(context);
        this.viewContext = context;
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        return createDateHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateHolder(parent, viewType);
    }
    @Override
    public synchronized void replaceItems(List items) {
        super.replaceItems(items);
        selectedIndex=-1;
    }
    /**
     * date must not be null, since equals is called on it; every item must be a VipDateItem, or
     * the cast throws.
     */
    public int selectDate(String date){
        int tempIndex=-1;
        for (int i = 0; i < getItemCount(); i++) {
            VipDateItem item = (VipDateItem) getItem(i);

            // Every item's flag is rewritten, so only matching dates end up selected; with
            // duplicate values, all match but the index holds the last one.
            if(date.equals(item.getValue())){
                tempIndex=i;
                item.setSelected(true);
            }else {
                item.setSelected(false);
            }

            item.setPosition(selectedIndex);
        }
        // The flags are already updated, but redraw happens only when the index moved, so
        // reselecting the same date makes no notify call.
        if (selectedIndex!=tempIndex) {
            selectedIndex=tempIndex;
            notifyDataSetChanged();
        }

        // Returns the new index, or -1 when no item matched.
        return selectedIndex;
    }
    public static class VipDateItem {

        private String value;
        private boolean selected = false;
        /**
         * When true the divider becomes INVISIBLE rather than GONE, so it still takes its space
         * and rows keep the same height.
         */
        private boolean lineHidden = false;
        private int position = -1;

        public VipDateItem(String value) {

            this.value = value;
        }

        public int getPosition() {
            return position;
        }

        public VipDateItem setPosition(int position) {
            this.position = position;
            return this;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public VipDateItem setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public boolean isLineHidden() {
            return lineHidden;
        }

        public VipDateItem setLineHidden(boolean lineHidden) {
            this.lineHidden = lineHidden;
            return this;
        }
    }

    public VipDateyViewHolder createDateHolder(ViewGroup parent, int viewType){
        // Inflates with the adapter's constructor context rather than the parent's, and
        // onCreateViewHolder and createHolder both come here.
        View view = LayoutInflater.from(viewContext).inflate(R.layout.item_list_vip_date, parent, false);
        return new VipDateyViewHolder(view);
    }
    public class VipDateyViewHolder extends AdapterViewHolder<VipDateItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.line)
        View line;
        public VipDateyViewHolder(View view) {
            super(view);
        }

        @Override
        public void recycle() {

        }

        @Override
        public void bindView(VipDateItem model, int pos) {
            // Title text, selected state and size are all set on each bind, so a recycled row
            // fully takes on the new item.
            tvTitle.setText(model.getValue());
            tvTitle.setSelected(model.isSelected());

            //适配调整
            SizeUtil sizeUtil = SizeUtil.getInstance(tvTitle.getContext());
            //字号
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeUtil.scale(model.isSelected()?32:30));

            // Logs the bound position against the position stored in the item.
            AppLogger.logVerbose("vip:"+pos+","+model.getPosition());
            // Visibility is set in both cases, so a recycled row never keeps the divider state of
            // its last item.
            line.setVisibility(model.isLineHidden()?View.INVISIBLE:View.VISIBLE);
        }
    }
}
