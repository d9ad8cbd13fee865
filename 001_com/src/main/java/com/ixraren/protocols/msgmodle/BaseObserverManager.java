/*
 * Hands observer notifications to a dedicated HandlerThread so the callback runs off the notifying
 * thread. init starts that thread, binds an UpdateHandler to its looper and stores the
 * ActionCallback, and update relies on the handler init creates. Each update wraps the observable
 * and the message into a BaseMsg and posts it; the handler later calls the callback with both on
 * the worker thread. destroy quits that looper.
 */
package com.ixraren.protocols.msgmodle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseObserverManager implements IObserver {
    private static final int MSG_UPDATE = 1000;

    private Handler updateHandler;
    private HandlerThread updateThread;

    private ActionCallback mCallback;

    public interface ActionCallback {
        void update(Observable observable, Msg msg);
    }

    public void init(String threadName, ActionCallback callback) {
        updateThread = new HandlerThread(threadName);
        updateThread.start();

        updateHandler = new UpdateHandler(updateThread.getLooper(), this);

        mCallback = callback;
    }

    @Override
    public void update(Observable observable, Object data) {
        Message message = Message.obtain();
        message.what = MSG_UPDATE;
        // A com.ixraren.protocols.Msg is converted by of(); anything else is cast to this
        // package's Msg, so null passes through as null and any other type throws
        // ClassCastException.
        message.obj = new BaseMsg(observable, data instanceof com.ixraren.protocols.Msg ? of((com.ixraren.protocols.Msg) data) : (Msg) data);

        updateHandler.sendMessage(message);
    }

    /** The player controller's message (protocols.Msg, its code the same number) as a module reads it. */
    private static Msg of(com.ixraren.protocols.Msg m) {
        Msg msg = new Msg();
        msg.msgCode = m.msgCode.getValue();
        msg.arg1 = m.arg1;
        msg.arg2 = m.arg2;
        msg.obj = m.obj;
        msg.obj1 = m.obj1;
        msg.obj4 = m.obj4;
        // ts is copied so the timestamp stays that of the source, not the new Msg's creation time.
        msg.ts = m.ts;
        return msg;
    }

    public void destroy() {
        if (updateHandler != null) {
            updateHandler.getLooper().quit();
        }
    }

    static class UpdateHandler extends Handler {
        private WeakReference<BaseObserverManager> self;

        public UpdateHandler(Looper loop, BaseObserverManager mgr) {
            super(loop);
            self = new WeakReference<BaseObserverManager>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the manager be collected while messages are queued; if it is
            // gone or has no callback, the message is dropped.
            if (self != null && self.get() != null && self.get().mCallback != null) {
                BaseMsg baseMsg = (BaseMsg) msg.obj;

                self.get().mCallback.update(baseMsg.observable,baseMsg.msg);
            }
        }
    }

    class BaseMsg{
        protected Observable observable;
        protected Msg msg;

        public BaseMsg(Observable observable,Msg msg){
            this.observable = observable;
            this.msg = msg;
        }
    }

}
