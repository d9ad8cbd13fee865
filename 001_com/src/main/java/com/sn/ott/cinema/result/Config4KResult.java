/*
 * Wraps the 4K settings found under the reply's data field.
 */
package com.sn.ott.cinema.result;

import com.sn.ott.cinema.model.Remote4KConfig;

public class Config4KResult {

    private Remote4KConfig data;

    public Remote4KConfig getData() {
        return data;
    }
}
