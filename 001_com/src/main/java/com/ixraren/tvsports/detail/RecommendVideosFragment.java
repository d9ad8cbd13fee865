/*
 * Recommended-videos tab built on VideoListFragment. The first time the tab becomes visible, it
 * requests recommendations for contentId. The request uses the signed-in user's id as the token,
 * or an empty string when nobody is signed in. The response is turned into HighlightItems and
 * passed to setVideos, and a failed request shows the error state.
 */
package com.ixraren.tvsports.detail;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideosFragment extends VideoListFragment{
  String contentId;
	boolean loaded=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
	        // Loads at most once per fragment instance; the flag is set before any response
	        // arrives, so a failed request is not retried when the tab becomes visible again.
	        if(!loaded) {
		        loadRecommendVideos(contentId);
		        loaded=true;
	        }
        }
    }

  @Override
  protected String getTitle() {
    return "相关推荐";
  }

  private void loadRecommendVideos(String id) {
    hideAll();
    // With no content id, no request is made: the row is hidden and the empty state is shown.
    if (TextUtils.isEmpty(contentId)) {
      recyclerView.setVisibility(View.GONE);
      showEmpty();
    } else {
      showLoading();
      UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
      String token = userInfo != null ? userInfo.userid : "";
      TvSportsSenderProvider.getSender()
          .getRecommendVideos(new BaseCallback<RecommendVideos>() {
            @Override
            public void onSuccess(RecommendVideos data) {
              handleVideos(data);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
              showError();
            }

            void handleVideos(RecommendVideos data) {
              // Once the fragment is no longer attached to an activity, the response is dropped
              // without touching any views.
              if (getActivity() != null) {
                hideLoading();
                List<HighlightItem> videos;
                if (data == null) {
                  showEmpty();
                } else {
                  // A response with no data block or no list yields an empty list, which setVideos
                  // also shows as the empty state.
                  videos = toVideoItems(data);
                  setVideos(videos);
                }
              }
            }
          }, id, token, TvSportsUtils.cachedPath);
    }
  }

  /**
   * Builds one HighlightItem per list entry, in order; a null response, data block or list gives
   * an empty list rather than null.
   */
  private List<HighlightItem> toVideoItems(RecommendVideos data) {
    List<HighlightItem> items = new ArrayList<>();
    if (data != null && data.data != null && data.data.list != null) {
      List<RecommendVideos.ItemsBean> list = data.data.list;
      for (RecommendVideos.ItemsBean item : list) {
        items.add(new HighlightItem(item.getVideoPic(), item.getTitle(), item.getIcon(), item.getIsPay(),
            item.getVideoId(), ""));
      }
    }
    return items;
  }
}
