/*
 * Keeps a list of FloatingContact views it has attached to a root ViewGroup. showFloating adds a
 * view only if it has no parent and the root is non-null; with isMutexitem it first detaches every
 * tracked view and clears the list, so the new view ends up alone. removeFloating only detaches,
 * so the view stays in the list until the next exclusive show clears it. State lives only in
 * floatingViewlist and is not synchronised, so calls are expected on one thread.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.view.ViewGroup;

import com.ixraren.ottplayer.standardui.ui.interfaces.FloatingContact;
import com.ixraren.protocols.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @描述 ：FloatingView(悬浮View)的管理类，@link FloatingContact 规范了Floing类的行为 过程
 */

public class FloatingManager {

    public static final int PLAYSETTINGVIEW = 0;
    public static final int COLLECTIONVIEW = 1;
    public static final int PAUSEADVIEW = 2;

    /**
     * Views attached through showFloating, in insertion order; only removeAllViews empties it.
     */
    public List<FloatingContact> floatingViewlist = new LinkedList<FloatingContact>();

    //先清空全部view 后
    private void removeAllViews(ViewGroup viewGroup) {
        LogUtils.d("FM--", "removeAllViews");
        if (floatingViewlist.size() > 0) {
            for (FloatingContact floatingContact : floatingViewlist) {
                removeFloating(floatingContact, viewGroup);
            }
            floatingViewlist.clear();
        }
    }

    public void showStandFloating(int type, ViewGroup rootView,  boolean isMutexitem) {
        switch (type) {
            case PLAYSETTINGVIEW:
                break;
            case COLLECTIONVIEW:
                break;
            case PAUSEADVIEW:
                break;

        }
    }

    /**
     * 添加一个floating View
     *
     * @param floatingContact
     * @param rootView
     */
    public void showFloating(FloatingContact floatingContact, ViewGroup rootView, boolean isMutexitem) {
        // The parent check skips a view that is already shown, so the same view cannot be attached
        // or listed twice through this method.
        if ((floatingContact.getView().getParent() == null) && (rootView != null)) {
            if (isMutexitem) {
                removeAllViews(rootView);
                floatingContact.attach(rootView);
                floatingViewlist.add(floatingContact);
                LogUtils.d("FM--", floatingContact.toString() + "已被互斥添加在" + rootView.toString());
            } else {
                floatingContact.attach(rootView);
                floatingViewlist.add(floatingContact);
                LogUtils.d("FM--", floatingContact.toString() + "已被不互斥添加");
            }
        }
    }

    public void removeStandFloating(int type, ViewGroup rootView) {
        switch (type) {
            case PLAYSETTINGVIEW:
                break;
            case COLLECTIONVIEW:
                break;
            case PAUSEADVIEW:
                break;

        }
    }

    /**
     * 移除一个floating View
     *
     * @param floatingContact
     * @param rootView
     */
    public void removeFloating(FloatingContact floatingContact, ViewGroup rootView) {
        // Delegates to the view's own disattach, which decides whether anything is actually
        // removed.
        floatingContact.disattach(rootView);
        LogUtils.d("FM--", floatingContact.toString() + "已被删除");
    }

}
