/*
 * Reads the current program of the bean's current channel to get a video id from its url, and a
 * duration from its begin and end times. It reports onStart and sets STATUS_START. It then
 * branches on the program's videoType as a string, "1" or "3".
 */
package com.ixraren.ottplayer.task.instance;

import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.utils.DateUtil;

public class SetLoopPlayParamsRunnable extends LinkedTask {

    CarouselProgramListBean bean;


    public SetLoopPlayParamsRunnable(CarouselProgramListBean bean) {
        super();
        this.bean =bean;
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



        // The url must hold an Integer, or the cast throws ClassCastException.
        int vid = Integer.valueOf((Integer) bean.getCurrentChannel().getCurrentProgram().url);
        // The difference is divided by 1000, which treats getTimeDif's result as milliseconds, so
        // time is in seconds.
        int time = (int) (DateUtil.getTimeDif(bean.getCurrentChannel().getCurrentProgram().beginTime, bean.getCurrentChannel().getCurrentProgram().endTime) / 1000);

        String type = bean.getCurrentChannel().getCurrentProgram().videoType + "";
        if (type.equals("1")) {


        } else if (type.equals("3")) {


        }


    }

    /**
     * Same diagnostic string as in the live task: the thread, plus its group's name and counts
     * when it has a group.
     */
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
}
