/*
 * Feeds a grid of sports items, each cell showing a subtitle, a title and a remotely loaded
 * picture. The constructor's list is kept and read directly, so addItems extends that same list.
 * getView either reuses a recycled cell through the holder in its tag, or inflates a new cell and
 * caches its children. It then fills the texts and starts an image load.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DnsUtil;
import com.ixraren.tvsports.model.GeneralSportsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid view adapter for {@link GeneralSportsBean} items.
 */
public class CommonGridViewAdapter<T extends GeneralSportsBean> extends BaseAdapter {

	private List<T> items;
	private Context mContext;

	public CommonGridViewAdapter(Context mContext, List<T> mItems) {

		this.items = mItems;
		this.mContext = mContext;
	}

	public void addItems(ArrayList<T> mItems) {

		items.addAll(mItems);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommonGridViewAdapter$ViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);

			holder = new CommonGridViewAdapter$ViewHolder(this);

			holder.infoImg = (ImageView) convertView
					.findViewById(R.id.imageView_item_infoimage);
			holder.leftTv = (TextView) convertView
					.findViewById(R.id.textView_item_title);
			holder.rightTv = (TextView) convertView
					.findViewById(R.id.textView_item_content);
			holder.playItemTv = (LinearLayout) convertView.findViewById(R.id.infolayoutitem);

			// The tag carries the holder so the else branch can recover it when this view comes
			// back recycled.
			convertView.setTag(holder);

		} else {
			holder = (CommonGridViewAdapter$ViewHolder) convertView.getTag();
		}

		GeneralSportsBean info = items.get(position);

		// The subtitle goes to the left text view and the title to the right one.
		holder.leftTv.setText(info.getGeneralSubTitle());
		holder.rightTv.setText(info.getGeneralTitle());

		// The placeholder is set first so a recycled cell stops showing the previous item's
		// picture while the new one loads.
		holder.infoImg.setImageResource(R.drawable.pic_loading);
		// Every "cp120" in the URL becomes "cp308" before DnsUtil.checkUrl; for example, a path
		// containing /cp120/ becomes /cp308/.
		CommonApplication.mImageLoader.displayImage(
				DnsUtil.checkUrl(
						info.getGeneralImageUrl().replace("cp120",
								"cp308")), holder.infoImg);

		return convertView;
	}
}
