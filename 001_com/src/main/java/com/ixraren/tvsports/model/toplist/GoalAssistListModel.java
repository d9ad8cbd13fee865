/*
 * Response wrapper for goal and assist ranking data. Gson fills code and message, and the data key
 * maps to GoalAssistListData. Through ErrorInfo, it reports failure unless code is 1000, and it
 * builds its error id from a shared prefix and its own action id.
 */
package com.ixraren.tvsports.model.toplist;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

/**
 * model that get top list data from sever.
 *
 */
public class GoalAssistListModel implements ErrorInfo {
    private static final String ACTION_ERROR_ID="0205";
    private int code;
    private String message;

    @SerializedName("data")
    private GoalAssistListData goalAssistListData;

    public void setGoalAssistListData(GoalAssistListData goalAssistListData) {
        this.goalAssistListData = goalAssistListData;
    }

    public GoalAssistListData getGoalAssistListData() {
        return goalAssistListData;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isErrorCode() {
        // Only 1000 means success. A missing code leaves 0, which is treated as an error.
        if (1000 == code) return false;
        return true;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    @Override
    public String getErrorMsg() {
        return message;
    }

    @Override
    public String getErrorId() {
        // Joins "0603" with "0205", giving "06030205".
        return "0603"+ACTION_ERROR_ID;
    }

}
