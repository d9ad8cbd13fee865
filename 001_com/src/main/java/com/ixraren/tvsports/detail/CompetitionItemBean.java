/*
 * Holds a Gson-mapped response whose data object becomes a GameDetailBean alongside retCode and
 * retMsg; the getters reach into that bean and return null when data was absent.
 */
package com.ixraren.tvsports.detail;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.model.GameDetailBean;

import java.io.Serializable;

public class CompetitionItemBean implements Serializable {

    @SerializedName("data")
    private GameDetailBean gameDetailBean;

    @SerializedName("retCode")
    private String retCode;

    @SerializedName("retMsg")
    private String retMsg;

    public GameDetailBean.GameInfo getGameInfo() {
        return gameDetailBean != null ? gameDetailBean.getGameInfo() : null;
    }

    public GameDetailBean.MatchData getMatchData() {
        return gameDetailBean != null ? gameDetailBean.getMatchData() : null;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public String toString() {
        // Builds JSON-like text with the string fields quoted and data appended through the bean's
        // own toString. Null fields print as null: retCode "0", no message and no data give
        // {"retCode":"0","retMsg":"null","data":null}.
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"retCode\":\"").append(retCode).append("\",");
        builder.append("\"retMsg\":\"").append(retMsg).append("\",");
        builder.append("\"data\":").append(gameDetailBean);
        builder.append("}");
        return builder.toString();
    }
}
