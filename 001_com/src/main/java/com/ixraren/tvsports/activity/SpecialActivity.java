/*
 * Shows one topic page: it reads a topic id from the launching intent, fetches that topic's videos
 * through the sender, and lays them out in a horizontal RecyclerView with a moving focus cursor
 * over a background image. initViews must run before loadTopicData, because the load writes report
 * params into the adapter that initViews creates, and bindListeners attaches its click and focus
 * listeners to that same adapter. The fetched videos are kept twice: as raw videos, which the
 * adapter shows and click handling indexes by position, and as HighlightItem copies handed to the
 * player as its list. A caller of DiyActivity changes the report params and the enter log.
 */
package com.ixraren.tvsports.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.SpecialTopicAdapter;
import com.ixraren.tvsports.bip.ProgramKeyLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.detail.HighlightItem;
import com.ixraren.tvsports.model.special.NormalTopicItem;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页
 */
public class SpecialActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.background)
    AsyncImageView mBackground;
    @BindView(R.id.metrocursor)
    MetroCursorView mMetroCursorView;

    private SpecialTopicAdapter videoAdapter;
    private List<NormalTopicItem.Video> videoList;

    /**
     * Read from the "special_id" extra; when null or empty no request is made.
     */
    private String specialId;
    /**
     * Read from the "corner_block" extra, 0 when absent, and passed on to the player.
     */
    private int cornerBlock;
    /**
     * Set only from a loaded response, so an enter log sent before that carries null.
     */
    private String specialTitle;
    /**
     * Built in the same order as videoList, so index i in both lists is the same video.
     */
    private List<HighlightItem> topicItems;
    private boolean fromDiy;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initViews();
        loadTopicData();
        bindListeners();
    }

    private void initViews() {
        mMetroCursorView.setBorderDuration(200);
        mMetroCursorView.addCursors("borderCursor|elasticCursor", null, 0);
        int cursorPadding = SizeUtil.getInstance(this).scaleSize(20);
        mMetroCursorView.setCursorPadding(cursorPadding, cursorPadding, cursorPadding, cursorPadding);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        final MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // getLayoutManager() is cast to LinearLayoutManager later in this class, which holds for
        // the manager set here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(SpecialActivity.this).scaleSize(50)));
        videoAdapter = new SpecialTopicAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(videoAdapter);
        // Works with the focus listener: while items settle the cursor is cleared so it does not
        // sit over a moving card, and once scrolling is idle it is set on whichever child holds
        // focus.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        refreshCursorFocus();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View focusedChild = mRecyclerView.getFocusedChild();
                        if (focusedChild != null) {
                            mMetroCursorView.setFocusView(focusedChild);
                        }
                        break;
                }
            }
        });
    }

    private void loadTopicData() {
        // getCallingActivity() is non-null only when this page was started for a result, so
        // fromDiy is true only for such a start from DiyActivity.
        fromDiy = getCallingActivity() != null &&
                !TextUtils.isEmpty(getCallingActivity().getClassName()) &&
                getCallingActivity().getClassName().equals(DiyActivity.class.getCanonicalName());
        specialId = getIntent().getStringExtra("special_id");
        // With no id the enter log is still sent at once, with a null title.
        if (TextUtils.isEmpty(specialId)) {
            onSendBipEnterKeyLog();
            return;
        }
        // fromDiy + "" passes the flag as "true" or "false".
        videoAdapter.setReportParams(specialId, fromDiy + "");
        cornerBlock = getIntent().getIntExtra("corner_block", 0);
        // The trailing arguments are request values passed by position to the sender.
        TvSportsSenderProvider.getSender().getNormalSpecicalInfo(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                onTopicLoaded((NormalTopicItem) result);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponse) {
                AppLogger.logDebug(TAG, "----httpFailHandler");
            }

            public void onTopicLoaded(NormalTopicItem response) {
                // Drops responses that arrive after destruction or that carry no videos, so
                // nothing below runs for an empty topic.
                if (isDestroyed || response == null || response.getVideo_list() == null ||
                        response.getVideo_list().getVideo() == null || response.getVideo_list().getVideo().size() <= 0) {
                    return;
                }
                NormalTopicItem.VideoList videoList = response.getVideo_list();
                SpecialActivity.this.specialTitle = response.getTitle();

                String imgUrl = response.getImgurl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Strips the "/cp120" part of the image URL before loading it; default_bg is
                    // shown as the placeholder.
                    imgUrl = imgUrl.replace("/cp120", "");
                    mBackground.setImageUrl(imgUrl, R.drawable.default_bg);
                }
                //填充视频
                if (videoList.getVideo() != null && videoList.getVideo().size() > 0) {
                    SpecialActivity.this.videoList = videoList.getVideo();
                    topicItems = new ArrayList<>();
                    for (NormalTopicItem.Video video : SpecialActivity.this.videoList) {
                        // The pay flag becomes "1" or "0" and the channel id a string; payStr
                        // fills two arguments.
                        HighlightItem highlightItem = new HighlightItem(video.getImgUrl(), video.getTitle(),
                                video.getPayStr(), (video.getPay() ? "1" : "0"), (video.getChannelId() + ""), video.getPayStr());
                        topicItems.add(highlightItem);
                    }
                    videoAdapter.setVideos(SpecialActivity.this.videoList);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Focuses the second card (position 1) if it is already laid out;
                    // findViewByPosition returns null otherwise and no card gets focus here.
                    View child = layoutManager.findViewByPosition(1);
                    if (child != null) {
                        child.requestFocus();
                    }
                } else {
                    TvSportsUtils.showTipMessage(SpecialActivity.this, "专题数据异常", 5);
                }
                // Sent only after a non-empty response; onFail just logs, so a failed load sends
                // no enter log.
                onSendBipEnterKeyLog();
            }
        }, specialId, "1", TopicActivity.encodedKey,
                AppConstants.platform, "pptv.atv.sports",
                AppConstants.mutationVersionName, "6", "6", "json");
    }

    private void bindListeners() {
        videoAdapter.setClickListener(new SpecialTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View itemView, int position) {
                AppLogger.logError(TAG, "onItemClick: pos " + position);
                // position indexes videoList directly, which is the same list given to the
                // adapter.
                NormalTopicItem.Video video = videoList.get(position);
                String channelId = video.getChannelId();
                // The player gets the clicked video's channel id plus the whole topicItems list
                // and cornerBlock.
                PlayerBuilder.with(SpecialActivity.this)
                        .setChannelId(channelId)
                        .setHighlightItems(topicItems)
                        .setCornerBlock(cornerBlock)
                        .setSource("11")
                        .start();
            }

            @Override
            public void onItemLongClick(final View itemView, int position) {

            }
        });

        videoAdapter.setFocusListener(new SpecialTopicAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(final View itemView, boolean isFocus, final int position) {
                // A focused title is selected and set to marquee so long text scrolls; losing
                // focus puts it back to an end ellipsis.
                TextView tv = (TextView) itemView.findViewById(R.id.content_tv);
                tv.setSelected(isFocus);
                tv.setEllipsize(isFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (isFocus) {
                    LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Scrolls the focused card into view; the cursor moves now only if no scroll
                    // is running, otherwise the scroll listener places it when scrolling goes
                    // idle.
                    manager.scrollToPosition(position);
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        mMetroCursorView.setFocusView(itemView);
                    }
                }
            }
        });
    }

    public void refreshCursorFocus() {
        if (mMetroCursorView != null) {
            mMetroCursorView.clearFocusView();
        }
    }

    public boolean isFromDiy() {
        return fromDiy;
    }

    @Override
    public void onSendBipEnterKeyLogDirectly() {
        super.onSendBipEnterKeyLogDirectly();
        if (fromDiy) {
            ProgramKeyLog.reportEnterProgram(DiyActivity.class, specialTitle, specialId, "-1", "-1");
        } else {
            ProgramKeyLog.reportEnterProgram(getClass(), specialTitle, specialId, "-1", "-1");
        }
    }

    @Override
    protected void setSaPageAction(boolean isResume) {
        // Built on each resume and pause; a null specialId appears as "null" in the concatenated
        // page title.
        Map<String, String> tagMap = new HashMap<>();
        tagMap.put("pgtitle", "专题页-" + specialId);
        tagMap.put("pgtp", "专题详情页");
        tagMap.put("pgnm", "专题详情-付费");
        tagMap.put("sdk_version", AppConstants.mutationVersionName);
        tagMap.put("specialid", specialId);
        if (isResume) {
            AnalyticsTracker.trackResumeMap(this, tagMap);
        } else {
            AnalyticsTracker.trackPauseMap(this, tagMap);
        }
    }
}
