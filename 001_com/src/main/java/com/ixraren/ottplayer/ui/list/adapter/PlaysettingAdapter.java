/*
 * Backs a settings menu list of text rows and tracks two positions independently. The focused row
 * is drawn at full opacity while the others are half transparent. The checked row shows icons that
 * follow the style type passed in at construction. Rows are inflated once, through reflective
 * resource lookup or compiled resource ids depending on the app config, then reused through a
 * cached holder.
 */
package com.ixraren.ottplayer.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;

import java.util.List;

public class PlaysettingAdapter extends VideoSelectBaseAdapter{
	private List<String> list;
	private int selectPosition = 0;
	/**
	 * Row marked as the current choice. Only this row gets the constructor's style type; every
	 * other row gets style 11, which hides both icons.
	 */
	private int checkPosition = 0;
	private Context context;
	private LayoutInflater inflater;
	private int type;
	public PlaysettingAdapter(Context context,List<String> list,int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}
	/**
	 * Only the list is replaced; the type argument is not stored, so the style set in the
	 * constructor stays in effect.
	 */
	public void setData(List<String> list,int type) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Refreshes only when the focused row actually changes, so repeated focus on the same row
	 * causes no redraw.
	 */
	public void setSelectPosition(int selectPosition ) {
		if(this.selectPosition != selectPosition){
			this.selectPosition = selectPosition;
			notifyDataSetChanged();
		}
	}
	public void setCheckPosition(int checkPosition ) {
		this.checkPosition = checkPosition;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation, holder lookup and screen-width scaling happen once per new row. Recycled rows
		// reuse the holder from the tag, so scaling is not applied twice.
		if (convertView == null) {
			if (AppConfig.config.useReflectResource) {
				convertView = LayoutInflater.from(context).inflate(RUtil.getLayoutId("ottplayer_setting_item"), null);
				holder = new ViewHolder();		
				holder.content = (TextView)convertView.findViewById(RUtil.getId("content_tx"));
				holder.checkImg = (ImageView)convertView.findViewById(RUtil.getId("check_img"));
				holder.collectImg = (ImageView)convertView.findViewById(RUtil.getId("collect_img"));
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.ottplayer_setting_item, null);
				holder = new ViewHolder();
				holder.content = (TextView)convertView.findViewById(R.id.content_tx);
				holder.checkImg = (ImageView)convertView.findViewById(R.id.check_img);
				holder.collectImg = (ImageView)convertView.findViewById(R.id.collect_img);
			}
			
			convertView.setTag(holder);
			SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(list.get(position));
		// Example: with type 12 and checkPosition 2, row 2 shows the check icon and every other
		// row shows neither icon.
		if (position == checkPosition) {
			setUiWithType(holder,type);
		}else{
			setUiWithType(holder,11);
		}
		if (position == selectPosition) {
			holder.content.setAlpha(1f);
		}else {
			holder.content.setAlpha(0.5f);
		}

		return convertView;
	}
	class ViewHolder{
		TextView content;
		ImageView checkImg;
		ImageView collectImg;
	}

	/**
	 * Type 12 shows only the check icon, and types 11, 13 and 14 hide both icons. Any other value
	 * leaves visibility as the reused row had it.
	 */
	private void setUiWithType(ViewHolder holder, int type){
		switch (type){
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
