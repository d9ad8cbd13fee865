/*
 * Serializable record of one P2P SDK error: an error number, the time it happened as a string, and
 * two integer timings, each written and read through plain accessors with no checks.
 */
package com.ixraren.ottplayer.entity;

import java.io.Serializable;

public class P2PSdkErrorInfo implements Serializable {

    /**
     * Int field, so it reads 0 until setErr_no is called.
     */
    private int err_no;
    private String err_time; // 错误发生时的时间
    private int set_bt; // p2psdk初始化所需时间
    private int p2psdk_bt; // 创建引擎和停止引擎所需时间

    public int getErr_no() {
        return err_no;
    }

    public String getErr_time() {
        return err_time;
    }

    public int getP2psdk_bt() {
        return p2psdk_bt;
    }

    public int getSet_bt() {
        return set_bt;
    }

    public void setErr_no(int err_no) {
        this.err_no = err_no;
    }

    public void setErr_time(String err_time) {
        this.err_time = err_time;
    }

    public void setP2psdk_bt(int p2psdk_bt) {
        this.p2psdk_bt = p2psdk_bt;
    }

    public void setSet_bt(int set_bt) {
        this.set_bt = set_bt;
    }

    @Override
    public String toString() {
        // Builds a brace-wrapped key=value line with err_time in single quotes; a null time prints
        // as the text null inside the quotes.
        return "{" +
                "err_no=" + err_no +
                ", err_time='" + err_time + '\'' +
                ", set_bt=" + set_bt +
                ", p2psdk_bt=" + p2psdk_bt +
                '}';
    }
}
