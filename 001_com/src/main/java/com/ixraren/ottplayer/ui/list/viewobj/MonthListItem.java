/*
 * Turns a list of month strings into list rows. Each row inflates the shared year/month item
 * layout and shows the stored zero-based month plus one, followed by 月. The text is white when the
 * row matches the inherited selection and the item reports isSelected(); otherwise it is 30%
 * transparent white. On every call, AppConfig.config.useReflectResource decides whether layouts,
 * ids and colours are looked up by name through RUtil or taken from the compiled R class.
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

public class MonthListItem extends BaseListItemData {
	/**
	 * Kept in the row's tag, so a recycled row reuses its text view without calling findViewById
	 * again.
	 */
	class ViewHolder {
		public DTextView dtv;
	}

	private List<String> mMonth;

	public MonthListItem(List<String> data) {
		this.mMonth = data;
	}

	public View getView(Context context) {
		// Inflates a detached copy of the row layout with no parent, unlike the positional
		// getView, which inflates against the parent without attaching to it.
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
		// 月份从0开始，显示时加1
		int month = Integer.parseInt(mMonth.get(position));

		// A stored "11" becomes "12月"; an entry that is not a number makes parseInt throw
		// NumberFormatException.
		String str_month = String.valueOf(month + 1) + "月";
		holder.dtv.setText(str_month);

		// Both conditions must hold, so a row at the selected position stays dimmed while the item
		// as a whole is not selected.
		if (position == getSelection() && isSelected()) {
			setSelectedStyle(true, holder, context);
		} else {
			setSelectedStyle(false, holder, context);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mMonth.size();
	}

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
