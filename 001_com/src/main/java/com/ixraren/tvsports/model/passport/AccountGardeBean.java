/*
 * Holds the user's grade reply: flag and errorCode report the outcome, and result carries the
 * grade and total points as ints. Check flag before reading result, which stays null when the
 * reply lacks it.
 */
package com.ixraren.tvsports.model.passport;

/**
 * The user's billing/level reply: flag 0 on success, with the user's grade and total points.
 */
public class AccountGardeBean {
    private int flag;
    private int errorCode;
    private String message;
    private ResultBean result;

    public int getFlag() {
        return flag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int userGrade;
        private int userTotalPoint;

        public int getUserGrade() {
            return userGrade;
        }

        public int getUserTotalPoint() {
            return userTotalPoint;
        }
    }
}
