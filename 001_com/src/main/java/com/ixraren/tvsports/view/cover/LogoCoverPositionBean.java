/*
 * Gson-mapped response envelope holding an integer code, a message string and a data object whose
 * CoverData type declares no fields.
 */
package com.ixraren.tvsports.view.cover;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.model.IUnconfusable;

public class LogoCoverPositionBean implements IUnconfusable {
    public static class CoverData {

    }

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public CoverData data;
    @SerializedName("msg")
    public String msg;
}
