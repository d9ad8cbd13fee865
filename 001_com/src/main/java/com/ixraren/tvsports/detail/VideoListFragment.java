/*
 * Fragment showing a horizontal, remote-focus row of video cards with loading, empty and error
 * states. Subclasses fetch the data, hand it to setVideos and override getTitle, which also
 * becomes the click-report source. The adapter adds one blank footer whose width matches the
 * layout manager's extra right padding, so the last card can scroll clear of the edge. A
 * MetroCursorView draws the focus cursor. The cursor follows focused cards while the row is idle,
 * is cleared while it settles, and moves to the focused child when scrolling stops.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.bip.PageLog;
import com.ixraren.tvsports.common.FixedLinearLayoutManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.LogoCoverUtils;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.PlayerBuilder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 相关推荐和精彩回顾公用的视频列表fragment
 */

public class VideoListFragment extends Fragment {

  /**
   * Last non-empty list passed to setVideos; the same list object is handed to the adapter without
   * copying.
   */
  List<HighlightItem> videos;

  /**
   * Passed to the adapter in setVideos, but only card views created after that carry it, because
   * the id is applied in onCreateViewHolder.
   */
  int nextFocusUpId;
  View moreView;
  TextView errorView;
  TextView emptyView;
  View loadingView;
  MetroCursorView cursorView;
  HorizontalListView recyclerView;
  VideoAdapter adapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Layout sizes are rescaled for the current screen by SizeUtil before the view is returned.
    View root = inflater.inflate(R.layout.fragment_video_highlights, container, false);
    SizeUtil.getInstance(getContext()).resetViewSize(root);
    return root;
  }

  protected String getTitle() {
    return "精彩集锦";
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = (HorizontalListView) view.findViewById(R.id.recycler_view);
    errorView = (TextView) view.findViewById(R.id.error_view);
    emptyView = (TextView) view.findViewById(R.id.empty_view);
    loadingView = view.findViewById(R.id.loading_view);
    moreView = view.findViewById(R.id.more_view);

    // Starts with an empty list, so until setVideos runs the adapter shows only the footer.
    adapter = new VideoAdapter(new ArrayList<HighlightItem>());
    adapter.setBipSource(getTitle());
    recyclerView.setAdapter(adapter);
    // The 30 and 144 units are scaled by SizeUtil; 144 matches the footer width the adapter
    // creates.
    recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(getContext()).scaleSize(30)));
    CustomLinearLayoutManager layoutManager =
        new CustomLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    layoutManager.setExtraRightPadding(SizeUtil.getInstance(getContext()).scaleSize(144));
    recyclerView.setLayoutManager(layoutManager);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            //停止滚动，获取焦点，让cursorView跟随焦点移动
            View focusedChild = recyclerView.getFocusedChild();
            cursorView.setFocusView(focusedChild);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            //开始滚动
            clearFocus();
            break;
          default:
        }
        // Runs on every scroll state change, including dragging.
        updateMoreVisibility();
      }
    });


    cursorView = (MetroCursorView) view.findViewById(R.id.metrocursor);
    int borderPadding = SizeUtil.getInstance(getContext()).scaleSize(8);
    cursorView.addCursors("borderCursor|elasticCursor", null, 0);
    cursorView.setCursorPadding(borderPadding, borderPadding, borderPadding, borderPadding);

    adapter.setFocusListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // While the row is scrolling, focus changes are ignored so the cursor does not chase cards
        // mid-animation; the idle case of the scroll listener places it afterwards.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
          cursorView.setFocusView(b ? view : null);
        }
      }
    });
  }

  private void updateMoreVisibility() {
    // canScrollHorizontally(-1) is true when the row can still move toward its start, that is,
    // once it has left the first card; otherwise the more view is hidden but keeps its space.
    boolean canScrollRight = recyclerView.canScrollHorizontally(-1);
    moreView.setVisibility(canScrollRight ? View.VISIBLE : View.INVISIBLE);
  }

  void clearFocus() {
    cursorView.setFocusView(null);
  }

  void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

  void showLoading() {
    emptyView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * Each state helper hides the views that conflict with it, and none of them changes the row's
   * own visibility.
   */
  void showEmpty() {
    hideLoading();
    errorView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  void showError() {
    hideLoading();
    errorView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
  }

  void hideAll() {
    loadingView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
  }

  /**
   * Expects a non-null list, since its size is read before any check.
   */
  public void setVideos(List<HighlightItem> videos) {
    AppLogger.logDebug("fyd", "video size: " + videos.size());
    hideAll();
    // An empty list hides the row and shows the empty state without replacing the adapter's items.
    if (videos.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
      showEmpty();
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      this.videos = videos;
      adapter.setItems(videos);
      adapter.setNextFocusUpId(nextFocusUpId);
      adapter.notifyDataSetChanged();
    }
  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // recyclerView is null until onViewCreated runs; once cards exist, becoming visible jumps back
    // to the first card and hides the more view.
    if (isVisibleToUser) {
      if (null != recyclerView) {
        if (recyclerView.getChildCount() > 0) {
          recyclerView.scrollToPosition(0);
          if (null != moreView) {
            moreView.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  //底部空白的ViewHolder
  static class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
      super(itemView);
    }
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {

    AsyncImageView thumbnailView;
    TextView titleView;
    ImageView payBadgeView;
    View itemView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      thumbnailView = (AsyncImageView) itemView.findViewById(R.id.thumbnail_view);
      titleView = (TextView) itemView.findViewById(R.id.title_view);
      payBadgeView = (ImageView) itemView.findViewById(R.id.pay_badge_image_view);
      this.itemView = itemView;
    }

    /**
     * Called when a holder is recycled, so a reused card does not show the old thumbnail while the
     * new one loads.
     */
    public void clearImage() {
      if (thumbnailView != null) {
        thumbnailView.setImageBitmap(null);
      }
    }
  }

  /**
   * Adapter with one extra trailing position for the blank footer: for 5 videos, getItemCount is
   * 6, positions 0 to 4 are cards (view type 0) and position 5 is the footer (view type 1).
   */
  private static class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<HighlightItem> items;
    int nextFocusUpId;
    String pageTag;
    View.OnFocusChangeListener focusListener;
    String bipSource = "";

    VideoAdapter(List<HighlightItem> items) {
      this.items = items;
    }

    void setNextFocusUpId(int nextFocusUpId) {
      this.nextFocusUpId = nextFocusUpId;
    }

    void setItems(List<HighlightItem> items) {
      this.items = items;
    }

    void setFocusListener(View.OnFocusChangeListener listener) {
      this.focusListener = listener;
    }

    void setBipSource(String bipSource) {this.bipSource = bipSource;}

    @Override
    public int getItemViewType(int position) {
      if (position == getItemCount() - 1) {
        return 1;
      }
      return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      RecyclerView.ViewHolder viewHolder;
      if (viewType == 1) {
        // The footer is a plain View, 144 scaled units wide and as tall as the parent, with no
        // listeners attached.
        View view = new View(context);
        ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(SizeUtil.getInstance(context).scaleSize(144), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        viewHolder = new EmptyViewHolder(view);
      } else {
        View root = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        SizeUtil.getInstance(context).resetViewSize(root);
        // The next-focus-up id is fixed when the card is created, so a later setNextFocusUpId only
        // reaches newly created cards.
        root.setNextFocusUpId(nextFocusUpId);
        viewHolder = new ItemViewHolder(root);
      }
      return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      if (null != holder && holder instanceof ItemViewHolder) {
        ((ItemViewHolder) holder).clearImage();
      }
      super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // Nothing is bound to the footer position.
      if (!isFooter(position) && items != null) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final HighlightItem item = items.get(position);
        itemHolder.thumbnailView.setImageUrl(item.picUrl, R.drawable.video_default);
        itemHolder.payBadgeView.setImageResource(PayBadgeUtil.getBadgeRes(item.icon));
        itemHolder.titleView.setText(item.title);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Reads the item at click time from the adapter's current list, using the position
            // captured at bind time.
            HighlightItem ii = items.get(position);
            HashMap<String, String> pageTags = new HashMap<>();
            // Launches the player for the item's video id with the page parameter is_Recommend set
            // to "1", then logs the click with its position, title and bipSource.
            pageTags.put("is_Recommend", "1");
            PlayerBuilder.from(itemHolder.itemView.getContext())
                .setVideoId(ii.videoId)
                .setLogoCoverType(LogoCoverUtils.getLogoCoverType(pageTag))
                .setPageTag(pageTag)
                .setPageParams(pageTags)
                .launch();
            PageLog.sendContentClick(position, ii.title, bipSource);
          }
        });

        // Forwards focus changes to the fragment's listener, which moves the cursor.
        itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean hasFocus) {
            if (focusListener != null) {
              focusListener.onFocusChange(view, hasFocus);
            }
          }
        });

        // The last card, for example position 4 of 6 when there are 5 videos, gets
        // next-focus-right id 0.
        if (position == getItemCount() - 2) {
          itemHolder.itemView.setNextFocusRightId(0);
        }
      }
    }

    @Override
    public int getItemCount() {
      return items.size() + 1;
    }

    private boolean isFooter(int position) {
      return position == getItemCount() - 1;
    }
  }

  /**
   * Layout manager that widens the scroll-into-view rectangle for cards at or after the last
   * visible position.
   */
  private static class CustomLinearLayoutManager extends FixedLinearLayoutManager {

    private int extraRightPadding;

    public CustomLinearLayoutManager(Context context) {
      super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation,
        boolean reverseLayout) {
      super(context, orientation, reverseLayout);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
        boolean immediate) {
      AppLogger.logDebug("fyd", "requestChildRectangleOnScreen");
      // Example: with extraRightPadding at 144 scaled units, focusing the last visible card makes
      // its rectangle 144 units wider on the right, so the row also scrolls the footer spacer into
      // view and the card does not sit flush against the edge.
      if (parent.getChildAdapterPosition(child) >= findLastVisibleItemPosition()) {
        rect.right += extraRightPadding;
      }
      return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    public void setExtraRightPadding(int padding) {
      this.extraRightPadding = padding;
    }
  }
}
