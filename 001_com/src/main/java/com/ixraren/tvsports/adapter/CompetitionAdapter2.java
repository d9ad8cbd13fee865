/*
 * Adapter for a list of games on a D-pad screen. The games are grouped by live status, ongoing,
 * upcoming, then finished, when the adapter is built and on setGames. Binding a row fills it with
 * a subscription mark from GamesDatabaseHelper, status labels with a pay badge, and either a title
 * layout or a two-team layout with icons, names and score. Click, long-click and focus events go
 * to CompetitionItemListener with the holder's current layout position, and setFocusedPosition
 * arranges for one later bind to take focus.
 */
package com.ixraren.tvsports.adapter;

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
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompetitionAdapter2 extends RecyclerView.Adapter {

	private List<GameItem> games;

	private CompetitionItemListener listener;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * -1 means no focus request is pending; a bind at the stored position requests focus and sets
	 * it back to -1.
	 */
	private int focusedPosition = -1;

	/**
	 * Refreshed from AppCache by setGames and refreshTeamIcons, and used at bind time to fill in
	 * team badge URLs.
	 */
	private TeamIcons teamIcons;


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	        int viewType) {
		return createCompetitionViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCompetitionViewHolder((CompetitionViewHolder)holder, position);
	}

	public CompetitionAdapter2(Context context, List<GameItem> games) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.games = games;
		this.teamIcons = AppCache.getTeamIcons();

		// Here this.games and games are the same list; sortGames copies the items into temporary
		// lists before clearing, so none are lost.
		sortGames(games);
	}

	/**
	 * The new list is only read: its sorted items are written into the adapter's existing list
	 * object, which is created on first use if null, and then all rows are rebound.
	 */
	public void setGames(List<GameItem> games){
		this.teamIcons = AppCache.getTeamIcons();
		sortGames(games);
		notifyDataSetChanged();

	}
	/**
	 * No notify call is made, so new icons appear only as rows are bound again.
	 */
	public void refreshTeamIcons(){
		this.teamIcons = AppCache.getTeamIcons();

	}

	// Orders the games: ongoing first, then upcoming, then finished
	public void sortGames(List<GameItem> games){
		// A null argument leaves the current list untouched.
		if (games != null) {
			List<GameItem> tempOngoingItems =  new ArrayList<GameItem>();
	        List<GameItem> tempUpcomingItems =  new ArrayList<GameItem>();
			List<GameItem> tempOverItems =  new ArrayList<GameItem>();
        
	        for(int i = 0; i < games.size(); i++){
	        	// Codes 11, 12 and 13 go to the upcoming, ongoing and finished groups, and any
	        	// other code drops the game. Example: statuses [13, 11, 12, 7] give the order
	        	// [12-game, 11-game, 13-game].
	        	int status = LiveStatusUtil.getGameStatus(games.get(i).startTime, games.get(i).endTime);
	        	switch (status) {
	        	case 11:
	        		tempUpcomingItems.add(games.get(i));
	        		break;
	        	case 12:
	        		tempOngoingItems.add(games.get(i));
	        		break;
	        	case 13:
	        		tempOverItems.add(games.get(i));
	        		break;
	        	default:
	        		break;
	        	}
        
	        }
	        if (this.games == null) {
	        	this.games = new ArrayList<GameItem>();
	        }
	        // Clearing after the copies keeps this correct when the argument is the adapter's own
	        // list.
	        this.games.clear();
	        this.games.addAll(tempOngoingItems);
	        this.games.addAll(tempUpcomingItems);
	        this.games.addAll(tempOverItems);
		}
	        
	}

	@Override
	public int getItemCount() {
		return null == games ? 0 : games.size();
	}

	public CompetitionViewHolder createCompetitionViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_list_competition, parent,
				false);

		// Scales the inflated row to the screen before the holder looks up its views.
		SizeUtil.getInstance(parent.getContext()).scaleView(view);
		return new CompetitionViewHolder(view, viewType);
	}

	public void bindCompetitionViewHolder(final CompetitionViewHolder holder,
			int position) {
		// Nothing is bound when the list is empty.
		if (this.games.size() != 0) {
		final GameItem game = this.games.get(position);
		holder.rootView.setTag(game);
		int status = LiveStatusUtil.getGameStatus(game.startTime, game.endTime);
		// Merges the section ids and drops duplicates; e.g. sectionIdList [a, b] with sectionId b
		// gives {a, b}.
		Set<String> sectionSet = new HashSet<String>(game.sectionIdList);
		sectionSet.add(game.sectionId);
		List<String> sectionList = new ArrayList<String>(sectionSet);
		if (GamesDatabaseHelper.getInstance(context).isSubscribed(game.id, sectionList)) {
			holder.subscribeStatus.setVisibility(View.VISIBLE);
		}else {
			holder.subscribeStatus.setVisibility(View.GONE);
		}
		holder.timeText.setText(game.listShowTimeStr);
		// Same status codes as sortGames: 12 shows the live label, 13 shows the finished label and
		// uses the look-back pay badge, and 11 shows neither label and uses the live pay badge.
		switch (status) {
		case 11:
			holder.preparingIcon.setVisibility(View.GONE);
			holder.liveLabel.setVisibility(View.GONE);
			holder.overLabel.setVisibility(View.GONE);
			holder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(game.livePayBadge));
			break;
		case 12:
			holder.preparingIcon.setVisibility(View.GONE);
			holder.liveLabel.setVisibility(View.VISIBLE);
			holder.overLabel.setVisibility(View.GONE);
			holder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(game.livePayBadge));
			break;
		case 13:
			holder.preparingIcon.setVisibility(View.GONE);
			holder.liveLabel.setVisibility(View.GONE);
			holder.overLabel.setVisibility(View.VISIBLE);
			holder.payBadge.setImageResource(PayBadgeUtil.getBadgeResId(game.lookBackPayBadge));
			break;
		default:
			break;
		}
		// Click and long-click handlers are attached only if a listener is set by bind time.
		if (listener != null) {
			holder.rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is read when the click happens, so it stays correct after rows
					// move.
					int pos = holder.getLayoutPosition();
					listener.onItemClick(holder.rootView, pos);
				}
			});

            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.rootView, pos);
                    // Returning false reports the long press as not handled.
                    return false;
                }
            });

		}
		
		holder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focused rows scroll long titles and team names as a marquee; unfocused rows
					// ellipsize them in the middle.
					holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					holder.homeName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					holder.guestName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					if (listener != null) {
						int pos = holder.getLayoutPosition();
						listener.onItemFocus(v, pos);
					}
				}else {
					holder.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					holder.homeName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					holder.guestName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					if (listener != null) {
						int pos = holder.getLayoutPosition();
						listener.onItemUnfocus(v, pos);
					}
				}
				v.setSelected(hasFocus);
			}
		});
		
		holder.rootView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Consuming down on the last row keeps focus from leaving the bottom of the
					// list.
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.getAdapterPosition() == games.size() - 1) {
						return true;
					}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0) {
					}
				}
				return false;
			}
		});

			// If either team name is empty the row shows the game title and commentator; otherwise
			// it shows both teams.
			if (TextUtils.isEmpty(game.homeTeamName) || TextUtils.isEmpty(game.guestTeamName)) {
				holder.detailContainer.setVisibility(View.GONE);
				holder.titleContainer.setVisibility(View.VISIBLE);
			holder.titleText.setText(game.title);
				if (TextUtils.isEmpty(game.commentator)) {
					holder.secondCommentatorText.setVisibility(View.GONE);
				} else {
					holder.secondCommentatorText.setVisibility(View.VISIBLE);
					holder.secondCommentatorText.setText(game.commentator);
				}

			}else {
				holder.detailContainer.setVisibility(View.VISIBLE);
				holder.titleContainer.setVisibility(View.GONE);
				holder.homeName.setText(game.homeTeamName);
				holder.guestName.setText(game.guestTeamName);
			if (TextUtils.isEmpty(game.commentator)) {
					holder.commentatorText.setVisibility(View.GONE);
				} else {
				holder.commentatorText.setVisibility(View.VISIBLE);
				holder.commentatorText.setText(game.commentator);
			}
				// A match in the team icon cache overwrites the badge URL stored on the game
				// object itself, so later binds of the same game see the cached URL too.
				if (teamIcons != null) {
				if (teamIcons.getTeamicons().get(game.homeTeamName) != null) {
					game.homeTeamBadgeUrl = teamIcons.getTeamicons().get(game.homeTeamName).thumbUrl;
					}
				if (teamIcons.getTeamicons().get(game.guestTeamName) != null) {
					game.guestTeamBadgeUrl = teamIcons.getTeamicons().get(game.guestTeamName).thumbUrl;
					}
				}

				// The default team icon is used as the fallback for each logo.
				holder.homeLogo.setImageUrl(game.homeTeamBadgeUrl, R.drawable.default_team_icon);
				holder.guestLogo.setImageUrl(game.guestTeamBadgeUrl, R.drawable.default_team_icon);
			// Both scores must be non-empty to show the score box; if either is null or empty the
			// vs icon shows instead.
			if ("".equals(game.homeTeamScore) || game.homeTeamScore == null || "".equals(game.guestTeamScore) || game.guestTeamScore == null) {
					holder.scoreContainer.setVisibility(View.GONE);
					holder.vsIcon.setVisibility(View.VISIBLE);
				} else {
					holder.vsIcon.setVisibility(View.GONE);
					holder.scoreContainer.setVisibility(View.VISIBLE);
				holder.homeScore.setText(game.homeTeamScore);
				holder.guestScore.setText(game.guestTeamScore);
				}
			}
			// Fires once: the row requests focus and the pending request is cleared.
			if (position == focusedPosition) {
				holder.rootView.requestFocus();
				focusedPosition = -1;
			}
		}
	}
		
		public void setFocusedPosition(int position) {
			this.focusedPosition = position;
		}

	public void setItemListener(CompetitionItemListener l) {
		listener = l;
	}

	public static interface CompetitionItemListener {
		public void onItemClick(View item, int position);
		public void onItemLongClick(View item, int position);
		public void onItemFocus(View item, int position);
		public void onItemUnfocus(View item, int position);
	}

	public class CompetitionViewHolder extends RecyclerView.ViewHolder{
		public View rootView;
		RelativeLayout competitionContainer;
		AsyncImageView homeLogo;
		ImageView preparingIcon;
		TextView liveLabel;
		TextView overLabel;
		TextView subscribeStatus;
		AsyncImageView guestLogo;
		TextView guestName;
		TextView timeText;
		TextView titleText;
		TextView homeName;
		ImageView vsIcon;
		RelativeLayout scoreContainer;
		TextView homeScore;
		TextView guestScore;
		TextView scoreSlash;
		ImageView payBadge;
		LinearLayout titleContainer;

		LinearLayout detailContainer;
		TextView commentatorText;
		TextView secondCommentatorText;
		/**
		 * Holds the view type passed to the constructor, not an adapter position.
		 */
		int position;
		public CompetitionViewHolder(View rootView, int type) {
			super(rootView);
			this.rootView = rootView;
			this.position = type;
			competitionContainer = (RelativeLayout)rootView.findViewById(R.id.competition_container);
			homeLogo = (AsyncImageView) rootView.findViewById(R.id.img_hometeam);
			guestLogo = (AsyncImageView)rootView.findViewById(R.id.img_gustteam);
			homeName = (TextView) rootView.findViewById(R.id.tv_hometeam_name);
			preparingIcon = (ImageView)rootView.findViewById(R.id.tv_status_preparing);
			liveLabel = (TextView)rootView.findViewById(R.id.tv_status_live);
			overLabel = (TextView)rootView.findViewById(R.id.tv_status_over);
			subscribeStatus = (TextView) rootView.findViewById(R.id.tv_subcribe_status);
			vsIcon = (ImageView)rootView.findViewById(R.id.img_vs);
			timeText = (TextView) rootView.findViewById(R.id.tv_time);
			scoreContainer = (RelativeLayout)rootView.findViewById(R.id.tv_score);
			homeScore = (TextView) rootView.findViewById(R.id.tv_hometeam_score);
			guestScore = (TextView)rootView.findViewById(R.id.tv_guestteam_score);
			scoreSlash = (TextView)rootView.findViewById(R.id.tv_score_slash);
			titleText = (TextView) rootView.findViewById(R.id.tv_gametitle);
			guestName = (TextView) rootView.findViewById(R.id.tv_gustteam_name);
			payBadge = (ImageView) rootView.findViewById(R.id.pay_badge_image_view);
			detailContainer = (LinearLayout)rootView.findViewById(R.id.lay_gamedetailContent);
			// Rows are made focusable so D-pad focus and the key listener reach them.
			rootView.setFocusable(true);
			commentatorText = (TextView) rootView.findViewById(R.id.tv_commentator_textView);
			secondCommentatorText = (TextView) rootView.findViewById(R.id.tv_commentator_textView1);
			titleContainer = (LinearLayout) rootView.findViewById(R.id.tv_gametitleContent);
		}
	}
}
