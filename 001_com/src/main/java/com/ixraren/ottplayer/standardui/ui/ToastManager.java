/*
 * Keeps one top-right and one bottom toast view per manager, both built in the constructor, and
 * attaches them to a parent view. showToast only attaches a toast that has no parent yet, so
 * repeated calls do not add it twice. With the exclusive flag it first detaches every toast it has
 * recorded. The record grows with each attach and is emptied only by an exclusive show.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.ixraren.ottplayer.standardui.ui.interfaces.ToastContact;
import com.ixraren.protocols.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理各个ToastView
 * 顶部右下ToastView 通过这个类调用 防止重复添加
 */

public class ToastManager {
    private final Context context;
    public BottomToastView bottomToastview;
    /**
     * Index values accepted by showStandToast and removeStandToast; any other value is ignored.
     */
    public static final int TOPRIGHTTOASTVIEW = 0;
    public static final int BOTTOMTOASTVIEW = 1;
    /**
     * Toasts attached through showToast, in attach order; used to detach them all before an
     * exclusive show.
     */
    private List<ToastContact> toastviewlist = new LinkedList<>();
    public TopRightToastView topRightToastView;

    ToastManager(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        topRightToastView = new TopRightToastView(context);
        bottomToastview = new BottomToastView(context);
    }


    private void removeAllViews(ViewGroup parentView) {
        if (toastviewlist.size() > 0) {
            for (ToastContact contact : toastviewlist) {
                // Every recorded toast is asked to detach from this parent, then the record is
                // emptied.
                removeToast(contact, parentView);
            }

        }
        toastviewlist.clear();

    }

    public void showStandToast(int toastviewindex, ViewGroup parent, boolean exclusive) {
        switch (toastviewindex) {
            case TOPRIGHTTOASTVIEW:
                showToast(topRightToastView, parent, exclusive);
                break;
            case BOTTOMTOASTVIEW:
                showToast(bottomToastview, parent, exclusive);
                break;

        }
    }

    public void showToast(ToastContact toastView, ViewGroup parent, boolean exclusive) {
        // A toast that already has a parent, or a null parent, leaves everything unchanged,
        // including the other toasts in exclusive mode.
        if (toastView.getParentView() == null && parent != null) {
            if (exclusive) {
                removeAllViews(parent);
                toastView.attach(parent);
                toastviewlist.add(toastView);
                LogUtils.d("TM--", toastView.toString() + "已被互斥添加在" + parent.toString());
            } else {
                toastView.attach(parent);
                toastviewlist.add(toastView);
                LogUtils.d("TM--", toastView.toString() + "已被不互斥添加在" + parent.toString());
            }
        }
    }

    public void removeStandToast(int toastviewindex, ViewGroup parent) {

        switch (toastviewindex) {
            case TOPRIGHTTOASTVIEW:
                removeToast(topRightToastView, parent);
                break;
            case BOTTOMTOASTVIEW:
                removeToast(bottomToastview, parent);
                break;

        }


    }

    /**
     * Only detaches; the toast stays in the recorded list until the next exclusive show.
     */
    public void removeToast(ToastContact toastView, ViewGroup parent) {
        toastView.disattach(parent);
        LogUtils.d("TM--", toastView.toString() + "已被删除");

    }
}
