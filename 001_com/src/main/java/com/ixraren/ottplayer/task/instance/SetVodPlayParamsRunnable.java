/*
 * Resolves where VOD playback starts. run reports onStart and sets STATUS_START. If a predecessor
 * set params, run replaces the fields with them, then calls onSuccess with null. getVodHistory
 * returns {vid, position}: it picks an episode and an offset from the stored watch history, or
 * falls back to a default episode at 0 when there is no history. A positive startPos then
 * overrides the position.
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WatchHistory;
import com.ixraren.protocols.exception.PlayParameterErrorException;
import com.ixraren.protocols.utils.LogUtils;

import java.util.List;

public class SetVodPlayParamsRunnable extends LinkedTask {

    ListVideoBean bean;
    SimpleVideoBean collectionBean;
    boolean isCarouseToVod;
    int startPos;

    /**
     * params (bean,collectionBean,isCarouseToVod,startPos)
     */
    public SetVodPlayParamsRunnable(ListVideoBean bean, SimpleVideoBean collectionBean, boolean isCarouseToVod, int startPos) {
        this.bean = bean;
        this.collectionBean = collectionBean;
        this.isCarouseToVod = isCarouseToVod;
        this.startPos = startPos;
    }

    public SetVodPlayParamsRunnable() {
    }


    @Override
    public void run() {
        if (listener != null) {
            listener.onStart();
        }

        setStatus(BaseTask.STATUS_START);

        if (listener != null) {
            listener.onStart();
        }

        // Params replace the constructor values in the order bean, collectionBean, isCarouseToVod,
        // startPos. Unboxing slots 2 and 3 throws NullPointerException if either is null.
        if (getParams() != null) {
            bean = (ListVideoBean) getParams()[0];
            collectionBean = (SimpleVideoBean) getParams()[1];
            isCarouseToVod = (boolean) getParams()[2];
            startPos = (int) getParams()[3];
        }


        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    private String getThreadInfo() {

        Thread t = Thread.currentThread();
        StringBuffer sb = new StringBuffer();

        sb.append("[info:" + t.toString() + "]");
        sb.append("\n");
        sb.append(" ");
        if (t.getThreadGroup() != null) {
            sb.append("[GroupInfo:" + t.getThreadGroup().getName() + "," + "activeGroupCount:" + t.getThreadGroup().activeGroupCount() + "activeCount:" + t.getThreadGroup().activeCount() + "]");
            sb.append(" ");
        }

        return sb.toString();
    }


    /**
     * 计算上次播放到哪里，vid 和 历史记录的vid不一样以本次的vid为准
     */
    private int[] getVodHistory(ListVideoBean bean, SimpleVideoBean collectionBean, boolean back, int startPos) {
        int startVid;
        int startPosition;

        LogUtils.v("PLAYER--", "[PlayerController][getVodHistory()]");

        // A null bean is rejected before any database read.
        if (bean == null) {
            LogUtils.e("PLAYER--", "[PlayerController][exception:PlayParameterErrorException]");
            throw new PlayParameterErrorException("videoBean data is invalid");
        }

        LogUtils.i("PLAYER--", "[ThreadPool][getVodHistory()][started,inThrad][info:" + getThreadInfo());
        LogUtils.i("PLAYER--", "[PlayerController][getVodHistory()][started,inThrad][name:" + Thread.currentThread().getName() + ",id:" + Thread.currentThread().getId());
        // History is looked up by the bean's id as a string; null means no record for this video.
        WatchHistory h = VideoUtil.queryWatchHistoryFromDB(bean.id + "");
        LogUtils.i("PLAYER--", "[ThreadPool][getVodHistory()][started,inThrad][info2:" + getThreadInfo());
        LogUtils.d("DB--", h == null ? "[PlayerController][log>>>onHistroyLoadedNull" : "onHistoryLoaded success with result watchtime:" + h.getWatchTime() + "]");
        LogUtils.d("PLAYER--", h == null ? "[PlayerController][log>>>onHistroyLoadedNull" : "onHistoryLoaded success with result watchtime:" + h.getWatchTime() + "]");


        if (h != null) {
            if (VideoUtil.isCollection(bean)) {
                LogUtils.i("DB--", "[PlayerController][log>>>this video is collection]");
                if (collectionBean == null) {
                    List<SimpleVideoBean> list = bean.list;


                    // For a collection with no chosen episode, play resumes from history unless
                    // the last episode was finished, in which case it restarts at the first.
                    // Example: urls 11,12,13; history subId "13" completed gives {11,0}, and "12"
                    // at 300 gives {12,300}.
                    if (String.valueOf(list.get(list.size() - 1).url).equals(h.getSubId()) && h.isWatchCompleted()) {
                        // 播放最后一集就从头开始
                        startVid = Integer.valueOf((Integer) list.get(0).url);
                        startPosition = 0;
                    } else {
                        startVid = Integer.parseInt(h.getSubId());
                        startPosition = h.getWatchTime();
                    }
                    LogUtils.i("DB--", "[PlayerController][log>>>but this collectionVideo is null to play last watch histroy vid" + startVid + "]");
                } else {
                    // When the history's sub id equals the chosen episode's url, that episode
                    // resumes (at 0 if completed); otherwise the chosen episode starts at 0.
                    if (h.getSubId().equals(collectionBean.url)) {
                        startVid = Integer.parseInt(h.getSubId());

                        startPosition = h.isWatchCompleted() ? 0 : h.getWatchTime();
                        LogUtils.i("DB--", "[PlayerController][log>>>this collectionVideo is the same as the video in the history last play ]");
                    } else {
                        LogUtils.i("DB--", "[PlayerController][log>>>this collectionVideo is not  the same as the video in the history last play,the specify id is, " + collectionBean.url + "]");
                        startVid = Integer.valueOf((Integer) collectionBean.url);
                        // 当不是同一集时不用h.isWatchCompleted()判断
                        startPosition = 0;
                    }
                }
            } else {
                LogUtils.i("DB--", "[PlayerController][log>>>this video is not collection,and histroy is not null]");
                // For a single video, the id comes from the history's epg id, parsed from a
                // string.
                startVid = Integer.parseInt(h.getEpgId());

                //初始点
                startPosition = h.isWatchCompleted() ? 0 : h.getWatchTime();
            }
        } else {

            LogUtils.i("PLAYER--", "[PlayerController][log>>>his is null]");

            // With no history, play starts at position 0: on the first episode, on the chosen
            // episode, or on the bean's own id.
            if (VideoUtil.isCollection(bean)) {
                LogUtils.i("PLAYER--", "[PlayerController][log>>>collection bean  with no his]");
                if (collectionBean == null) {
                    LogUtils.i("PLAYER--", "[PlayerController][log>>>collectotn bean is null] ");
                    List<SimpleVideoBean> list = bean.list;
                    startVid = Integer.valueOf((Integer) list.get(0).url);
                    startPosition = 0;
                } else {
                    LogUtils.i("PLAYER--", "[PlayerController][log>>>collectotn bean is  not null ]");
                    startVid = Integer.valueOf((Integer) collectionBean.url);
                    startPosition = 0;
                }
            } else {
                LogUtils.i("PLAYER--", "[PlayerController][log>>>single video]");
                startVid = bean.id;
                startPosition = 0;
            }

        }

        // A positive startPos beats everything above; otherwise back forces 0. Example: history at
        // 300 keeps 300, back gives 0, and startPos 50 gives 50 either way.
        if(startPos>0){
            startPosition = startPos;
        }else{
            if(back){
                startPosition = 0;
            }
        }

        LogUtils.i("PLAYER--", "[PlayerController][log>>>set vid finished:" + startVid + "]");
        return new int[]{startVid, startPosition};
    }

}
