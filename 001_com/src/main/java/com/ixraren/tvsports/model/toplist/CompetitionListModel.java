/*
 * Response wrapper for competition list data. Gson fills code and message, and the data key maps
 * to CompetitionListData. Through ErrorInfo, it reports failure whenever code is not 1000. Its
 * error id is a fixed prefix joined with this model's action id.
 */
package com.ixraren.tvsports.model.toplist;

import com.google.gson.annotations.SerializedName;
import com.ixraren.tvsports.feedback.ErrorInfo;

/**
 * model that get top list data from sever.
 *
 */
public class CompetitionListModel implements ErrorInfo {

    private int code;
    private String message;
    /**
     * Action part of the error id. Each top-list model uses its own value.
     */
    private static final String ACTION_ERROR_ID="0204";

    @SerializedName("data")
    private CompetitionListData competitionListData;

    public void setCompetitionListData(CompetitionListData competitionListData) {
        this.competitionListData = competitionListData;
    }

    public CompetitionListData getCompetitionListData() {
        return competitionListData;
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
        // Only 1000 means success. A reply without a code leaves 0, which counts as an error.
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
        // Joins "0603" with ACTION_ERROR_ID, giving "06030204".
        return "0603"+ACTION_ERROR_ID;
    }

}
