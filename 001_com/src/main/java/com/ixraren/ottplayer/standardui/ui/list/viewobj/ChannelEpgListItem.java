/*
 * Row supplier for the programme-guide column: its positional getView returns null and getCount
 * reports zero rows. A view comes only from getView(Context), which inflates the guide row layout
 * through R or, when reflective resources are configured, by name through RUtil.
 */
package com.ixraren.ottplayer.standardui.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.utils.RUtil;

public class ChannelEpgListItem extends BaseListItemData{

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, Context context) {
        return null;
    }

    @Override
    public View getView(Context context) {
        if (!AppConfig.config.useReflectResource) {
            return LayoutInflater.from(context).inflate(R.layout.ottplayer_item_channle_epg, null);
        } else {
            return LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_channle_epg"), null);
        }
    }
}
