/*
 * Backs a list of episode-range labels such as "1-10", built either from a given list of strings
 * or by cutting a total count into groups of ten. getCount and getView(position, ...) supply the
 * list's rows: rows are inflated once, then reused through a ViewHolder stored in the view tag.
 * Each bind sets the label and picks a highlighted or dimmed style by comparing the position with
 * getSelection(). Layouts, ids and colors are looked up by name through RUtil when
 * AppConfig.config.useReflectResource is set, and through the generated R class otherwise.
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
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

public class EpsDiverseListItem extends BaseListItemData {

    /**
     * One label per row; getCount and getView index straight into this list.
     */
    private List<String> mEpsGroup;

    public EpsDiverseListItem(List<String> list) {
        this.mEpsGroup = list;
    }

    /**
     * Builds ceil(total / 10) groups, and fixFrom is added to both ends of every group; for total
     * 25 and fixFrom 0 this gives "1-10", "11-20", "21-25", fixFrom 100 turns the first into
     * "101-110", and total 0 gives an empty list.
     */
    public EpsDiverseListItem(int total, int fixFrom) {
        mEpsGroup = new ArrayList<>();

        // Integer ceiling division: 25 / 10 is 2, and the remainder 5 raises it to 3.
        int count = total / 10;
        if (total % 10 != 0) {
            count ++;
        }
        for (int i = 0; i < count; i++) {
            int from = 10 * i + 1;
            int to = 10 * (i + 1);
            // Only a full group of ten passes this test; the last, shorter group is handled by the
            // next check.
            if (to <= total) {
                String group = new String( (from + fixFrom) + "-" + (to + fixFrom));
                mEpsGroup.add(group);
            }
            // Ends the partial last group at total instead of at 10 * (i + 1).
            if(to > total) {
                String group = new String( (from + fixFrom) + "-" + (total + fixFrom));
                mEpsGroup.add(group);
            }
        }
    }

    @Override
    public int getCount() {
        return mEpsGroup.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ,Context context) {
        ViewHolder viewHolder = null;
        // Without a recycled view, inflate a new row, scale it to the screen width and keep its
        // text view in the tag so later binds can skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if(AppConfig.config.useReflectResource){
                convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_eps_diverse"), parent, false);
                viewHolder.dtv = (DTextView) convertView.findViewById(RUtil.getId("dtv"));

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_eps_diverse, parent, false);
                viewHolder.dtv = (DTextView) convertView.findViewById(R.id.dtv);
            }
            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.dtv.setText(mEpsGroup.get(position));
        // Unlike the month and variety lists, this only checks getSelection() and not
        // isSelected().
        if (position == getSelection()) {
            setSelectedStyle(true, viewHolder, context);
        } else {
            setSelectedStyle(false, viewHolder, context);
        }
        return convertView;
    }

    @Override
    public View getView(Context context) {
        if(AppConfig.config.useReflectResource){
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_eps_diverse"), null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_eps_diverse, null);
        }
    }

    class ViewHolder {
        public DTextView dtv;
    }

    /**
     * The selected row is white with a marquee ellipsis, and the others use the
     * white_30transparent color with a trailing ellipsis.
     */
    private void setSelectedStyle(boolean isSelected, ViewHolder viewHolder, Context context) {
        if (isSelected) {
            viewHolder.dtv.setTextColor(context.getResources().getColor(android.R.color.white));
            viewHolder.dtv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            if(AppConfig.config.useReflectResource){
                viewHolder.dtv.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));
            } else {
                viewHolder.dtv.setTextColor(context.getResources().getColor(R.color.white_30transparent));
            }
            viewHolder.dtv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
