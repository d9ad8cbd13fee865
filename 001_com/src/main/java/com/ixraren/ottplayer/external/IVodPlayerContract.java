package com.ixraren.ottplayer.external;

import com.ixraren.ottplayer.base.ILiveVideoView;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;

/**
 * Contract of on-demand play.
 */
public interface IVodPlayerContract {

    /**
     * The player view of on-demand play: the episode list, seeking and the history toast.
     */
    interface View extends ILiveVideoView {
        boolean isCollectionViewShow();

        void showCollectionView();

        void removeCollectionView();

        void setVodCollectionData(ListVideoBean bean);

        void onPreUserSeek(boolean forward);

        void onAfterUserSeek(boolean seekFinished, boolean inPauseStatus);

        boolean isHistoryToastViewShow();

        void showHistoryToastView(boolean show);

        void showProtationView(boolean show);
    }
}
