/*
 * Receives the outcome of an EPG detail request: the video list bean on success, or a NetError on
 * failure.
 */
package com.ixraren.dataservice.api.play.contract;

import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.error.NetError;

public interface EpgDetailInfoCallback {
	void onSuccess(final ListVideoBean beans);

	void onFailed(final NetError errorInfo);
}
