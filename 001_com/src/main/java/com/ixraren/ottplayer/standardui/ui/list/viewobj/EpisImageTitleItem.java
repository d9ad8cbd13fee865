/*
 * Supplies episode rows from a ListVideoBean: each row has a cover image, a title, a subtitle and
 * a play-status icon. Rows are recycled through a ViewHolder in the view's tag. A row is
 * highlighted only when its index equals the selection and the whole list is flagged selected, so
 * an unfocused list shows no highlight. Independently, the status icon marks the row at
 * currPlayIndex. Layouts, ids, colours and the background come from R, or by name when reflective
 * resources are configured.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.widget.AsyncImageView;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class EpisImageTitleItem extends BaseListItemData {
    private ListVideoBean mData;

    public EpisImageTitleItem(ListVideoBean listVideoBean) {
        mData = listVideoBean;
    }

    @Override
    public int getCount() {
        // mData.list must be non-null. Its size is the row count.
        return mData.list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is created before the branch, and both resource paths fill the same four
            // fields.
            holder = new ViewHolder();
            if (!AppConfig.config.useReflectResource) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.ottplayer_video_image_title, parent, false);

                holder.iv_video = (AsyncImageView) convertView.findViewById(R.id.iv_video_image);
                holder.tv_title = (DTextView) convertView.findViewById(R.id.tv_title);
                holder.tv_sub_title = (DTextView) convertView.findViewById(R.id.tv_sub_title);
                holder.iv_video_status = (ImageView) convertView.findViewById(R.id.iv_video_status);
            } else {
                convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_video_image_title"), parent, false);

                holder.iv_video = (AsyncImageView) convertView.findViewById(RUtil.getId("iv_video_image"));
                holder.tv_title = (DTextView) convertView.findViewById(RUtil.getId("tv_title"));
                holder.tv_sub_title = (DTextView) convertView.findViewById(RUtil.getId("tv_sub_title"));
                holder.iv_video_status = (ImageView) convertView.findViewById(RUtil.getId("iv_video_status"));
            }

            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String sTitle = mData.list.get(position).title;
        // A title of one to four digits becomes an episode label, so "12" shows as "第12集".
        // "12345", "12a" and an empty title stay as they are.
        if(!TextUtils.isEmpty(sTitle) && TextUtils.isDigitsOnly(sTitle) && sTitle.length()<=4){
            sTitle = "第" + sTitle + "集";
        }
        holder.tv_title.setText(sTitle);
        String url = mData.list.get(position).coverUrl;
        // The subtitle always shows the raw title, so the "12" row shows "第12集" above "12".
        holder.tv_sub_title.setText(mData.list.get(position).title);

        // The image view's tag holds the last URL loaded into it, so a redraw of the same row does
        // not start a new load. Only a different URL or a fresh view triggers setImageUrl. A null
        // URL leaves the tag null, so it is set again on every bind.
        if (holder.iv_video.getTag() == null ||
                !holder.iv_video.getTag().equals(url)) {
            holder.iv_video.setImageUrl(url);
            holder.iv_video.setTag(url);
        }

        // Both conditions are needed: with selection 2 but the list flag false, row 2 is drawn
        // like any other.
        if (position == getSelection() &&
                isSelected()) {
            setSelectedStyle(true, holder, context);
            // The selected row gets a black background. The others get the row drawable, looked up
            // by name through getIdentifier in the reflective case.
            convertView.setBackgroundResource(android.R.color.black);

        } else {
            setSelectedStyle(false, holder, context);
            if(AppConfig.config.useReflectResource){
                convertView.setBackgroundResource(context.getResources().getIdentifier(
                        "ottplayer_video_image_title_bg", "drawable", context.getPackageName()));
            }else{
                convertView.setBackgroundResource(R.drawable.ottplayer_video_image_title_bg);
            }
        }

        // Independent of the highlight. With currPlayIndex 0 and a selected row 2, row 2 is
        // highlighted and row 0 shows the icon.
        if (position == getCurrPlayIndex()) {
            holder.iv_video_status.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so the row contents do not shift.
            holder.iv_video_status.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * The subtitle is always cut with an ellipsis. Only the selected title scrolls as a marquee,
     * which needs setSelected(true), and it gets brighter colours than the dimmer unselected pair.
     */
    private void setSelectedStyle(boolean selected, ViewHolder holder, Context context) {
        holder.tv_sub_title.setEllipsize(TextUtils.TruncateAt.END);
        if (selected) {
            holder.tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_title.setSelected(true);
            if(AppConfig.config.useReflectResource){
                holder.tv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white")));
                holder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));
            }else {
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_30transparent));
            }
        } else {
            holder.tv_title.setEllipsize(TextUtils.TruncateAt.END);
            if(AppConfig.config.useReflectResource){
                holder.tv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_50transparent")));
                holder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_40transparent")));
            }else{
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white_50transparent));
                holder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_40transparent));
            }
        }
    }

    @Override
    public View getView(Context context) {
        if (!AppConfig.config.useReflectResource) {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_video_image_title, null);
        } else {
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_video_image_title"), null);
        }
    }

    class ViewHolder {
        public AsyncImageView iv_video;
        public DTextView tv_title;
        public DTextView tv_sub_title;
        public ImageView iv_video_status;
    }
}
