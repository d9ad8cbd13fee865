/*
 * List adapter for a settings menu of plain strings. Each row shows its text, dimmed to half
 * opacity unless it is the focused row. The checked row is styled by the adapter's type, and only
 * type 12 shows the check image. Focus (selectPosition) and check (checkPosition) are separate
 * indices, both starting at 0, and changing either redraws the list through notifyDataSetChanged.
 * Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.ixraren.ottplayer.standardui.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.List;

public class PlaysettingAdapter extends VideoSelectBaseAdapter {
    private Context context;
    private int selectPosition = 0;
    private int checkPosition = 0;
    /**
     * Style code for the checked row, read in setUiWithType; it is set only by the constructor.
     */
    private int type;
    private List<String> list;
    private LayoutInflater inflater;

    public PlaysettingAdapter(Context context, List<String> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Replaces the strings and redraws. The type argument is not stored, so the checked-row style
     * from the constructor stays in effect.
     */
    public void setData(List<String> list, int type) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置聚焦项，变化时刷新
     */
    @Override
    public void setSelectPosition(int selectPosition) {
        // Skips the redraw when the focus index is unchanged.
        if (this.selectPosition != selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置勾选项
     */
    public void setCheckPosition(int checkPosition) {
        // Unlike setSelectPosition, this always redraws, even when the index is the same.
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView content;
        ImageView checkImg;
        ImageView collectImg;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at position, or the boxed Integer 0 when no list is set.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated; otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            View view;
            // Resource ids come either from RUtil name lookups or from the generated R class,
            // chosen by AppConfig. Both paths resolve the same layout and the same three view
            // names.
            if (AppConfig.config.useReflectResource) {
                view = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_setting_item"), null);
                holder = new ViewHolder();
                holder.content = (TextView) view.findViewById(RUtil.getId("content_tx"));
                holder.checkImg = (ImageView) view.findViewById(RUtil.getId("check_img"));
                holder.collectImg = (ImageView) view.findViewById(RUtil.getId("collect_img"));
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.ottplayer_setting_item, null);
                holder = new ViewHolder();
                holder.content = (TextView) view.findViewById(R.id.content_tx);
                holder.checkImg = (ImageView) view.findViewById(R.id.check_img);
                holder.collectImg = (ImageView) view.findViewById(R.id.collect_img);
            }
            view.setTag(holder);
            // Scales a new row once by the screen-width factor; recycled rows keep that scaling.
            SizeUtil.resetViewWithScale(view, SizeUtil.screenWidthScale);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(list.get(position));
        // Only the checked row uses the adapter's type; every other row uses 11, which hides both
        // images. Example: with type 12 and checkPosition 2, row 2 shows the check image and rows
        // 0, 1 and 3 show neither.
        if (position == checkPosition) {
            setUiWithType(holder, type);
        } else {
            setUiWithType(holder, 11);
        }
        // The focused row is fully opaque and the others are at 0.5 alpha, independent of the
        // check state.
        if (position == selectPosition) {
            holder.content.setAlpha(1.0f);
        } else {
            holder.content.setAlpha(0.5f);
        }

        return convertView;
    }

    private void setUiWithType(ViewHolder holder, int type) {
        // Only 12 makes checkImg visible; 11, 13 and 14 hide both images, and collectImg is never
        // shown here. Any other value changes nothing, so a reused row keeps its earlier
        // visibility.
        switch (type) {
            case 11:
                holder.checkImg.setVisibility(View.GONE);
                holder.collectImg.setVisibility(View.GONE);
                break;
            case 12:
                holder.checkImg.setVisibility(View.VISIBLE);
                holder.collectImg.setVisibility(View.GONE);
                break;
            case 13:
                holder.checkImg.setVisibility(View.GONE);
                holder.collectImg.setVisibility(View.GONE);
                break;
            case 14:
                holder.checkImg.setVisibility(View.GONE);
                holder.collectImg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getSelctPosition() {
        return selectPosition;
    }

    @Override
    public int getCurrPlayIndex() {
        return 0;
    }

    @Override
    public void setCurrPlayIndex(int currPlayIndex) {
    }
}
