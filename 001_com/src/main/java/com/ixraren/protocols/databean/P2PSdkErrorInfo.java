/*
 * Serializable record of one P2P SDK error: its number, the time as text and two buffer-time
 * values, exposed through plain getters and setters. toString renders them in a brace-wrapped
 * key=value form with the time quoted.
 */
package com.ixraren.protocols.databean;

import java.io.Serializable;

public class P2PSdkErrorInfo implements Serializable{
    private int err_no;
    private String err_time;
    private int set_bt;
    private int p2psdk_bt;

    public int getErr_no() {
        return err_no;
    }

    public void setErr_no(int err_no) {
        this.err_no = err_no;
    }

    public String getErr_time() {
        return err_time;
    }

    public void setErr_time(String err_time) {
        this.err_time = err_time;
    }

    public int getSet_bt() {
        return set_bt;
    }

    public void setSet_bt(int set_bt) {
        this.set_bt = set_bt;
    }

    public int getP2psdk_bt() {
        return p2psdk_bt;
    }

    public void setP2psdk_bt(int p2psdk_bt) {
        this.p2psdk_bt = p2psdk_bt;
    }

    @Override
    public String toString() {
        // For example, err_no 3, time "t", set_bt 5 and p2psdk_bt 8 give {err_no=3, err_time='t',
        // set_bt=5, p2psdk_bt=8}.
        return "{"+
                "err_no=" + err_no +
                ", err_time='" + err_time + '\'' +
                ", set_bt=" + set_bt +
                ", p2psdk_bt=" + p2psdk_bt +
                '}';
    }
}
