/*
 * Holds the reply's groups; each Data pairs one toast text with the ErrorTips entries it applies
 * to.
 */
package com.sn.ott.cinema.result;

import com.sn.ott.cinema.model.ErrorTips;

import java.util.List;

/**
 * The server's error codes, in groups that share one toast text.
 */
public class ErrorCodeResult {

    public List<Data> data;

    public static class Data {
        public String toast;
        public List<ErrorTips> codeMap;
    }
}
