/*
 * Turns a list of year strings into list rows. Each row inflates the shared year/month item layout
 * and shows the stored value plus 1900, followed by 年. The text is white only for the row at the
 * inherited selection position; other rows are 30% transparent white. On every call,
 * AppConfig.config.useReflectResource chooses between looking up the layout, ids and colour by
 * name through RUtil and using the compiled R class.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.DTextView;

import java.util.List;

public class YearListItem extends BaseListItemData {
	/**
	 * Kept in the row's tag so recycled rows reuse the found text view.
	 */
	class ViewHolder {
		public DTextView dtv;
	}

	private List<String> mYears;

	public YearListItem(List<String> data) {
		this.mYears = data;
	}

	/**
	 * Inflates a detached copy of the row layout with no parent, separate from the list-binding
	 * path below.
	 */
	public View getView(Context context) {
		return AppConfig.config.useReflectResource ? LayoutInflater.from(
				context).inflate(RUtil.getLayoutId("ottplayer_item_vs_year"), null)
				: LayoutInflater.from(context).inflate(
						R.layout.ottplayer_item_vs_year, null);
	}

	public View getView(int position, View convertView, ViewGroup parent,
			Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (AppConfig.config.useReflectResource) {
				convertView = LayoutInflater.from(context).inflate(
						RUtil.getLayoutId("ottplayer_item_vs_year"), parent, false);
				holder.dtv = (DTextView) convertView.findViewById(RUtil.getId("dtv"));
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ottplayer_item_vs_year, parent, false);
				holder.dtv = (DTextView) convertView.findViewById(R.id.dtv);
			}

			SizeUtil.resetViewWithScale(convertView,
					SizeUtil.screenWidthScale);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 年同样不能直接显示，要先将字符串转成数字
		int years = Integer.parseInt(mYears.get(position));
		// Years are stored as offsets from 1900, so "114" shows as "2014年"; a non-numeric entry
		// makes parseInt throw NumberFormatException.
		String str_years = String.valueOf(years + 1900) + "年";
		holder.dtv.setText(str_years);

		// Only the position is compared; unlike the month rows, isSelected() is not checked, so
		// the chosen year stays white even when the item is not selected.
		if (position == getSelection()) {
			// 对选中项进行样式设置
			setSelectedStyle(true, holder, context);
		} else {
			setSelectedStyle(false, holder, context);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mYears.size();
	}

	/**
	 * The on style uses the platform white; the off style uses the app's 30% transparent white,
	 * looked up by name or through R.
	 */
	private void setSelectedStyle(boolean on, ViewHolder holder,
			Context context) {
		if (on) {
			holder.dtv.setTextColor(context.getResources().getColor(
					android.R.color.white));
		} else {
			if (AppConfig.config.useReflectResource) {
				holder.dtv.setTextColor(context.getResources().getColor(
						RUtil.getColorId("white_30transparent")));
			} else {
				holder.dtv.setTextColor(context.getResources().getColor(
						R.color.white_30transparent));
			}
		}
	}
}
