/*
 * Single-method contract that hands an input root view group and a loading root view to an
 * implementation.
 */
package com.sn.ott.cinema.hall;

import android.view.View;
import android.view.ViewGroup;

public interface iTransfer {
    public void transfer(ViewGroup inputRoot, View loadingRoot);
}
