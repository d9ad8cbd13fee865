/*
 * Shows one day's games in a RecyclerView, ordered live, then upcoming, then finished.
 * refreshScheduleList reads the day's list from the cached schedule, toggles the external empty
 * view, re-sorts into mGameList and notifies. Binding uses LiveUtils status codes to pick status
 * labels and pay badge, and uses the database for the subscribed mark. It shows team names, scores
 * and icons when both team names exist, otherwise a title. Focus, click and key listeners report
 * layout positions to OnItemClickListener and keep D-pad focus inside the list at both ends.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateFormatUtil;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.PayUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter.ScheduleListHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GameItem> mGameList;
	private int mItemFocusedPosition = -1;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * This is a snapshot taken from CacheUtil; refreshTeamIconMap re-reads it, and already bound
	 * rows pick it up only when they are rebound.
	 */
	private TeamIcons teamIconMap;

	/**
	 * This view is owned by the caller and is made visible whenever the chosen date yields no
	 * games.
	 */
	private View mEmptyView;

	public ScheduleListAdapter(Context context, List<GameItem> gamesList, View emptyView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mGameList = gamesList;
		mEmptyView = emptyView;
		teamIconMap = CacheUtil.getTeamIcons();
		// mGameList and gamesList are the same instance here, so the caller's list is reordered in
		// place.
		Sort(gamesList);
	}

	public void refreshTeamIconMap(){
		teamIconMap = CacheUtil.getTeamIcons();
	}

	/**
	 * When no schedule is cached, only the empty view is shown: the current games stay and no
	 * notify happens.
	 */
	public void refreshScheduleList(String date){
		if(CacheUtil.getGameSchedule() != null){
			List<GameItem> gameItems = CacheUtil.getGameSchedule().getDayList(date);

			LogUtils.d("refreshScheduleList-date="+date+","+(gameItems == null ?null: gameItems.size()));

			if(gameItems == null || gameItems.size() == 0){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
			}
			// A null day list counts as empty, so mGameList is cleared and the empty view shows.
			Sort(gameItems == null ? new ArrayList<GameItem>() : gameItems);
			notifyDataSetChanged();
		}else{
			LogUtils.d("refreshScheduleList-(CacheUtil.getGameSchedule() == null)");
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	public List<GameItem> getGames() {
		return mGameList;
	}



	// Rebuilds the list ordered as: live games, then upcoming, then finished.
	// Status codes: 11 = not started, 12 = live, 13 = over.
	public void Sort(List<GameItem> gameItems){
		// A null argument leaves the list unchanged. Items whose status is not 11, 12 or 13 are
		// dropped. Order within each group is kept, e.g. [over A, live B, upcoming C, live D]
		// becomes [B, D, C, A].
		if(gameItems!=null){
			List<GameItem> playing = new ArrayList<>();
			List<GameItem> subscribe = new ArrayList<>();
			List<GameItem> lookback = new ArrayList<>();
			for (int i = 0; i < gameItems.size(); i++) {
				int status = LiveUtils.getlivePlayStatus2(gameItems.get(i).startTime,gameItems.get(i).endTime);
				switch (status) {
					case 11:
						subscribe.add(gameItems.get(i));
						break;
					case 12:
						playing.add(gameItems.get(i));
						break;
					case 13:
						lookback.add(gameItems.get(i));
						break;
				}
			}

			if(mGameList == null){
				mGameList = new ArrayList<>();
			}
			// Clearing is safe even when gameItems is mGameList itself, because the three buckets
			// are filled before the clear.
			mGameList.clear();
			mGameList.addAll(playing);
			mGameList.addAll(subscribe);
			mGameList.addAll(lookback);
		}
	}

	@Override
	public int getItemCount() {
		return mGameList == null ? 0 : mGameList.size();
	}

	@Override
	public ScheduleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_list_schedule, parent, false);
		SizeUtil.getInstance(parent.getContext()).resetViewWithScale(view);
		return new ScheduleListHolder(view, viewType);
	}

	@Override
	public void onBindViewHolder(final ScheduleListHolder holder, final int position) {
		// With an empty list, nothing is bound and the holder keeps its earlier content.
		if (mGameList.size() != 0) {
			final GameItem mItem = mGameList.get(position);
			int status = LiveUtils.getlivePlayStatus2(mItem.startTime, mItem.endTime);
			// This queries the database on every bind, so a subscription change shows on the next
			// rebind.
			if (GamesDatabaseHelper.getInstance(mContext).isSubscribed(mItem.id, null)) {
				holder.subscribed.setVisibility(View.VISIBLE);
			} else {
				holder.subscribed.setVisibility(View.GONE);
			}
			holder.time.setText(DateFormatUtil.getTimeShowText(mItem.startTime));
			// Upcoming and live games use livePayBadge and finished games use lookBackPayBadge.
			// The preparing indicator is hidden in all three cases. For any other status, the
			// recycled holder keeps its earlier labels and badge.
			switch (status) {
				case 11:
					holder.status_preparing.setVisibility(View.GONE);
					holder.status_live.setVisibility(View.GONE);
					holder.status_over.setVisibility(View.GONE);
					holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
					break;
				case 12:
					holder.status_preparing.setVisibility(View.GONE);
					holder.status_live.setVisibility(View.VISIBLE);
					holder.status_over.setVisibility(View.GONE);
					holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.livePayBadge));
					break;
				case 13:
					holder.status_preparing.setVisibility(View.GONE);
					holder.status_live.setVisibility(View.GONE);
					holder.status_over.setVisibility(View.VISIBLE);
					holder.payBadgeView.setImageResource(PayUtils.getPayBadgeRes(mItem.lookBackPayBadge));
					break;
			}

			// Click and long-click listeners are attached only if a listener was set before this
			// bind.
			if (mOnItemClickListener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickListener.onItemClick(holder.itemView, pos);
					}
				});
				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickListener.onItemLongClick(holder.itemView, pos);
						// Returning false reports the long click as not consumed.
						return false;
					}
				});
			}

			holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// The ellipsis mode switches to marquee while focused and to middle
						// truncation otherwise, so long names scroll only on the focused row.
						holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						if (mOnItemClickListener != null) {
							int pos = holder.getLayoutPosition();
							mOnItemClickListener.onItemFocused(v, pos);
						}
					} else {
						holder.gameTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
						holder.homeTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
						holder.guestTeamName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
						if (mOnItemClickListener != null) {
							int pos = holder.getLayoutPosition();
							mOnItemClickListener.onItemUnFocused(v, pos);
						}
					}
					// Marquee text scrolls only while its view is selected, so the selected state
					// follows focus.
					v.setSelected(hasFocus);
				}


			});
			// Consume D-pad down on the last item and D-pad up on the first one.
			holder.itemView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning true consumes the key, so focus cannot leave the list past its
					// first or last row. Only key-down is checked, and the adapter position is
					// used.
					return event.getAction() == KeyEvent.ACTION_DOWN &&
							((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.getAdapterPosition() == mGameList.size() - 1) ||
									(keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0));
				}
			});

			// If the category is empty, the text view keeps whatever a previous binding set.
			if (!TextUtils.isEmpty(mItem.categoryStr)) {
				holder.category.setText(mItem.categoryStr);
			}

			// Both team names must be present for the team layout; otherwise the title layout is
			// used. Each layout has its own commentator view.
			if (!TextUtils.isEmpty(mItem.homeTeamName) && !TextUtils.isEmpty(mItem.guestTeamName)) {
				holder.gameDetailContent.setVisibility(View.VISIBLE);
				holder.gametitleContent.setVisibility(View.GONE);
				holder.homeTeamName.setText(mItem.homeTeamName);
				holder.guestTeamName.setText(mItem.guestTeamName);
				if(TextUtils.isEmpty(mItem.commentator)){
					holder.commentator.setVisibility(View.GONE);
				}else{
					holder.commentator.setVisibility(View.VISIBLE);
					holder.commentator.setText(mItem.commentator);
				}

				// A badge URL found in the icon map by team name is written back onto the GameItem
				// itself, so the model keeps it across rebinds.
				if(teamIconMap!=null) {
					if(teamIconMap.getTeamicons().get(mItem.homeTeamName)!=null) {
						mItem.homeTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.homeTeamName).thumbUrl;
					}
					if(teamIconMap.getTeamicons().get(mItem.guestTeamName)!=null){
						mItem.guestTeamBadgeUrl = teamIconMap.getTeamicons().get(mItem.guestTeamName).thumbUrl;
					}
				}
				// default_team_icon is passed as the fallback image for a missing or failed URL.
				holder.homeIcon.setImageUrl(mItem.homeTeamBadgeUrl, R.drawable.default_team_icon);
				holder.gustIcon.setImageUrl(mItem.guestTeamBadgeUrl,R.drawable.default_team_icon);
				// The score block is shown only when both scores are non-null and non-empty;
				// otherwise the "vs" image is shown.
				if ("".equals(mItem.homeTeamScore) || mItem.homeTeamScore == null ||
						"".equals(mItem.guestTeamScore) || mItem.guestTeamScore == null) {
					holder.gameScoreContent.setVisibility(View.GONE);
					holder.vs.setVisibility(View.VISIBLE);
				} else {
					holder.vs.setVisibility(View.GONE);
					holder.gameScoreContent.setVisibility(View.VISIBLE);
					holder.homeTeamScore.setText(mItem.homeTeamScore);
					holder.guestTeamScore.setText(mItem.guestTeamScore);
				}
			} else {
				holder.gameDetailContent.setVisibility(View.GONE);
				holder.gametitleContent.setVisibility(View.VISIBLE);
				holder.gameTitle.setText(mItem.title);
				if(TextUtils.isEmpty(mItem.commentator)){
					holder.commentator1.setVisibility(View.GONE);
				}else{
					holder.commentator1.setVisibility(View.VISIBLE);
					holder.commentator1.setText(mItem.commentator);
				}
			}

			// This is a one-shot focus request as in setItemFocusedPosition, with no clamping to
			// the list size.
			if (position == mItemFocusedPosition) {
				holder.mView.requestFocus();
				mItemFocusedPosition = -1;
			}
		}
	}

	public void setItemFocusedPosition(int position) {
		mItemFocusedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public class ScheduleListHolder extends RecyclerView.ViewHolder {
		public View mView;
		/**
		 * This holds the viewType passed to the constructor, not an item position. No
		 * getItemViewType override is shown, so it is the default 0.
		 */
		int poss;
		RelativeLayout gameContainer;
		AsyncImageView homeIcon;
		AsyncImageView gustIcon;
		TextView homeTeamName;
		TextView category;
		ImageView status_preparing;
		TextView status_live;
		TextView status_over;
		TextView subscribed;
		ImageView vs;
		TextView time;

		RelativeLayout gameScoreContent;

		TextView homeTeamScore;
		TextView guestTeamScore;
		TextView slash;

		TextView gameTitle;
		TextView guestTeamName;

		LinearLayout gameDetailContent;

		ImageView payBadgeView;

		TextView commentator;
		TextView commentator1;

		LinearLayout gametitleContent;

		public ScheduleListHolder(View itemView, int pos) {
			super(itemView);
			mView = itemView;
			poss = pos;
			gameContainer = (RelativeLayout) mView.findViewById(R.id.competition_container);
			homeIcon = (AsyncImageView) mView.findViewById(R.id.img_hometeam);
			gustIcon = (AsyncImageView) mView.findViewById(R.id.img_gustteam);
			homeTeamName = (TextView) mView.findViewById(R.id.tv_hometeam_name);
			category = (TextView) mView.findViewById(R.id.tv_category);
			status_preparing = (ImageView) mView.findViewById(R.id.tv_status_preparing);
			status_live = (TextView) mView.findViewById(R.id.tv_status_live);
			status_over = (TextView) mView.findViewById(R.id.tv_status_over);
			subscribed = (TextView) mView.findViewById(R.id.tv_subcribe_status);
			vs = (ImageView) mView.findViewById(R.id.img_vs);
			time = (TextView) mView.findViewById(R.id.tv_time);

			gameScoreContent = (RelativeLayout) mView.findViewById(R.id.tv_score);

			homeTeamScore = (TextView) mView.findViewById(R.id.tv_hometeam_score);
			guestTeamScore = (TextView) mView.findViewById(R.id.tv_guestteam_score);
			slash = (TextView) mView.findViewById(R.id.tv_score_slash);
			gameTitle = (TextView) mView.findViewById(R.id.tv_gametitle);
			guestTeamName = (TextView) mView.findViewById(R.id.tv_gustteam_name);

			gameDetailContent = (LinearLayout) mView.findViewById(R.id.lay_gamedetailContent);

			payBadgeView = (ImageView) mView.findViewById(R.id.pay_badge_image_view);

			// The row is made focusable once at creation so D-pad navigation can land on it.
			mView.setFocusable(true);
			commentator = (TextView) mView.findViewById(R.id.tv_commentator_textView);
			commentator1 = (TextView) mView.findViewById(R.id.tv_commentator_textView1);

			gametitleContent = (LinearLayout) mView.findViewById(R.id.tv_gametitleContent);
		}
	}

	/**
	 * Every callback receives the holder's layout position at the moment of the event, not the
	 * position captured at bind.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);

		void onItemFocused(View view, int position);

		void onItemUnFocused(View view, int position);
	}

}
