/*
 * Plays live TV channels in a VideoView and is driven by remote-control keys. On creation it lays
 * out the views and asks VstManager to download the channel list. When onDataReady delivers the
 * list, it starts the channel saved last in SharedPreferences, or the first channel. Every play
 * request goes through playPos, which shows loading and has play resolve the play id on a
 * background thread before the player opens on the main thread. A 20-second handler callback or a
 * MediaPlayer error moves on to the next source, onPrepared cancels those callbacks, and
 * CountDownTimers hide the menu, the title and the tips.
 */
package com.ixraren.tvsports.vst;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VstPlayActivity extends BaseActivity implements PlaySourceAdapter.OnPlaySourceChangeListener,
		RecyclerChannelAdapter.OnChannelItemListener, VstManager.OnEpgInfoUpdatedListener,
		VstManager.OnVstDataReadyListener {
	/**
	 * Set in onStop and cleared in onResume. While it is set, openPlayer ignores paths that arrive
	 * from background lookups, and onResume uses it to replay the current channel.
	 */
	private boolean hasStoped;
	private RecyclerView mMenuRecyclerView;
	private RecyclerView mPlaySourceRecyclerView;
	private CountDownTimer mDisappearMenuTimer;
	private VideoView mVideoView;
	private RecyclerChannelAdapter mChannelAdapter;
	/**
	 * Caps how many items set the width of the source strip. With 8 sources the strip is sized for
	 * 5 items and the rest scroll.
	 */
	public final int PLAY_SOURCE_ITEM_TO_SHOW = 5;
	private View mTitleView;
	private TextView mTitleChannelNum;
	private TextView mTitleChannelName;
	private TextView mTitleEpgInfo;
	private View mRightMoreView;
	private View mLeftMoreView;
	private View mErrorVeiw;
	private TextView mErrorInfoTextView;
	private TextView mLoadingDefinition;
	private TextView mLoadingPlaySource;
	private View mLoadingLayout;
	private ImageView mLoadingAnimView;
	private TextView mLoadingTextView;

	private LinearLayoutManager mLinearLayoutManager;

	private PlaySourceAdapter mPlaySourceAdapter;

	/**
	 * Pixel width of one source item, read lazily from play_source_size in
	 * resizePlaySourceRecyclerView. Zero means it has not been read yet.
	 */
	private int mPlaySourceItemWidth;
	private final int PLAY_SOURCE_ITEM_OFFSET = 64;
	/**
	 * With the interval equal to the length, mDisappearMenuTimer does its work only once, when it
	 * finishes.
	 */
	private final long TIME_TO_DISAPPEAR = 5000;
	/**
	 * Index into mVstModelList of the playing channel. It stays -1 until playPos reaches its
	 * playable branch, which is why savePlayTitle checks for it.
	 */
	int mMenuSelectedPos = -1;
	CountDownTimer mDisappearTipsTimer;
	View mTipsView;

	/**
	 * Replaced as a whole in onDataReady. playNext and showTitleView return early while it is
	 * empty.
	 */
	private List<VstModel> mVstModelList = new ArrayList<VstModel>();

	private List<VstModel.PlayIdModel> mPlaySourceList = new ArrayList<VstModel.PlayIdModel>();

	/**
	 * Main-thread handler for the 20-second source retry, delayed title hiding and posted player
	 * starts. removeCallbacksAndMessages(null) drops all of them at once.
	 */
	Handler mHandler = new Handler();

	private ExecutorService mCachedExecutor = Executors.newCachedThreadPool();

	private VstManager mVstManager;

	/**
	 * Needs mDisappearMenuTimer to be non-null. clearTimer nulls it in onStop and onResume
	 * rebuilds it.
	 */
	private void cancelMenuCountDown() {
		mDisappearMenuTimer.cancel();
	}

	/**
	 * Cancels and drops both timers so neither fires after onStop. onResume recreates them through
	 * initTimer.
	 */
	private void clearTimer() {
		if (mDisappearMenuTimer != null) {
			mDisappearMenuTimer.cancel();
			mDisappearMenuTimer = null;
		}
		if(mDisappearTipsTimer!=null){
			mDisappearTipsTimer.cancel();
			mDisappearTipsTimer = null;
		}
	}

	/**
	 * Clears every key in the plus_paly preferences, including the channel title that
	 * getSavedEpgTitle reads.
	 */
	public static void deleteSavedEpgTitle(Context context) {
		context.getSharedPreferences("plus_paly", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Registers both listeners before the download starts, so results reach onEpgInfoUpdate and
	 * onDataReady.
	 */
	private void downLoadVstList() {
		mVstManager = new VstManager(this);
		mVstManager.setOnEpgInfoUpdatedListener(this);
		mVstManager.setOnVstDataReadyListener(this);
		mVstManager.downLoadVstList();
	}

	/**
	 * Valid only once mMenuSelectedPos points into mVstModelList.
	 */
	final int getCurrentChannelPlaySourceIndex() {
		return mVstModelList.get(mMenuSelectedPos).getCurrPlaySourceIndex();
	}

	/**
	 * Returns 0 when no title is saved or when the saved title is not in the new list, such as a
	 * channel that was dropped since the last run.
	 */
	private int getDefaultPos() {
		String lastPlay = getLastPlayTitle();
		LogUtils.d("lastPlay = " + lastPlay);
		if (!TextUtils.isEmpty(lastPlay)) {
			for (int i = 0; i < mVstModelList.size(); i++) {
				if (lastPlay.equals(mVstModelList.get(i).getVst_title())) {
					return i;
				}
			}
		}
		return 0;
	}

	private String getLastPlayTitle() {
		return getSavedEpgTitle(this);
	}

	public static String getSavedEpgTitle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("plus_paly", Context.MODE_PRIVATE);
		// Returns the empty string when no title has been saved.
		return sp.getString("channel_name", "");
	}

	private void hideError() {
		mErrorVeiw.setVisibility(View.GONE);
	}

	final void hideLoading() {
		mLoadingLayout.setVisibility(View.GONE);
		stopLoadingAnimation();
	}

	final void hideMenu() {
		mMenuRecyclerView.setVisibility(View.GONE);
	}

	private void hideMoreItemView() {
		mLeftMoreView.setVisibility(View.INVISIBLE);
		mRightMoreView.setVisibility(View.INVISIBLE);
	}

	final void hideTitleView() {
		mTitleView.setVisibility(View.GONE);
	}

	private void hideTitleViewDelay(int delayMills) {
		// Any later removeCallbacksAndMessages(null) on mHandler, such as the one in playPos, also
		// cancels this pending hide.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				hideTitleView();
			}
		}, delayMills);
	}

	/**
	 * The tips timer hides mTipsView once after 5 seconds and then nulls itself. When the menu
	 * timer expires it hides the menu if that is showing and otherwise the title, so each expiry
	 * hides only one of them.
	 */
	private void initTimer() {
		mDisappearTipsTimer = new CountDownTimer(5000, 5000) {
			@Override
			public void onFinish() {
				mTipsView.setVisibility(View.GONE);
				mDisappearTipsTimer = null;
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		};
		mDisappearMenuTimer = new CountDownTimer(TIME_TO_DISAPPEAR, TIME_TO_DISAPPEAR) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (isMenuShowing()) {
					hideMenu();
				} else if (isTitleShowing()) {
					hideTitleView();
				}
			}
		};
	}

	/**
	 * Each recycler view gets its own LinearLayoutManager. The field ends up holding the
	 * horizontal one that belongs to the source strip.
	 */
	private void initViews() {
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setFocusable(false);
		
		mMenuRecyclerView = (RecyclerView) findViewById(R.id.recycler_menu);
		mPlaySourceRecyclerView = (RecyclerView) findViewById(R.id.recycler_play_source);

		mTitleView = findViewById(R.id.title_view);
		mTitleChannelNum = (TextView) findViewById(R.id.tv_title_channel_num);
		mTitleChannelName = (TextView) findViewById(R.id.tv_title_channel_name);
		mTitleEpgInfo = (TextView) findViewById(R.id.tv_title_epg_info);

		mRightMoreView = findViewById(R.id.view_more_source_right);

		mLeftMoreView = findViewById(R.id.view_more_source_left);

		mLoadingDefinition = (TextView) findViewById(R.id.tv_loding_source_definition);
		mLoadingPlaySource = (TextView) findViewById(R.id.tv_loding_source);
		mLoadingLayout = findViewById(R.id.loadingLayout);
		mLoadingAnimView = (ImageView) findViewById(R.id.ivLoadAnim);
		mLoadingTextView = (TextView) findViewById(R.id.tvLoadText);
		mErrorVeiw = findViewById(R.id.error_view);
		mErrorInfoTextView = (TextView) findViewById(R.id.tv_error_info);
		mTipsView = findViewById(R.id.tips_layout);
		mVideoView.setOnPreparedListener(mPreparedListener);
		mVideoView.setOnErrorListener(mErrorListener);
		// 线性布局设置方向
		mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mMenuRecyclerView.setLayoutManager(mLinearLayoutManager);
		mMenuRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Puts 28 design units below each channel row, scaled to the screen by SizeUtil.
				outRect.bottom = SizeUtil.getInstance(VstPlayActivity.this).resetInt(28);
			}

		});
		mChannelAdapter = new RecyclerChannelAdapter(this, mVstModelList, this);
		mMenuRecyclerView.setAdapter(mChannelAdapter);

		mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mPlaySourceRecyclerView.setLayoutManager(mLinearLayoutManager);
		mPlaySourceAdapter = new PlaySourceAdapter(mPlaySourceList, this);
		mPlaySourceAdapter.setOnPlaySourceChangeListener(this);
		mPlaySourceRecyclerView.setAdapter(mPlaySourceAdapter);

		// Keeps the left and right arrows in step with the strip's scroll position.
		mPlaySourceRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				judgeShowMoreItemView();
			}
		});
	}

	private boolean isLoadShowing() {
		return mLoadingLayout.getVisibility() == View.VISIBLE;
	}

	final boolean isMenuShowing() {
		return mMenuRecyclerView.getVisibility() == View.VISIBLE;
	}

	final boolean isTitleShowing() {
		return mTitleView.getVisibility() == View.VISIBLE;
	}

	/**
	 * canScrollHorizontally(-1) checks for content to the left and (1) checks to the right.
	 * INVISIBLE keeps the arrows' space in the layout.
	 */
	final void judgeShowMoreItemView() {
		boolean canLeft = mPlaySourceRecyclerView.canScrollHorizontally(-1);
		mLeftMoreView.setVisibility(canLeft ? View.VISIBLE : View.INVISIBLE);
		boolean canRight = mPlaySourceRecyclerView.canScrollHorizontally(1);
		mRightMoreView.setVisibility(canRight ? View.VISIBLE : View.INVISIBLE);
	}

	private void playNext() {
		playNext(1);
	}

	/**
	 * Callers pass +1 or -1. With 10 channels, moving +1 from position 9 gives 10, which wraps to
	 * 0, and moving -1 from position 0 gives -1, which wraps to 9.
	 */
	private void playNext(int index) {
		// 当前正在下载频道列表，播放会出错
		if (mVstModelList == null || mVstModelList.size() == 0) {
			Toast.makeText(this, "节目列表正在加载中，请稍等", Toast.LENGTH_LONG).show();
			return;
		}

		int newPos = mMenuSelectedPos + index;
		if (newPos < 0) {
			newPos = mVstModelList.size() - 1;
		} else if (newPos == mVstModelList.size()) {
			newPos = 0;
		}
		VstModel channelModel = mVstModelList.get(newPos);
		playPos(newPos, channelModel.getCurrPlaySourceIndex());
	}

	/**
	 * Pending callbacks are cleared first so a retry left by the previous attempt cannot fire for
	 * this one. An index past the end of the source list shows an error, and that ends the retry
	 * chain: with 3 sources, once index 2 fails the request for index 3 finds size 3 < 4 and
	 * stops.
	 */
	final void playPos(int menuSelectedPos, int channelUriPos) {
		hideError();
		mHandler.removeCallbacksAndMessages(null);
		LogUtils.d("playPos() want play :menuPos = " + menuSelectedPos + "; uriPos = " + channelUriPos);
		showLoading();
		VstModel channelModel = mVstModelList.get(menuSelectedPos);
		mLoadingTextView.setText(channelModel.getVst_title() + "加载中...");
		List<VstModel.PlayIdModel> playIdList = channelModel.getPlayList();
		if (playIdList.size() == 0) {
			hideLoading();
			showError("当前节目没有播放信息");
		} else if (playIdList.size() < channelUriPos + 1) {
			hideLoading();
			showError("当前节目地址无法播放");
		} else {
			// The source adapter and the strip width are reloaded only when the channel changes.
			if (this.mMenuSelectedPos != menuSelectedPos) {
				this.mMenuSelectedPos = menuSelectedPos;
				mPlaySourceAdapter.setPlaySources(channelModel.getPlayList());
				resizePlaySourceRecyclerView();
			}
			// Must be stored before play, because play's background check compares its captured
			// index with getCurrentChannelPlaySourceIndex.
			channelModel.setCurrPlaySourceIndex(channelUriPos);
			// Refreshes a title that is already visible so it shows the new channel and source.
			if (isTitleShowing()) {
				showTitleView();
			}
			mLoadingPlaySource.setText("源" + (channelUriPos + 1));
			String currentDefinitio = channelModel.getCurrentDefinitio();
			if (!currentDefinitio.equals("else")) {
				mLoadingDefinition.setText(currentDefinitio);
			}
			mLoadingDefinition.setText(currentDefinitio);
			LogUtils.d("playId = " + playIdList.get(channelUriPos).playId + "; 码率 = " + playIdList.get(channelUriPos).definition);
			play(playIdList.get(channelUriPos).playId, mMenuSelectedPos, getCurrentChannelPlaySourceIndex());
			// 20秒后没有播放成功就尝试下一个源
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Reads the current index when it fires, so the next attempt follows whatever
					// source is current at that moment.
					playPos(mMenuSelectedPos, getCurrentChannelPlaySourceIndex() + 1);
				}
			}, 20000);
		}
	}

	private void playPrevious() {
		playNext(-1);
	}

	/**
	 * Returns with no change when there are no sources. Otherwise the width is min(count, 5) item
	 * widths, scaled by SizeUtil: 3 sources of 60 px give 180 before scaling.
	 */
	private void resizePlaySourceRecyclerView() {
		if (mPlaySourceAdapter.getItemCount() < 1) {
			return;
		}
		if (mPlaySourceItemWidth == 0) {
			mPlaySourceItemWidth = getResources().getDimensionPixelOffset(R.dimen.play_source_size);
		}
		LogUtils.i("itemWidth: " + mPlaySourceItemWidth);
		ViewGroup.LayoutParams layoutParams = mPlaySourceRecyclerView.getLayoutParams();
		int h = Math.min(mPlaySourceAdapter.getItemCount(), PLAY_SOURCE_ITEM_TO_SHOW) * mPlaySourceItemWidth;
		layoutParams.width = SizeUtil.getInstance(this).resetInt(h);
		mPlaySourceRecyclerView.setLayoutParams(layoutParams);
	}

	/**
	 * Cancelling before starting restarts the full TIME_TO_DISAPPEAR countdown instead of keeping
	 * the time left on the old one.
	 */
	final void restartMenuCountDown() {
		mDisappearMenuTimer.cancel();
		mDisappearMenuTimer.start();
	}

	public static void saveLastPlayedEpgTitle(Context context, String epgTitle) {
		SharedPreferences sp = context.getSharedPreferences("plus_paly", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channel_name", epgTitle);
		// commit writes synchronously, so the title is stored before the method returns.
		editor.commit();
	}

	private void savePlayTitle() {
		// Guards the empty list and the unset position (-1) left when no channel has played yet.
		if (mVstModelList != null && mVstModelList.size() > 0 && mMenuSelectedPos >= 0) {
			VstModel vstModel = mVstModelList.get(mMenuSelectedPos);
			saveLastPlayedEpgTitle(this, vstModel.getVst_title());
		}
	}

	private void showError(String msg) {
		// A null or empty message falls back to the default text.
		if (TextUtils.isEmpty(msg)) {
			msg = "播放错误";
		}
		mErrorInfoTextView.setText(msg);
		mErrorVeiw.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		mLoadingLayout.setVisibility(View.VISIBLE);
		startLoadingAnimation();
	}

	private void showMenu() {
		LogUtils.d("mMenuSelectedPos is " + mMenuSelectedPos);
		mMenuRecyclerView.setVisibility(View.VISIBLE);
		// Scrolls to the playing channel and marks it in the adapter each time the menu opens.
		mMenuRecyclerView.scrollToPosition(mMenuSelectedPos);
		mChannelAdapter.setDoDefault(mMenuSelectedPos, false);
		mChannelAdapter.notifyDataSetChanged();
	}

	/**
	 * Also called from playPos while the title is visible, and from onPrepared and the left and
	 * right keys when it is hidden.
	 */
	final void showTitleView() {
		// 当前正在下载频道列表，显示会出错
		if (mVstModelList == null || mVstModelList.isEmpty()) {
			return;
		}

		VstModel channelModel = mVstModelList.get(mMenuSelectedPos);
		if (channelModel == null) {
			return;
		}
		mTitleView.setVisibility(View.VISIBLE);
		// Channel numbers are 1-based and padded to two digits: position 4 shows "05" and position
		// 11 shows "12".
		mTitleChannelNum.setText(mMenuSelectedPos + 1 > 9 ? (mMenuSelectedPos + 1) + "" : "0" + (mMenuSelectedPos + 1));
		mTitleChannelName.setText(channelModel.getVst_title());
		mTitleEpgInfo.setText(channelModel.getCurrentEpgInfo());
		mTitleEpgInfo.setSelected(true);
		// Posted so the arrow check runs after the now-visible title has laid out the strip.
		mTitleView.post(new Runnable() {
			@Override
			public void run() {
				judgeShowMoreItemView();
			}
		});
		mPlaySourceAdapter.setSelectedItem(channelModel.getCurrPlaySourceIndex());
		mPlaySourceAdapter.becomeVisible();
		mPlaySourceRecyclerView.scrollToPosition(channelModel.getCurrPlaySourceIndex());
		mPlaySourceAdapter.notifyDataSetChanged();

	}

	private void startLoadingAnimation() {
		((AnimationDrawable) mLoadingAnimView.getDrawable()).start();
	}

	private void startTipCountDown(){
		mDisappearTipsTimer.start();
	}
	private void stopLoadingAnimation() {
		((AnimationDrawable) mLoadingAnimView.getDrawable()).stop();
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			hideLoading();
			if (!isTitleShowing()) {
				showTitleView();
				restartMenuCountDown();
			}
			hideMenu();
			mHandler.removeCallbacksAndMessages(null);
		}
	};
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtils.d("onError    what = " + what + "; extra = " + extra);
			mHandler.removeCallbacksAndMessages(null);
			playPos(mMenuSelectedPos, getCurrentChannelPlaySourceIndex() + 1);
			return true;
		}
	};
	private long backKeyTime = 0;

	/**
	 * The first press, or any press more than 2000 ms after the last toast, shows the toast and
	 * returns true. A second press within 2000 ms returns false, so onKeyUp passes the key to
	 * super.
	 */
	public boolean onBackKey() {
		if ((System.currentTimeMillis() - backKeyTime) > 2000) {
			Toast.makeText(this, R.string.app_exit, Toast.LENGTH_LONG).show();
			backKeyTime = System.currentTimeMillis();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onChannelItemClick(int channelPosition, View view) {
		LogUtils.d("mMenuSelectedPos is " + mMenuSelectedPos);
		if (channelPosition != mMenuSelectedPos) {
			playPos(channelPosition, mVstModelList.get(channelPosition).getCurrPlaySourceIndex());

			hideMenu();

			int childCount = mMenuRecyclerView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = mMenuRecyclerView.getChildAt(i);
				if (view != child) {
					child.findViewById(R.id.view_play_status).setVisibility(View.INVISIBLE);
					((TextView) child.findViewById(R.id.tv_title_channel_name)).setTextColor(getResources().getColor(
							R.color.channel_not_play));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_vst_play, null);
		// 对布局按屏幕比例缩放
		SizeUtil.getInstance(this).resetViewWithScale(view);
		setContentView(view);
		initViews();
		downLoadVstList();
		initTimer();
	}

	@Override
	public void onDataReady(List<VstModel> list) {
		if (list != null && list.size() > 0) {
			LogUtils.d("size = " + list.size());
			mVstModelList = list;
			mChannelAdapter.setItems(mVstModelList);
			int defaultPos = getDefaultPos();// 获取上次保存的播放
			playPos(defaultPos, mVstModelList.get(defaultPos).getCurrPlaySourceIndex());
			restartMenuCountDown();
			mChannelAdapter.setDoDefault(defaultPos, false);
			mChannelAdapter.notifyDataSetChanged();
		} else {
			showError("获取节目单信息失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		savePlayTitle();
		mVstManager.removeListener();
	}

	@Override
	public void onEpgInfoUpdate() {
		LogUtils.i("VstPlayActivity onEpgInfoUpdated");
		mChannelAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtils.i("VstPlayActivity onKeyup: " + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isMenuShowing()) {
					hideMenu();
					cancelMenuCountDown();
					return true;
				}
				if (isTitleShowing()) {
					hideTitleView();
					cancelMenuCountDown();
					return true;
				}
				if (onBackKey()) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				restartMenuCountDown();
				if (!isMenuShowing()) {
					showMenu();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				restartMenuCountDown();
				if (!isMenuShowing()) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						playPrevious();
					} else {
						playNext();
					}
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				restartMenuCountDown();
				if (isMenuShowing()) {
					return true;
				}
				if (!isTitleShowing()) {
					showTitleView();
					return true;
				}
				break;
			default:
				break;
			}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPlaySourceChanged(int index) {
		mVstModelList.get(mMenuSelectedPos).setCurrPlaySourceIndex(index);
		playPos(mMenuSelectedPos, index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasStoped) {
			hasStoped = false;
			if (mVstModelList != null && mVstModelList.size() > 0) {
				playPos(mMenuSelectedPos, getCurrentChannelPlaySourceIndex());
			}
		}
		// onStop nulls both timers in clearTimer, so they are recreated here after a stop before
		// being started.
		if (mDisappearMenuTimer == null) {
			initTimer();
		}
		startTipCountDown();
		restartMenuCountDown();
	}

	@Override
	protected void onStop() {
		hasStoped = true;
		mHandler.removeCallbacksAndMessages(null);
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		clearTimer();
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isLoadShowing() && hasFocus) {
			startLoadingAnimation();
		}
	}

	public void openPlayer(String path) {
		// Empty paths and paths that arrive after onStop are ignored.
		if (TextUtils.isEmpty(path) || hasStoped) {
			return;
		}
		mVideoView.stopPlayback();
		mVideoView.setVideoPath(path);// 设置视频源
		mVideoView.start();// 播放
	}

	/**
	 * Stops the current stream, then runs the lookup on mCachedExecutor. A result is dropped if
	 * the channel or source changed while it ran, for example a switch from channel 3 to 4 before
	 * channel 3's URL arrives. Otherwise openPlayer runs on the main thread through mHandler.
	 */
	public void play(final String strUrl, final int menuSelectedPos, final int channelUriPos) {
		mVideoView.stopPlayback();
		mCachedExecutor.execute(new GetUrlRunnable(menuSelectedPos, channelUriPos) {
			@Override
			public void run() {
				final String playUrl = Plugin.get().url(strUrl);
				LogUtils.d("vst response playUrl == " + playUrl);
				if (menuSelectedPos != mMenuSelectedPos || channelUriPos != getCurrentChannelPlaySourceIndex()) {
					LogUtils.d("play has changed, do not play this outdated url~~~~");
					return;
				}
				mHandler.post(new Runnable() {
							@Override
							public void run() {
								openPlayer(playUrl);
							}
						});
			}
		});
	}

	/**
	 * Holds the channel and source positions a lookup was started for. When the lookup finishes
	 * they are compared with the current selection.
	 */
	abstract static class GetUrlRunnable implements Runnable {

		int menuSelectedPos;
		int channelUriPos;

		public GetUrlRunnable(int menuSelectedPos, int channelUriPos) {
			this.menuSelectedPos = menuSelectedPos;
			this.channelUriPos = channelUriPos;
		}

	}

}
