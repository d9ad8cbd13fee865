/*
 * Contract for a toast layer that shows and removes typed overlay views inside a parent ViewGroup,
 * with the message codes used to dismiss them after a delay. The nested ToastHandler is where
 * delayed dismissals land: each MSG_DISSMISS_* code it receives becomes a removeToast call with a
 * type index. Its clearMsg drops all pending dismissals at once. The ten codes run from 50001 to
 * 50010 and act only as Message.what values.
 */
package com.ixraren.ottplayer.standardui.ui.interfaces;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public interface ToastContact {
    /**
     * 播放缓冲
     */
    int MSG_DISSMISS_BUFFERTOAST = 50001;
    /**
     * 历史记录 toast
     */
    int MSG_DISSMISS_HISTORYTOAST = 50002;
    /**
     * 按键右移 toast开始快进
     */
    int MSG_DISSMISS_KEYRYTOAST = 50003;

    /**
     * 提示文字
     */
    int MSG_DISSMISS_INFOTOAST = 50004;

    /**
     * 切台、前进、退后
     */
    int MSG_DISSMISS_SWITCHTOAST = 50005;

    /**
     * 无法播放或者错误
     */
    int MSG_DISSMISS_CANNOTPLAYTOAST = 50006;

    /**
     * 列表不能播放
     */
    int MSG_DISSMISS_ITEMCLICKTOAST = 50007;

    /**
     * 时移view
     */
    int MSG_DISSMISS_TIMESHIFTTOAST = 50008;

    /**
     * 无网络
     */
    int MSG_DISSMISS_UNNETWORTTOAST = 50009;

    /*
       混合播放
     */
    int MSG_DISSMISS_MIXTOST = 50010;

    /**
     * 显示toast，隐藏的消息发给handler
     *
     * @param type     toast类型：对应不同的view， 1: loadingview，2：切台、前进、退后view，3：历史记录通知view, 0 提示文字
     * @param duration 显示多长时间，0为一直显示
     */
    void showToast(int type, int duration);

    /**
     * 所有的toast都接受handler的消息，无论是栈结构还是线性结构，都需要通知之前的ui，来显示现在的ui
     * <p>
     * type : 0: 提示文字； 1: loadingview，2：切台、前进、退后view，3：历史记录通知view
     *
     * @param type
     */
    void removeToast(int type);

    void reomveSelf();

    public void attach(ViewGroup parent);

    public void disattach(ViewGroup parent);

    public View getview();

    public ViewGroup getParentView();

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates it. That thread must have a Looper, and every removeToast call made by this handler
     * runs on it.
     */
    public class ToastHandler extends Handler {
        private final ToastContact toast;

        public ToastHandler(ToastContact toast) {
            this.toast = toast;
        }

        /**
         * Drops pending messages for all ten dismiss codes, so no earlier delayed dismissal fires
         * afterwards and hides a toast that has been shown again.
         */
        public void clearMsg() {
            removeMessages(MSG_DISSMISS_KEYRYTOAST);
            removeMessages(MSG_DISSMISS_BUFFERTOAST);
            removeMessages(MSG_DISSMISS_SWITCHTOAST);
            removeMessages(MSG_DISSMISS_HISTORYTOAST);
            removeMessages(MSG_DISSMISS_INFOTOAST);
            removeMessages(MSG_DISSMISS_CANNOTPLAYTOAST);
            removeMessages(MSG_DISSMISS_ITEMCLICKTOAST);
            removeMessages(MSG_DISSMISS_TIMESHIFTTOAST);
            removeMessages(MSG_DISSMISS_UNNETWORTTOAST);
            removeMessages(MSG_DISSMISS_MIXTOST);
        }

        @Override
        public void handleMessage(Message message) {
            // With no ToastContact every message is ignored, and a what value outside the ten
            // constants falls through the switch with no effect.
            if (toast != null) {
                // Codes map to removeToast types, and two codes share one type: both KEYRY and
                // INFO end at type 0. The no-network code maps to type 13, so a message with what
                // 50009 calls removeToast(13).
                switch (message.what) {
                    case MSG_DISSMISS_KEYRYTOAST:
                        toast.removeToast(0);
                        break;
                    case MSG_DISSMISS_BUFFERTOAST:
                        toast.removeToast(1);
                        break;
                    case MSG_DISSMISS_SWITCHTOAST:
                        toast.removeToast(2);
                        break;
                    case MSG_DISSMISS_HISTORYTOAST:
                        toast.removeToast(3);
                        break;
                    case MSG_DISSMISS_INFOTOAST:
                        toast.removeToast(0);
                        break;
                    case MSG_DISSMISS_CANNOTPLAYTOAST:
                        toast.removeToast(4);
                        break;
                    case MSG_DISSMISS_ITEMCLICKTOAST:
                        toast.removeToast(5);
                        break;
                    case MSG_DISSMISS_TIMESHIFTTOAST:
                        toast.removeToast(6);
                        break;
                    case MSG_DISSMISS_UNNETWORTTOAST:
                        toast.removeToast(13);
                        break;
                    case MSG_DISSMISS_MIXTOST:
                        toast.removeToast(7);
                        break;
                }
            }
        }
    }
}
