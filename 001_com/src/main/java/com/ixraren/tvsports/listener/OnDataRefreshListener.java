/*
 * Callback interface whose single method hands a RefreshData object to the implementer.
 */
package com.ixraren.tvsports.listener;

import com.ixraren.tvsports.model.timer.RefreshData;

public interface OnDataRefreshListener {
    void onDataRefresh(RefreshData refreshData);
}
