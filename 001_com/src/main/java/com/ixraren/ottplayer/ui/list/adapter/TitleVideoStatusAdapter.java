/*
 * Lists the programs of one carousel channel. Each row shows a title and a watch-status label,
 * found by comparing the program's begin and end times with a stored reference time. Row views
 * come from the supplied item template. The selected position controls the highlight, marquee
 * scrolling and whether the now-playing icon may appear. The reference time is taken at
 * construction and renewed on each selection change, so labels reflect that moment rather than a
 * running clock.
 */
package com.ixraren.ottplayer.ui.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.data.bean.CarsoulProgramListBean;
import com.ixraren.ottplayer.ui.list.viewobj.BaseListItemData;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.MarqeeTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * carsoul
 */
public class TitleVideoStatusAdapter extends  VideoSelectBaseAdapter{

	private static final String TAG = TitleVideoStatusAdapter.class.getSimpleName();

	private Context mContext;
	private CarsoulProgramListBean.DataBean mBean;
	private int selectPosition;
	private BaseListItemData mItem;
	/**
	 * Parses program begin and end strings written as year-month-day hour:minute:second on a
	 * 24-hour clock.
	 */
	private SimpleDateFormat mFormat;
	/**
	 * Reference instant for every status decision; it is set at construction and again after each
	 * selection change.
	 */
	private Date mCurrentDate;

	public TitleVideoStatusAdapter(Context context, CarsoulProgramListBean.DataBean bean, BaseListItemData item) {
		mContext = context;
		mBean = bean;
		mItem = item;
		mCurrentDate = new Date();
		mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	}

	/**
	 * 设置选择的位置
	 * @param position
	 */
	@Override
	public void setSelectPosition(int position) {
		// Rows are refreshed and the reference time is renewed, so status labels update whenever
		// the selection moves.
		selectPosition = position;
		notifyDataSetChanged();
		//更新当前时间
		mCurrentDate = new Date();

	}


	public void setData(CarsoulProgramListBean.DataBean bean) {
		mBean = bean;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Row count is the program list size, so the bean and its list must be non-null before the
		// list is shown.
		return mBean.getList().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the program object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {

		View view;
		final ViewHolder holder;
		if (convertView == null) {
			view = mItem.getView(mContext);
			holder = new ViewHolder();
			if (!AppConfig.config.useReflectResource) {
				holder.dtv_title = (MarqeeTextView) view.findViewById(R.id.dtv_video_title);
				holder.iv_status = (ImageView) view.findViewById(R.id.iv_video_status);
				holder.dtv_watch_status = (DTextView) view.findViewById(R.id.dtv_watch_status);
			} else {
				holder.dtv_title = (MarqeeTextView) view
						.findViewById(RUtil.getId("dtv_video_title"));
				holder.iv_status = (ImageView) view.findViewById(RUtil.getId("iv_video_status"));
				holder.dtv_watch_status = (DTextView) view.findViewById(RUtil.getId("dtv_watch_status"));
			}
			view.setTag(holder);
			SizeUtil.resetViewWithScale(view, SizeUtil.screenWidthScale);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.dtv_title.setText(mBean.getList().get(position).getTitle());
		Date video_start = null;
		Date video_end = null;

		// Begin is parsed first, so a failure there leaves both times null, while a failure on end
		// leaves only end null. A null end skips the catch-up test, a null start skips the preview
		// test, and either one blocks the now-playing icon.
		try {
			video_start = mFormat.parse(mBean.getList().get(position).getBeginTime());
			video_end = mFormat.parse(mBean.getList().get(position).getEndTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//更新状态
		if (video_end!=null && video_end.getTime()< mCurrentDate.getTime()) {//回看
			holder.dtv_watch_status.setText("回看");
		}else if(video_start!=null && video_start.getTime()> mCurrentDate.getTime()) {//抢先看
			holder.dtv_watch_status.setText("抢先看");
		}else {//从头看
			holder.dtv_watch_status.setText("从头看");
		}

		//选中状态
		if(position == selectPosition){
			holder.dtv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.dtv_title.setTextColor(Color.WHITE);
			holder.dtv_title.setSelected(true);
			holder.dtv_watch_status.setVisibility(View.VISIBLE);
			holder.iv_status.setVisibility(View.INVISIBLE);
			if (!AppConfig.config.useReflectResource) {
				holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(R.color.white));
				holder.dtv_watch_status.setBackgroundResource(R.drawable.ottplayer_carsoul_vod_bg);
			} else {
				holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white")));
				holder.dtv_watch_status.setBackgroundResource(RUtil.getDrawableId("ottplayer_carsoul_vod_bg"));
			}
		}else{
			// Unselected rows use half-transparent white text and the gray rounded label
			// background, with titles truncated at the end.
			if (!AppConfig.config.useReflectResource) {
				//未选中状态
				holder.dtv_title.setTextColor(mContext.getResources().getColor(R.color.white_50transparent));
				holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(R.color.white_50transparent));
				holder.dtv_watch_status.setBackgroundResource(R.drawable.ottplayer_rounded_transpant50gray_bg);
			} else {
				//未选中状态
				holder.dtv_title.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
				holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
				holder.dtv_watch_status.setBackgroundResource(RUtil.getDrawableId("ottplayer_rounded_transpant50gray_bg"));
			}

			holder.dtv_title.setEllipsize(TextUtils.TruncateAt.END);
		}
		//当前播放的图标设置
		if (video_start != null && video_end != null
				&& mCurrentDate.getTime() >= video_start.getTime() && mCurrentDate.getTime() < video_end.getTime() && position != selectPosition) {
			holder.iv_status.setVisibility(View.VISIBLE);
			holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
			holder.dtv_watch_status.setVisibility(View.INVISIBLE);
		}else{
			holder.iv_status.setVisibility(View.INVISIBLE);
			holder.dtv_watch_status.setVisibility(View.VISIBLE);
		}
		return view;
	}

	class ViewHolder{
		public MarqeeTextView dtv_title;
		public ImageView iv_status;
		public DTextView dtv_watch_status;
	}

	@Override
	public int getSelctPosition() {
		return selectPosition;
	}

	@Override
	public int getCurrPlayIndex() {
		// Play index is not tracked: reads return 0 and setCurrPlayIndex does nothing.
		return 0;}

	@Override
	public void setCurrPlayIndex(int currPlayIndex) {

	}

}
