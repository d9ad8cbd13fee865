/*
 * Pool of ObserverInfo message objects used as the Observable argument. getObseverInfo hands out
 * the 30 slots round-robin, so an instance returned now is returned again 30 calls later.
 */
package com.ixraren.ottplayer.player.control.job;

/**
 * 预设了有限个数的observeinfo的内存，循环使用
 */
public class ObserverInfo {

    /**
     * 预估单个界面消息最大队列数
     */
    public static int ObseverSize = 30;
    private static ObserverInfo[] observerInfos = new ObserverInfo[ObseverSize];
    /**
     * Index of the slot last handed out; -1 before the first call.
     */
    private static int firstSize = -1;

    /**
     * firstSize runs 0 to 29 and then wraps to 0, so the 31st call returns the 1st call's instance
     * with its old field values; callers must set every field they use and finish reading before
     * the slot comes round again.
     */
    public static ObserverInfo getObseverInfo() {
        int size = observerInfos.length;
        if (size < ObseverSize) {
            ObserverInfo info = new ObserverInfo();
            observerInfos[size] = info;
            return info;
        } else {
            if (firstSize < ObseverSize - 1) {
                firstSize++;
            } else {
                firstSize = 0;
            }
            // Empty slots are filled on first use; clearAllInfos resets every slot to null.
            if (observerInfos[firstSize] == null) {
                observerInfos[firstSize] = new ObserverInfo();
            }
            return observerInfos[firstSize];
        }
    }

    /**
     * firstSize is not reset, so the next call continues from the same position, filling the slot
     * with a fresh instance.
     */
    public static void clearAllInfos() {
        for (int i = 0; i < observerInfos.length; i++) {
            observerInfos[i] = null;
        }
    }

    private ObserverInfo() {
    }

    public int what;
    public int arg1;
    public int arg2;
    public Object obj1;
    public Object obj2;

}
