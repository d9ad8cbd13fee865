/*
 * Provides the rows of an episode-range picker, one text row per group label. Labels come either
 * ready-made from a list or from the counting constructor, which splits a total into ranges of
 * ten. The row at the selection index is drawn white with marquee ellipsis, and the rest are
 * dimmed with an end ellipsis.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.DTextView;

import java.util.ArrayList;
import java.util.List;

public class EpsDiverseListItem extends BaseListItemData {
	
	private List<String> mEpsGroup ;
	
	public EpsDiverseListItem(List<String> data) {
		mEpsGroup = data;
	}
	
	/**
	 * Group count rounds up: totlaEps 23 gives 23/10 = 2 with remainder 3, so 3 groups labelled
	 * 1-10, 11-20 and 21-23. Shift is added to both ends, so shift 100 turns these into 101-110,
	 * 111-120 and 121-123. A total of 0 makes no groups.
	 */
	public EpsDiverseListItem(int totlaEps, int shift) {
		mEpsGroup = new ArrayList<String>();
		int mCount = totlaEps/10;
		mCount = totlaEps % 10 == 0 ? mCount : ++mCount;
		for(int i=0;i<mCount;i++) {
			int start = i * 10 + 1;
			int end = (i + 1) * 10;
			// Exactly one of the two checks holds per group: full groups end at end, and the last
			// short group ends at totlaEps.
			if(end <= totlaEps) {
				mEpsGroup.add(new String(start+shift+"-"+(end+shift)));
			}
			if(end > totlaEps) {
				mEpsGroup.add(new String(start+shift+"-"+(totlaEps+shift)));
			}
		}
	}

	@Override
	public View getView(Context context) {
		return !AppConfig.config.useReflectResource ?  
				LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_eps_diverse, null) :
					LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_eps_diverse"), null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if(AppConfig.config.useReflectResource) {
				convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_item_vs_eps_diverse"), parent, false);
				holder.dtv = (DTextView) convertView.findViewById(RUtil.getId("dtv"));
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_item_vs_eps_diverse, parent, false);
				holder.dtv = (DTextView) convertView.findViewById(R.id.dtv);
			}
			
			SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position must be below getCount, since it indexes the label list directly.
		holder.dtv.setText(mEpsGroup.get(position));
		if(position == getSelection()) {
			setSelectedStyle(true, holder, context);
		} else {
			setSelectedStyle(false, holder, context);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mEpsGroup.size();
	}
	
	private void setSelectedStyle(boolean selected, ViewHolder holder,
			Context context) {
		if(selected) {
			holder.dtv.setTextColor(context.getResources().getColor(android.R.color.white));
			holder.dtv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			if(AppConfig.config.useReflectResource) {
				holder.dtv.setTextColor(context.getResources().getColor(RUtil.getColorId("white_30transparent")));	
			} else {
				holder.dtv.setTextColor(context.getResources().getColor(R.color.white_30transparent));	
			}
			
			holder.dtv.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
	
	class ViewHolder {
		public DTextView dtv;
	}

}
