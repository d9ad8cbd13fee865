/*
 * Holds key-handling flags, a view reference and event code constants, and extends Observable
 * while also implementing Observer so it can sit in a notification chain.
 */
package com.ixraren.ottplayer.player.control.obseverbles;

import com.ixraren.ottplayer.base.IBaseView;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class KeyEventObseveble extends Observable implements Observer {

    private boolean isLogicControllDisable;
    private boolean abandonUserAction;
    private boolean isResulotionChange;
    public IBaseView mView;
    private int mStatus;
    public static final int BACK_TO_CARSOUSE = 10001; // 返回到轮播会场
    public static final int SELECT_CHANNEL = 10002;   // 选择频道
    private int playType;
    public static final int DISMISS_PAUSEAD = 10002;

    public KeyEventObseveble() {
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Checks whether keyCode is in domain: a one-element array is compared directly, otherwise the
     * array is sorted in place and binary-searched, so the caller's array comes back reordered.
     */
    private boolean isKeyInArrayDomain(int keyCode, int[] domain) {
        boolean result = false;
        if (domain.length == 1) {
            result = (keyCode == domain[0]);
        } else {
            Arrays.sort(domain);
            result = Arrays.binarySearch(domain, keyCode) >= 0;
        }
        return result;
    }
}
