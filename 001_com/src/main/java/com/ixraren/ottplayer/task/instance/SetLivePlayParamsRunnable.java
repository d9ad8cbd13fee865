/*
 * Picks the video id for a ListVideoBean and reports {vid, 0} through onSuccess, after onStart and
 * STATUS_START. For a collection the id is the url of the first list entry; otherwise it is the
 * bean's own id.
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;

public class SetLivePlayParamsRunnable extends LinkedTask

{

    ListVideoBean bean;

    public SetLivePlayParamsRunnable(ListVideoBean listVideoBean) {
        super();
        bean = listVideoBean;

    }

    @Override
    public void run() {
        if(listener!=null){
            listener.onStart();
        }

        setStatus(STATUS_START);

        if(listener!=null){
            listener.onStart();
        }


        int vid ;
        if(VideoUtil.isCollection(bean)){
            // The url must hold an Integer, or the cast throws ClassCastException.
            vid = Integer.valueOf((Integer) bean.list.get(0).url);
        }else{
            vid =  bean.id;
        }
        if(listener!=null){
            listener.onSuccess(new int[]{vid,0});
        }
    }

    /**
     * Builds a diagnostic string with the current thread and, if it has one, its group's name and
     * active group and thread counts.
     */
    private String getThreadInfo(){

        Thread t = Thread.currentThread();
        StringBuffer sb = new StringBuffer();

        sb.append("[info:"+t.toString()+"]");
        sb.append("\n");
        sb.append(" ");
        if(t.getThreadGroup()!=null){
            sb.append("[GroupInfo:"+t.getThreadGroup().getName()+","+"activeGroupCount:"+t.getThreadGroup().activeGroupCount()+"activeCount:"+t.getThreadGroup().activeCount()+"]");
            sb.append(" ");
        }

        return sb.toString();
    }
}
