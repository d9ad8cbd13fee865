/*
 * Supplies the channel-column rows from a CarouselProgramListBean: one row per entry of its data
 * list, each showing that channel's title. Row views are recycled through a ViewHolder kept in the
 * view's tag. The row matching the inherited selection index is drawn white with a scrolling
 * marquee. The others are translucent white and cut with an ellipsis. Layouts, ids and colours
 * come from R, or by name through RUtil when reflective resources are configured.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class ChannelListItem extends BaseListItemData {
    private CarouselProgramListBean mBean;

    public ChannelListItem(CarouselProgramListBean bean) {
        mBean = bean;
    }

    @Override
    public int getCount() {
        // The bean's data list must be non-null. Its size is the row count.
        return mBean.getData().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (!AppConfig.config.useReflectResource) {
                // Inflated against the parent for its layout params but not attached (false),
                // because the list attaches the returned row itself.
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.ottplayer_item_channel,
                                parent,
                                false);

                holder = new ViewHolder();
                holder.dtv_title = (DTextView) convertView
                        .findViewById(R.id.dtv_channle_title);
            } else {
                convertView = LayoutInflater.from(context).
                        inflate(RUtil.getLayoutId("ottplayer_item_channel"),
                                parent,
                                false);

                holder = new ViewHolder();
                holder.dtv_title = (DTextView) convertView
                        .findViewById(RUtil.getId("dtv_channle_title"));
            }

            // Scaling runs once, when a row is first created. Recycled rows keep the sizes they
            // already have.
            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call because a recycled row may still show another channel's title.
        holder.dtv_title.setText(mBean.getData().get(position).getTitle());

        // Only the selection index is checked, not the isSelected flag. With selection 3, row 3 is
        // white and scrolls while rows 2 and 4 are dim.
        if (getSelection() == position) {
            setSelectedStyle(true, holder, context);
        } else {
            setSelectedStyle(false, holder, context);
        }

        return convertView;
    }


    private void setSelectedStyle(boolean selected, ViewHolder holder, Context context) {
        if (selected) {
            holder.dtv_title.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.dtv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A marquee ellipsis scrolls only while the TextView is selected, so this starts it.
            holder.dtv_title.setSelected(true);

        } else {
            if(!AppConfig.config.useReflectResource){
                holder.dtv_title.setTextColor(context.getResources().getColor(R.color.white_30transparent));
            }else{
                holder.dtv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));
            }
            holder.dtv_title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public View getView(Context context) {
        if (!AppConfig.config.useReflectResource) {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_item_channel, null);
        } else {
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_channel"), null);
        }
    }

    class ViewHolder {
        private DTextView dtv_title;
    }
}
