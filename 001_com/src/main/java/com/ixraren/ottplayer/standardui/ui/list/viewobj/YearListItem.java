/*
 * Backs a list of year labels stored as offsets from 1900 and shown with the 年 suffix. Rows are
 * inflated once, scaled to the screen width and reused through a ViewHolder kept in the view tag.
 * The row whose position equals getSelection() turns white and the others are dimmed. Resources
 * are found by name through RUtil when AppConfig.config.useReflectResource is set, and through R
 * otherwise.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.List;

public class YearListItem extends BaseListItemData {

    /**
     * Year offsets as strings; each must parse as an int, or getView throws NumberFormatException.
     */
    private List<String> mYears;

    public YearListItem(List<String> list) {
        this.mYears = list;
    }

    @Override
    public int getCount() {
        return mYears.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if(AppConfig.config.useReflectResource){
                convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_year"), parent, false);
                viewHolder.dtv = (DTextView) convertView.findViewById(RUtil.getId("dtv"));

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_year, parent, false);
                viewHolder.dtv = (DTextView) convertView.findViewById(R.id.dtv);
            }
            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Adds 1900 to the stored offset, so "95" shows as "1995年".
        String currentYear = String.valueOf(Integer.parseInt(mYears.get(position)) + 1900) + "年";
        viewHolder.dtv.setText(currentYear);
        // Only getSelection() is checked, not isSelected(), so one row stays highlighted even when
        // the list has no focus.
        if (position == getSelection()) {
            setSelectedStyle(true, viewHolder, context);
        } else {
            setSelectedStyle(false, viewHolder, context);
        }
        return convertView;
    }

    /**
     * Inflates the year row with no parent, separate from the recycled rows.
     */
    @Override
    public View getView(Context context) {
        if(AppConfig.config.useReflectResource){
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_year"), null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_year, null);
        }
    }

    class ViewHolder {
        public DTextView dtv;
    }

    /**
     * Only the text color changes: white when selected, otherwise white_30transparent from RUtil
     * or from R.
     */
    private void setSelectedStyle(boolean isSelected, ViewHolder viewHolder, Context context) {
        if (isSelected) {
            viewHolder.dtv.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            if(AppConfig.config.useReflectResource){
                viewHolder.dtv.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));
            } else {
                viewHolder.dtv.setTextColor(context.getResources().getColor(R.color.white_30transparent));
            }
        }
    }
}
