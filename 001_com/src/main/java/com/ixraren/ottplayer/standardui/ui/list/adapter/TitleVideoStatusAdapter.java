/*
 * Adapter that turns one carousel channel's program list into rows, each with a title and a status
 * taken from the program's time window against a reference time. Each row parses beginTime and
 * endTime with the pattern "yyyy-MM-dd HH:mm:ss". It labels the program 回看 if it has ended, 抢先看 if
 * it has not started, and 从头看 otherwise. The selected row is drawn bright with a scrolling title
 * and the others at half transparency. An unselected program that is airing shows a status icon in
 * place of the label. The reference time is taken at construction and renewed on each
 * setSelectPosition.
 */
package com.ixraren.ottplayer.standardui.ui.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.list.viewobj.BaseListItemData;
import com.ixraren.ottplayer.standardui.widget.DTextView;
import com.ixraren.ottplayer.standardui.widget.MarqeeTextView;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.protocols.utils.SizeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在已有 CarouselProgramBean 的数据下，整理成预告、回播、直播的数据表示
 */
public class TitleVideoStatusAdapter extends VideoSelectBaseAdapter {
    /**
     * Index of the highlighted row; it starts at 0.
     */
    private int selectPosition;
    private CarouselProgramListBean.DataBean mBean;
    private Context mContext;
    /**
     * Supplies each new row's layout through getView(Context). That layout must contain the
     * dtv_video_title, iv_video_status and dtv_watch_status views.
     */
    private BaseListItemData mItem;
    private static final String TAG = TitleVideoStatusAdapter.class.getSimpleName();
    /**
     * Parses both time strings in the default time zone. Text that does not fit the pattern makes
     * parse throw ParseException, which getView catches.
     */
    private SimpleDateFormat mFormat;
    /**
     * Reference "now" for every status decision. It is not read per draw, so rows move to a new
     * time window only when this value is renewed.
     */
    private Date mCurrentDate;

    public TitleVideoStatusAdapter(Context context, CarouselProgramListBean.DataBean mData, BaseListItemData mItem) {
        this.mContext = context;
        this.mBean = mData;
        this.mItem = mItem;
        mCurrentDate = new Date();
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void setSelectPosition(int position) {
        // Both steps finish before the list lays out again, so the rows redrawn for this selection
        // use the renewed time.
        this.selectPosition = position;
        notifyDataSetChanged();
        mCurrentDate = new Date();
    }

    /**
     * Swaps the program list without renewing the reference time or resetting the selection index.
     */
    public void setData(CarouselProgramListBean.DataBean mBean) {
        this.mBean = mBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the program list size, so mBean and its list must be non-null.
        return mBean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the program bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows come from mItem and get a holder and screen-width scaling once; recycled
            // rows skip this block.
            convertView = mItem.getView(mContext);
            ViewHolder holder = new ViewHolder();

            if (!AppConfig.config.useReflectResource) {
                holder.dtv_title = (MarqeeTextView) convertView.findViewById(R.id.dtv_video_title);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_video_status);
                holder.dtv_watch_status = (DTextView) convertView.findViewById(R.id.dtv_watch_status);
            } else {
                holder.dtv_title = (MarqeeTextView) convertView.findViewById(RUtil.getId("dtv_video_title"));
                holder.iv_status = (ImageView) convertView.findViewById(RUtil.getId("iv_video_status"));
                holder.dtv_watch_status = (DTextView) convertView.findViewById(RUtil.getId("dtv_watch_status"));
            }
            convertView.setTag(holder);
            SizeUtil.resetViewWithScale(convertView, SizeUtil.screenWidthScale);
        }
        // Fresh and recycled rows both reach this point with a holder in their tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.dtv_title.setText(mBean.getList().get(position).title);

        Date startDate = null;
        Date endDate = null;
        // startDate is parsed from beginTime and endDate from endTime.
        try {
            // Both parses share one try, so a bad beginTime also leaves endDate null; the failure
            // is only printed.
            startDate = mFormat.parse(mBean.getList().get(position).beginTime);
            endDate = mFormat.parse(mBean.getList().get(position).endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: if endTime is earlier than mCurrentDate the label is replay; if beginTime is later
        // the label is upcoming.
        if (endDate != null && (endDate.getTime() < mCurrentDate.getTime())) {
            holder.dtv_watch_status.setText("回看");
        } else if (startDate != null && (startDate.getTime() > mCurrentDate.getTime())) {
            holder.dtv_watch_status.setText("抢先看");
        } else {
            // Reached when now lies within [begin, end], or when the dates are missing. Example:
            // begin 10:00, end 11:00, now 10:30 gives 从头看, and so does an unparsable beginTime.
            holder.dtv_watch_status.setText("从头看");
        }

        // Selected row: white marquee title, label shown on its highlight background, status icon
        // hidden.
        if (position == selectPosition) {
            holder.dtv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.dtv_title.setTextColor(0xFFFFFFFF);
            // A marquee scrolls only while its TextView is selected.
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
        } else {
            // Unselected rows use 50%-transparent text and the gray rounded background, and their
            // title is cut off with a trailing ellipsis.
            if (!AppConfig.config.useReflectResource) {
                holder.dtv_title.setTextColor(mContext.getResources().getColor(R.color.white_50transparent));
                holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(R.color.white_50transparent));
                holder.dtv_watch_status.setBackgroundResource(R.drawable.ottplayer_rounded_transpant50gray_bg);
            } else {
                holder.dtv_title.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
                holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
                holder.dtv_watch_status.setBackgroundResource(RUtil.getDrawableId("ottplayer_rounded_transpant50gray_bg"));
            }
            holder.dtv_title.setEllipsize(TextUtils.TruncateAt.END);
        }

        // A program airing now (start <= now < end) that is not selected shows the live icon.
        if (startDate != null && endDate != null &&
                mCurrentDate.getTime() >= startDate.getTime() &&//就这两哪的判断有问题。。
                mCurrentDate.getTime() < endDate.getTime() &&
                position != selectPosition) {
            // An airing, unselected row swaps the label for the icon. Example: begin 10:00, end
            // 11:00, now 10:30 and not selected shows the icon. At exactly 11:00 the end test
            // fails and the label returns.
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.dtv_watch_status.setTextColor(mContext.getResources().getColor(RUtil.getColorId("white_50transparent")));
            holder.dtv_watch_status.setVisibility(View.INVISIBLE);
        } else {
            // Every other row hides the icon and shows the label, including the selected row while
            // it is airing.
            holder.iv_status.setVisibility(View.INVISIBLE);
            holder.dtv_watch_status.setVisibility(View.VISIBLE);
        }
        return convertView;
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
    public void setCurrPlayIndex(int position) {

    }

    class ViewHolder {
        public MarqeeTextView dtv_title;
        public ImageView iv_status; // 播放状态图片
        public DTextView dtv_watch_status; // 是否从头，抢先看，查看回播视频
    }
}
