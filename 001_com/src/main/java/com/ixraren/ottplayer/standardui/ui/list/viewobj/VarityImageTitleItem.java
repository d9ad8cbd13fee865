/*
 * Backs a list of video cards that are filled from the entries of a ListVideoBean, each card
 * showing a cover image, a title, a subtitle and a play-status icon. Rows are inflated once,
 * scaled to the screen width and then reused through a ViewHolder in the view tag. On each bind,
 * getSelection() together with isSelected() picks the text style and background.
 * getCurrPlayIndex() decides whether the status icon shows. Resources are found by name through
 * RUtil, or through getIdentifier for the background, when AppConfig.config.useReflectResource is
 * set, and through R otherwise.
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
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

public class VarityImageTitleItem extends BaseListItemData {

    private static final String TAG = VarityImageTitleItem.class.getSimpleName();
    private ListVideoBean mData;

    public VarityImageTitleItem(ListVideoBean data) {
        this.mData = data;
    }

    /**
     * Counts the entries of mData.list, so both the bean and its list must be non-null.
     */
    @Override
    public int getCount() {
        return mData.list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            if(AppConfig.config.useReflectResource){
                convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId(
                        "ottplayer_item_varity_image_title"), parent, false);
                viewHolder.iv_video = (AsyncImageView) convertView.findViewById(RUtil.getId(
                        "iv_video_image"));
                viewHolder.tv_title = (DTextView) convertView.findViewById(RUtil.getId("tv_title"));
                viewHolder.tv_sub_title = (DTextView) convertView.findViewById(RUtil.getId(
                        "tv_sub_title"));
                viewHolder.iv_video_status = (ImageView) convertView.findViewById(RUtil.getId(
                        "iv_video_status"));

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_item_varity_image_title, parent, false);
                viewHolder.iv_video = (AsyncImageView) convertView.findViewById(R.id.iv_video_image);
                viewHolder.tv_title = (DTextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_sub_title = (DTextView) convertView.findViewById(R.id.tv_sub_title);
                viewHolder.iv_video_status = (ImageView) convertView.findViewById(R.id.iv_video_status);
            }

            // The layout height is logged before scaling; inflating with the parent but not
            // attaching it means layout params are present here.
            LogUtils.d(TAG, "[getView] screenWidthScale:" + SizeUtil.screenWidthScale + "--convertView OriginHeight:" + convertView.getLayoutParams().height);
            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Sets the row visible on every bind, so a recycled view always shows.
        convertView.setVisibility(View.VISIBLE);
        viewHolder.tv_title.setText(mData.list.get(position).title);
        String url = mData.list.get(position).coverUrl;
        viewHolder.tv_sub_title.setText(mData.list.get(position).title);

        // The URL is stored as the image view's tag, so a recycled row that already shows this
        // cover does not load it again, and a row with a new or missing tag loads it.
        if (viewHolder.iv_video.getTag() == null || !viewHolder.iv_video.getTag().equals(url)) {
            viewHolder.iv_video.setImageUrl(url);
            viewHolder.iv_video.setTag(url);
        }

        // The selected card gets a black background, and the others get the
        // ottplayer_video_image_title_bg drawable.
        if(position == getSelection() && isSelected()){
            setSelectedStyle(true, viewHolder, context);
            convertView.setBackgroundResource(android.R.color.black);

        } else {
            setSelectedStyle(false, viewHolder, context);
            if(AppConfig.config.useReflectResource){
                convertView.setBackgroundResource(context.getResources().getIdentifier(
                        "ottplayer_video_image_title_bg", "drawable", context.getPackageName()));
            } else {
                convertView.setBackgroundResource(R.drawable.ottplayer_video_image_title_bg);
            }
        }

        // The status icon uses INVISIBLE rather than GONE, so it keeps its space and the card
        // layout does not move between rows.
        if(position == getCurrPlayIndex()){
            viewHolder.iv_video_status.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_video_status.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Inflates the same card layout with no parent, separate from the recycled rows.
     */
    @Override
    public View getView(Context context) {
        if(AppConfig.config.useReflectResource){
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId(
                    "ottplayer_item_varity_image_title"), null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_item_varity_image_title, null);
        }
    }

    class ViewHolder {
        public AsyncImageView iv_video;
        public DTextView tv_title;
        public DTextView tv_sub_title;
        public ImageView iv_video_status;
    }

    /**
     * The subtitle always ends with an ellipsis; only the title switches between marquee and end
     * ellipsis.
     */
    private void setSelectedStyle(boolean isSelected, ViewHolder viewHolder, Context context) {

        viewHolder.tv_sub_title.setEllipsize(TextUtils.TruncateAt.END);

        // setSelected(true) makes a TextView run its marquee, and it is cleared again in the other
        // branch.
        if (isSelected) {
            viewHolder.tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.tv_title.setTextColor(context.getResources().getColor(android.R.color.white));
            viewHolder.tv_title.setSelected(true);

            if(AppConfig.config.useReflectResource){
                viewHolder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));
            } else {
                viewHolder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_30transparent));
            }

        } else {
            viewHolder.tv_title.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.tv_title.setSelected(false);

            // Unselected cards dim both lines, with the title at white_50transparent and the
            // subtitle at white_40transparent.
            if(AppConfig.config.useReflectResource){
                viewHolder.tv_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_50transparent")));
                viewHolder.tv_sub_title.setTextColor(context.getResources().getColor(RUtil.getColorId("white_40transparent")));
            } else {
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white_50transparent));
                viewHolder.tv_sub_title.setTextColor(context.getResources().getColor(R.color.white_40transparent));
            }
        }
    }
}
