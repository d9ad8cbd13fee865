/*
 * Shows a TV sports schedule in a RecyclerView, with one spacer footer after the games, and
 * handles D-pad focus, keys and clicks for each row. The adapter copies the caller's list and
 * binds each GameItem as a date header (type 1), an empty-day placeholder (type 2) or a match
 * card. A match card gets scores or a vs image, team logos, commentator padding and a subscribed
 * tag read from the games database. focusPosition is shared: the refresh methods and the focus
 * listeners write it, and onBindViewHolder requests focus on the row bound at that position, then
 * clears it. Key events go to the FocusNavigationHelper first, and near either end of the list
 * they are reported to ItemEventListener.onItemNavigate so the caller can react.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * View type 0 is a game row and view type 1 is the footer; this view type is separate from
 * GameItem.type, which picks the row variant inside a game row.
 */
public class GameScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Null until replaceGames gets a non-null list; after that it is a list this adapter owns, and
	 * getItemCount reports 0 only while it is null.
	 */
	private List<GameItem> games; //赛程数据  

	/**
	 * These five paddings are scaled once in initialize from design sizes 48, 36, 14, 28 and 34;
	 * the title paddings set the top padding of the title container and the match paddings set it
	 * on centerContent, each depending on whether a commentator is shown.
	 */
	private int titlePaddingPlain;
	private int titlePaddingWithCommentator;
	private int smallSpacing;
	private int matchPaddingWithCommentator;
	private int matchPaddingPlain;

	/**
	 * -1 means no focus request is pending; a value of zero or more makes the next bind at that
	 * position call requestFocus and reset it to -1.
	 */
	private int focusPosition = -1;
	/**
	 * The no-arg Handler uses the looper of the thread that builds the adapter, and all rows share
	 * it, so clearing its queue on focus-in drops any focus animation another row still has
	 * pending.
	 */
	private Handler handler = new Handler();

	private TeamIcons teamIcons;
	private ItemEventListener listener;
	private FocusNavigationHelper keyHandler;
	/**
	 * Applied to the unfocus overlay of match and placeholder rows at bind time;
	 * setUnfocusVisibility changes it and pushes it to rows already on screen.
	 */
	private int unfocusVisibility = View.INVISIBLE;

	/**
	 * Passed to SaLogUtils.reportMatchClick when a match row is bound.
	 */
	private String pageTag;
	
	/**
	 * onItemNavigate returns whether an upward D-pad press should be consumed; downward calls
	 * ignore its result.
	 */
	public interface ItemEventListener {
		void onItemClick(View itemView, int position);
        void onItemKey(View itemView, int keyCode, KeyEvent event);
		boolean onItemNavigate(View itemView, GameItem game, boolean lastItem);
		void onItemFocusChange(View itemView, boolean hasFocus, int position, GameItem model);

		void onItemLongClick(View itemView, int position);
	}

	/**
	 * One layout, item_list_specific, serves the date header, the placeholder and the match card,
	 * and onBindViewHolder picks the variant by toggling container visibility, so each bind path
	 * must set every container it relies on.
	 */
	static class GameViewHolder extends RecyclerView.ViewHolder {
		int viewType;
		public View rootView;
		View competitionContainer;
		AsyncImageView homeTeamLogo;
		AsyncImageView guestTeamLogo;
		TextView homeTeamName;
		TextView categoryText;
		View vsImage;
		TextView timeText;

		View scoreContainer;
		TextView homeScoreText;
		TextView guestScoreText;
		TextView scoreSlashText;

		TextView gameTitleText;

		TextView guestTeamName;
		View gameDetailContent;
		ImageView payBadgeImage;
		
		TextView commentatorText;
		
		TextView secondCommentatorText;
		
		View gameTitleContainer;
		
		TextView dateText;
		View dateContainer;

		TextView playStatusText;
		TextView subscribeStatusText;
		TextView playStatusText1;
		TextView subscribeStatusText1;

		View emptyContainer;
		View focusView;
		View unfocusView;
		View unfocusDateView;
		ShimmerView shimmerView;
		View centerContent;

		public GameViewHolder(View itemView, int viewType) {
			super(itemView);
			rootView = itemView;
			this.viewType = viewType;
			this.competitionContainer = rootView.findViewById(R.id.competition_container);

			this.homeTeamLogo = (AsyncImageView) rootView.findViewById(R.id.img_hometeam);
			this.guestTeamLogo = (AsyncImageView) rootView.findViewById(R.id.img_gustteam);

			this.homeTeamName = (TextView) rootView.findViewById(R.id.tv_hometeam_name);

			this.categoryText = (TextView) rootView.findViewById(R.id.tv_category);
			this.vsImage = rootView.findViewById(R.id.img_vs);
			this.timeText = (TextView) rootView.findViewById(R.id.tv_time);

			this.scoreContainer = rootView.findViewById(R.id.tv_score);
			this.homeScoreText = (TextView) rootView.findViewById(R.id.tv_hometeam_score);
			this.guestScoreText = (TextView) rootView.findViewById(R.id.tv_guestteam_score);
			this.scoreSlashText = (TextView) rootView.findViewById(R.id.tv_score_slash);

			this.gameTitleText = (TextView) rootView.findViewById(R.id.tv_gametitle);

			this.guestTeamName = (TextView) rootView.findViewById(R.id.tv_gustteam_name);

			this.gameDetailContent = rootView.findViewById(R.id.lay_gamedetailContent);
			this.payBadgeImage = (ImageView) rootView.findViewById(R.id.pay_badge_image_view);
			rootView.setFocusable(true);
			
			this.commentatorText = (TextView) rootView.findViewById(R.id.tv_commentator_textView);
			this.secondCommentatorText = (TextView) rootView.findViewById(R.id.tv_commentator_textView1);
			this.gameTitleContainer = rootView.findViewById(R.id.tv_gametitleContent);

			this.dateText = (TextView) rootView.findViewById(R.id.schedule_date);
			this.dateContainer = rootView.findViewById(R.id.schedule_date_container);

			this.playStatusText = (TextView) rootView.findViewById(R.id.tv_play_status);
			this.subscribeStatusText = (TextView) rootView.findViewById(R.id.tv_subcribe_status);
			this.playStatusText1 = (TextView) rootView.findViewById(R.id.tv_play_status1);
			this.subscribeStatusText1 = (TextView) rootView.findViewById(R.id.tv_subcribe_status1);

			this.emptyContainer = rootView.findViewById(R.id.competition_empty_container);

			this.focusView = rootView.findViewById(R.id.focus_view);
			this.unfocusView = rootView.findViewById(R.id.unfocus_view);
			this.unfocusDateView = rootView.findViewById(R.id.schedule_date_unfocus_view);
			this.centerContent = rootView.findViewById(R.id.center_content);  
			shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
		}
	}

	/**
	 * Holds a bare View of 60 scaled units that adds space after the last game.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * The key handler is stored before initialize so it is set before any row can be bound.
	 */
	public GameScheduleAdapter(Context context, List<GameItem> games, FocusNavigationHelper keyHandler) { 

		this.keyHandler = keyHandler;

		initialize(context, games);
	}

	/**
	 * games is left unset first so that replaceGames copies the caller's list into a new one,
	 * so the adapter holds its own list here, as later refreshes do.
	 */
	private void initialize(Context context, List<GameItem> games) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.games = null;
		this.teamIcons = AppCache.getTeamIcons();
		replaceGames(games);  

		// SizeUtil scales these design values to the screen at construction, so they do not follow
		// later size changes.
		this.titlePaddingPlain = SizeUtil.getInstance(context).scaleSize(48);
		this.titlePaddingWithCommentator = SizeUtil.getInstance(context).scaleSize(36);
		this.smallSpacing = SizeUtil.getInstance(context).scaleSize(14);
		this.matchPaddingWithCommentator = SizeUtil.getInstance(context).scaleSize(28);
		this.matchPaddingPlain = SizeUtil.getInstance(context).scaleSize(34);
	}
	
	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * Only a focusPosition above 0 is stored; with it, positions 0 to size-1 are rebound, which
	 * leaves out the footer. Example: 10 games and focusPosition 4 rebind rows 0 to 9, and row 4
	 * asks for focus while it is bound. Zero or a negative value calls notifyDataSetChanged and
	 * leaves the pending focus as it was.
	 */
	public void refreshGames(List<GameItem> games, int focusPosition) {
		teamIcons = AppCache.getTeamIcons();
		replaceGames(games);
		if (focusPosition > 0) {
			this.focusPosition = focusPosition;
			notifyItemRangeChanged(0,this.games.size());
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * this.games must already be non-null, because its size is read before the replacement. With
	 * top set, rebinding starts at the old last game row and runs through the footer. Example: 20
	 * games growing to 30 gives start 19 and count 12, which covers rows 19 to 30, where row 30 is
	 * the footer. If the list shrinks from 20 to 5, start is clamped to 5 and only the footer is
	 * rebound.
	 */
	public void refreshGamesFrom(List<GameItem> games, int focusPosition, boolean top) {
		teamIcons = AppCache.getTeamIcons();
		int startSize = this.games.size();  
		replaceGames(games);
		int endSize = this.games.size();  
		if (focusPosition > 0) {
			this.focusPosition = focusPosition;
			if (top) {
				int start = Math.min(Math.max(startSize - 1, 0), endSize);
				notifyItemRangeChanged(start, endSize + 1 - start);
			} else {
				notifyItemRangeChanged(0,endSize);
			}
		} else {
			notifyDataSetChanged();
		}
	}
	
	public List<GameItem> getGames() {
		return this.games;
	}

	public void refreshTeamIcons() {
		teamIcons = AppCache.getTeamIcons();
	}
	/**
	 * A null argument is ignored, so the current rows stay; otherwise the elements are copied into
	 * the adapter's own list. Nothing is notified here, so callers that use it directly must
	 * notify the RecyclerView themselves.
	 */
	public void replaceGames(List<GameItem> games) {
		if (games != null) {
			if (this.games == null) {
				this.games = new ArrayList<>();
			}
			this.games.clear();
			this.games.addAll(games);
		}
	}

	@Override
	public int getItemCount() {
		// The +1 is the footer, so an empty but non-null list still has one row.
		return this.games == null ? 0 : this.games.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last position is the footer, so every game index maps to view type 0.
		return ((position == getItemCount() - 1) ? 1 : 0);
	}

	public void setFocusPosition(int position) {
		this.focusPosition = position;
	}

	public void setItemListener(ItemEventListener listener) {
		this.listener = listener;
	}

	/**
	 * It does nothing when the value is unchanged. Only attached children are updated; the footer
	 * has neither view id and is skipped. A child showing a date header gets the value on its date
	 * overlay rather than the card overlay, and rows bound later read the new field.
	 */
	public void setUnfocusVisibility(RecyclerView recyclerView, int visible) {
		if (this.unfocusVisibility != visible) {
			this.unfocusVisibility = visible;

			if (recyclerView != null) {
				int count = recyclerView.getChildCount();
				for (int i = 0; i < count; i++) {
					View item = recyclerView.getChildAt(i);
					View unfocus = item.findViewById(R.id.unfocus_view);
					View dateContainer = item.findViewById(R.id.schedule_date_container);

					if (unfocus == null || dateContainer == null) {
						continue;
					}
					if (dateContainer.getVisibility() != View.VISIBLE) {
						unfocus.setVisibility(visible);
					} else {
						item.findViewById(R.id.schedule_date_unfocus_view).setVisibility(visible);
					}
				}
			}
		}
	}

	/**
	 * newGame must not be null, since its markName is read for every visible header. A header
	 * whose markName differs from newGame gets its date overlay sized to the date text and shown,
	 * and a matching header gets it hidden. It reads measured widths, so it only works on rows
	 * that have already been laid out.
	 */
	public void updateScheduleDates(RecyclerView recyclerView, GameItem newGame) {
		if (recyclerView == null) {
			return;
		}

		int count = recyclerView.getChildCount();
		for (int i = 0; i < count; i++) {
			View item = recyclerView.getChildAt(i);

			View dateTextView = item.findViewById(R.id.schedule_date);
			View dateFocusView = item.findViewById(R.id.schedule_date_unfocus_view);
			View dateContainerView = item.findViewById(R.id.schedule_date_container);
			if (dateTextView == null ||
				dateFocusView == null ||
				dateContainerView == null) {
				continue;
			}
			if (dateContainerView.getVisibility() != View.VISIBLE || !(item.getTag() instanceof GameItem)) {
				continue;
			}
			GameItem game = (GameItem) item.getTag();

			if (!TextUtils.equals(game.markName, newGame.markName)) {
				ViewGroup.LayoutParams layoutParams = dateFocusView.getLayoutParams();
				layoutParams.width = dateTextView.getWidth();
				layoutParams.height = dateTextView.getHeight();
				dateFocusView.setLayoutParams(layoutParams);
				dateFocusView.setVisibility(View.VISIBLE);
			} else {
				dateFocusView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == 1) {
			Context context = parent.getContext();
			View footer = new View(context);
			// The footer is built in code, so it carries none of the row view ids that the loops
			// over children look up.
			footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.getInstance(context).scaleSize(60)));
			holder = new FooterViewHolder(footer);
		} else {
			View itemView = inflater.inflate(R.layout.item_list_specific, parent, false);
			// Scales the inflated views to the screen size before the holder caches them.
			SizeUtil.getInstance(parent.getContext()).scaleView(itemView);
			holder = new GameViewHolder(itemView, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// With no games only the footer exists, so this returns before the focus request below.
		if (this.games.size() == 0) {
			return;
		}  
		if (holder instanceof GameViewHolder) {
			final GameViewHolder viewHolder = (GameViewHolder) holder;
			// Position is always a game index here, because the footer's holder is not a
			// GameViewHolder.
			final GameItem item = this.games.get(position);  

			// updateScheduleDates reads this tag to compare markName values.
			viewHolder.itemView.setTag(item);

			if (item.type == 1) {
				viewHolder.dateContainer.setVisibility(View.VISIBLE);
				viewHolder.emptyContainer.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(item.dateString)) {  
					// The text width is rounded to the nearest pixel and the horizontal padding is
					// added. Example: 83.6 px of text gives 84, and padding of 10 on each side
					// makes 104.
					int width = (int) (viewHolder.dateText.getPaint().measureText(item.dateString) + 0.5f);
					width = width + viewHolder.dateText.getPaddingLeft() + viewHolder.dateText.getPaddingRight();
					viewHolder.dateText.setWidth(width);
				}
				viewHolder.dateText.setText(item.dateString);
				viewHolder.competitionContainer.setVisibility(View.GONE);
				viewHolder.unfocusView.setVisibility(View.INVISIBLE);
				viewHolder.rootView.setBackgroundResource(0);
				// A header cannot take focus, so D-pad moves pass over it; because it returns
				// early, a focusPosition pointing at a header is not cleared.
				viewHolder.rootView.setFocusable(false);
				return;
			} else {
				viewHolder.unfocusView.setVisibility(unfocusVisibility);
				// DOWN in the last three game rows reports onItemNavigate(lastItem=true); for 10
				// games that means rows 7, 8 and 9. On the last game the key is consumed so focus
				// stays off the footer. UP in rows 0 to 2 asks the listener, and the answer
				// decides whether the key is consumed. Key-up events repeat these reports but
				// never consume. Positions are checked by adapter position, but the item passed is
				// looked up by layout position.
				viewHolder.itemView.setOnKeyListener(new View.OnKeyListener() {  

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean preventDefault = false;
						if (keyHandler != null) {
							keyHandler.handleKeyEvent(event, v, viewHolder.focusView,
									viewHolder.getAdapterPosition() == games.size() - 1);  
						}
						int action = event.getAction();
						if (action == KeyEvent.ACTION_DOWN) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
								if (viewHolder.getAdapterPosition() >= games.size() - 3) {  

									if (listener != null) {
										int position = viewHolder.getLayoutPosition();
										listener.onItemNavigate(v, games.get(position), true);
									}
								}
								if (viewHolder.getAdapterPosition() == games.size() - 1) {  
									preventDefault = true;
									return preventDefault;
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								if (listener != null && viewHolder.getAdapterPosition() <= 2) {
									int position = viewHolder.getLayoutPosition();
									boolean b = listener.onItemNavigate(v, games.get(position), false);
									// If the listener declines and this is row 1, the key goes to
									// onItemKey and is consumed anyway; rows 0 and 2 use the
									// listener's answer as it is.
									if (!b && listener != null && viewHolder.getAdapterPosition() == 1) {
										listener.onItemKey(v, keyCode, event);
										preventDefault = true;
									} else {
										preventDefault = b;
									}
								}
							}
						} else if (action == KeyEvent.ACTION_UP) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
								if (viewHolder.getAdapterPosition() >= games.size() - 3) {
									if (listener != null) {
										int position = viewHolder.getLayoutPosition();
										listener.onItemNavigate(v, games.get(position), true);
									}
								}
							} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
								if (listener != null && viewHolder.getAdapterPosition() <= 2) {
									int position = viewHolder.getLayoutPosition();
									listener.onItemNavigate(v, games.get(position), false);
								}
							}
						}
						return preventDefault; 
					}
				});
				// A recycled holder may have last shown a header, which turned focus off, so focus
				// is turned back on here.
				viewHolder.rootView.setFocusable(true);

				viewHolder.dateContainer.setVisibility(View.GONE);
				if(item.type == 2){
					// 空布局：尚无赛程

					viewHolder.competitionContainer.setVisibility(View.GONE);
					viewHolder.emptyContainer.setVisibility(View.VISIBLE);
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {  

						@Override
						public void onClick(View v) {
							TvSportsUtils.showToast(context, "今日暂无赛事", Toast.LENGTH_SHORT);
						}
					});
					// The position given to onItemFocusChange is the one captured at bind time,
					// while focusPosition takes the live layout position.
					viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {  

						@SuppressLint("ResourceAsColor")
						@Override
						public void onFocusChange(final View view, boolean hasFocus) {
							viewHolder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

							if (hasFocus) {
								focusPosition = viewHolder.getLayoutPosition();
								view.requestLayout();
								viewHolder.unfocusView.setVisibility(View.INVISIBLE);
							} else {
								viewHolder.unfocusView.setVisibility(View.VISIBLE);
							}

							if (listener != null) {
								listener.onItemFocusChange(view, hasFocus, position, item);
							}
							if (viewHolder.focusView != null) {
								if (hasFocus) {
									// Focus-in is posted so it runs after the focus change has
									// finished, and any focus-in still pending from another row is
									// dropped first. Focus-out runs at once.
									handler.removeCallbacksAndMessages(null);
									handler.post(new Runnable() {
										@Override
										public void run() {
											BounceAnimHelper.getInstance().animateFocusInWithTargets(view, viewHolder.focusView, null, viewHolder.payBadgeImage, null);
											if (viewHolder.shimmerView != null) {
												viewHolder.shimmerView.startShimmer();
											}
										}
									});
								} else {
									BounceAnimHelper.getInstance().animateFocusOutSync(view, viewHolder.focusView, null, viewHolder.payBadgeImage, null);
									if (viewHolder.shimmerView != null) {
										viewHolder.shimmerView.stopShimmer();
									}
								}
							}
						}
					});
				}else {
					// 显示具体赛事 

					viewHolder.competitionContainer.setVisibility(View.VISIBLE);
					viewHolder.emptyContainer.setVisibility(View.GONE);
					viewHolder.itemView.setTag(item);
					// Statuses 11 and 12 use livePayBadge and 13 uses lookBackPayBadge; any other
					// status keeps the tag background and badge left by the holder's previous
					// bind.
					int status =  LiveStatusUtil.getGameStatus(item.startTime, item.endTime);

					// The set joins sectionIdList and sectionId without duplicates; sectionIdList
					// must not be null, because the HashSet copy constructor throws on null.
					Set<String> liveIds = new HashSet<>(item.sectionIdList);
					liveIds.add(item.sectionId);
					if (GamesDatabaseHelper.getInstance(context).isSubscribed(item.id, new ArrayList<>(liveIds))) {
						viewHolder.subscribeStatusText.setVisibility(View.VISIBLE);
						viewHolder.subscribeStatusText1.setVisibility(View.VISIBLE);
					} else {
						viewHolder.subscribeStatusText.setVisibility(View.GONE);
						viewHolder.subscribeStatusText1.setVisibility(View.GONE);
					}

					// startTimeShowStr is preferred, and listShowTimeStr is used when it is empty.
					viewHolder.timeText.setText(TextUtils.isEmpty(item.startTimeShowStr) ? item.listShowTimeStr : item.startTimeShowStr); 
					switch (status) {
						case 11:

							viewHolder.playStatusText.setBackgroundResource(R.drawable.tag_state_prospect);
							viewHolder.playStatusText1.setBackgroundResource(R.drawable.tag_state_prospect);
							viewHolder.payBadgeImage.setImageResource(PayBadgeUtil.getBadgeResId(item.livePayBadge));
							break;
						case 12:

							viewHolder.playStatusText.setBackgroundResource(R.drawable.tag_state_match);
							viewHolder.playStatusText1.setBackgroundResource(R.drawable.tag_state_match);
							viewHolder.payBadgeImage.setImageResource(PayBadgeUtil.getBadgeResId(item.livePayBadge));
							break;
						case 13:

							viewHolder.playStatusText.setBackgroundResource(R.drawable.tag_state_back);
							viewHolder.playStatusText1.setBackgroundResource(R.drawable.tag_state_back);
							viewHolder.payBadgeImage.setImageResource(PayBadgeUtil.getBadgeResId(item.lookBackPayBadge));
						default:
							break;
					}

					// The listeners are only attached when a listener exists at bind time, so a
					// listener set later takes effect after the next rebind.
					if (listener != null) {
						viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The layout position is read at click time, so the index reflects
								// any shifts since the bind.
								int position = viewHolder.getLayoutPosition();
								listener.onItemClick(viewHolder.itemView, position);
							}
						});
						viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                int position = viewHolder.getLayoutPosition();
                                listener.onItemLongClick(viewHolder.itemView, position);
                                // Returning false leaves the long press unconsumed.
                                return false;
                            }
                        });
					}

					viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(final View view, boolean hasFocus) {
							viewHolder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

							if (hasFocus) {
								view.requestLayout();
								focusPosition = viewHolder.getLayoutPosition();
								viewHolder.unfocusView.setVisibility(View.INVISIBLE);
							} else {
								viewHolder.unfocusView.setVisibility(View.VISIBLE);
							}
							// Mirroring focus into the selected state lets selector drawables in
							// the row respond.
							view.setSelected(hasFocus);
							if (listener != null) {
								listener.onItemFocusChange(view, hasFocus, position, item);
							}
							if (viewHolder.focusView != null) {
								if (hasFocus) {
									handler.removeCallbacksAndMessages(null);
									handler.post(new Runnable() {
										@Override
										public void run() {
											BounceAnimHelper.getInstance().animateFocusInWithTargets(view, viewHolder.focusView, null, viewHolder.payBadgeImage, null);
											if (viewHolder.shimmerView != null) {
												viewHolder.shimmerView.startShimmer();
											}
										}
									});
								} else {
									BounceAnimHelper.getInstance().animateFocusOutSync(view, viewHolder.focusView, null, viewHolder.payBadgeImage, null);
									if (viewHolder.shimmerView != null) {
										viewHolder.shimmerView.stopShimmer();
									}
								}
							}
						}
					});
					
					// Visibility is only ever set to visible here; an item without a category
					// clears the text left by a previous bind.
					if (!TextUtils.isEmpty(item.categoryStr)) {
						viewHolder.categoryText.setVisibility(View.VISIBLE);
						viewHolder.categoryText.setText(item.categoryStr);
					} else {
						viewHolder.categoryText.setText("");
					}
					
					// The team layout needs both names; if either is empty, the row shows the
					// title instead.
					if (!TextUtils.isEmpty(item.homeTeamName) && !TextUtils.isEmpty(item.guestTeamName)) {
						viewHolder.gameDetailContent.setVisibility(View.VISIBLE);
						viewHolder.gameTitleContainer.setVisibility(View.GONE);
						
						viewHolder.homeTeamName.setText(item.homeTeamName);
						viewHolder.guestTeamName.setText(item.guestTeamName);
						
						if (TextUtils.isEmpty(item.commentator)) {
							viewHolder.commentatorText.setVisibility(View.GONE);
							viewHolder.centerContent.setPadding(0, this.matchPaddingPlain, 0, 0);
						} else {
							viewHolder.commentatorText.setVisibility(View.VISIBLE);
							viewHolder.commentatorText.setText(item.commentator);
							viewHolder.centerContent.setPadding(0, this.matchPaddingWithCommentator, 0, 0);  
						}  

						// Icons are looked up by exact team name and written into the GameItem
						// itself, so a found URL stays on the model for later binds. A name with
						// no entry keeps the URL already there.
						if (teamIcons != null) {
							if (teamIcons.getTeamicons().get(item.homeTeamName) != null) {
								item.homeTeamBadgeUrl = teamIcons.getTeamicons().get(item.homeTeamName).thumbUrl;
							}
							if (teamIcons.getTeamicons().get(item.guestTeamName) != null) {
								item.guestTeamBadgeUrl = teamIcons.getTeamicons().get(item.guestTeamName).thumbUrl;
							}
						}
						
						viewHolder.homeTeamLogo.setImageUrl(item.homeTeamBadgeUrl, R.drawable.default_team_icon);
						viewHolder.guestTeamLogo.setImageUrl(item.guestTeamBadgeUrl, R.drawable.default_team_icon);
						
						// Scores show only when both are present and non-empty. Example: "2" and
						// "" shows the vs image.
						if (!"".equals(item.homeTeamScore) && item.homeTeamScore != null && !"".equals(item.guestTeamScore) && item.guestTeamScore != null) {
							// 显示双方比分
							viewHolder.vsImage.setVisibility(View.GONE);
							viewHolder.scoreContainer.setVisibility(View.VISIBLE);
							
							viewHolder.homeScoreText.setText(item.homeTeamScore);
							viewHolder.guestScoreText.setText(item.guestTeamScore);
						} else {
							// 显示vs图標
							viewHolder.scoreContainer.setVisibility(View.GONE);
							viewHolder.vsImage.setVisibility(View.VISIBLE);
						}
					} else {
						// 显示赛事标题
						viewHolder.gameDetailContent.setVisibility(View.GONE);
						viewHolder.gameTitleContainer.setVisibility(View.VISIBLE);
						
						viewHolder.gameTitleText.setText(item.title);
						
						if (TextUtils.isEmpty(item.commentator)) {
							viewHolder.secondCommentatorText.setVisibility(View.GONE);
							viewHolder.gameTitleContainer.setPadding(0, this.titlePaddingPlain, 0, 0);
						} else {
							viewHolder.secondCommentatorText.setVisibility(View.VISIBLE);
							viewHolder.secondCommentatorText.setText(item.commentator);
							viewHolder.gameTitleContainer.setPadding(0, this.titlePaddingWithCommentator, 0, 0);
						}
					}

					// The index tag records the position this holder was last bound at. The match
					// is reported only on a holder's first bind or when it moves to a new
					// position. Example: a holder last at 5 that is rebound at 5 reports nothing,
					// while one rebound at 7 reports again.
					Object lastPos = viewHolder.itemView.getTag(R.id.item_schedule_index_id);
					if (lastPos == null || position != (Integer) lastPos) {
						SaLogUtils.reportMatchClick(context, item, pageTag, false);
					}
					viewHolder.itemView.setTag(R.id.item_schedule_index_id, position);
				}
			}
		}
		
		// Clearing the value afterwards makes focus move only once, so later binds of the same
		// position do not take focus back.
		if (position == focusPosition) {
			holder.itemView.requestFocus();
			focusPosition = -1;
		}

	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}  
}
