/*
 * Defines the contract every play source implements: fetch a package, fetch single programs by
 * index, report data status, cancel pending fetches and release resources. Two fixed PlayInfo
 * instances with negative indexes act as markers passed as the info argument, and the one-argument
 * convenience methods pass NO_UPDATE.
 */
package com.ixraren.player.provider;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;

public abstract class PlayProvider {
    /**
     * 下面的常量为内部使用的PlayInfo，表示不更新
     */
    public static final PlayInfo NO_UPDATE = new PlayInfo() {
        {
            // A negative index cannot be a real program position, which keeps the marker apart
            // from normal requests.
            setProp(PROP_INDEX, -100);
        }
    };

    /**
     * 下面的常量为内部使用的PlayInfo，表示有数据更新
     */
    public static final PlayInfo UPDATE_INFO = new PlayInfo() {
        {
            setProp(PROP_INDEX, -101);
        }
    };

    /**
     * 取得节目单数据
     */
    public PlayPackage getPackage(){
        // Any exception from the provider is swallowed and reported as null, so callers must
        // handle a null package.
        try {
            return getPackage(NO_UPDATE);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 取得节目单
     */
    public abstract PlayPackage getPackage(PlayInfo info) throws Exception;

    /**
     * 取消取得节目单
     */
    public abstract boolean cancelGetPackage();

    /**
     * 多节目单支持，或者分段节目单中获取指定的节目
     */
    public PlayProgram getProgram(int index) {
        try {
            // As with getPackage, a failure becomes null rather than an exception.
            return getProgram(index, NO_UPDATE);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 获取指定的节目
     */
    public abstract PlayProgram getProgram(int index, PlayInfo info) throws Exception;

    /**
     * 取消取得下一个节目
     */
    public abstract boolean cancelGetProgram(int index);

    /**
     * 取得指定节目的数据状态
     */
    public abstract PlayStatus.DataStatus getDataStatus(int index) throws Exception;

    /**
     * 释放占用的资源。
     */
    public abstract void release();

    public abstract String getUrl();

    public abstract PlayPackage getBasePackage();
}
