/*
 * Turns loader results into one LiveShelterCallback.onResult call. On success it reports state 1,
 * an empty message and the bean; on failure it reports the loader's code and message with a null
 * object. The source URL is dropped in both cases.
 */
package com.ixraren.dataservice.api.liveShelter;

import com.ixraren.dataservice.api.liveShelter.contract.LiveShelterCallback;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;

class LiveShelterReaderListener implements RemoteDataReaderListener<LiveShelterBean> {

	final LiveShelterDataImp owner;
	final LiveShelterCallback callback;

	LiveShelterReaderListener(LiveShelterDataImp owner, final LiveShelterCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void querySucceed(final LiveShelterBean beans, String sourceUrl) {
		callback.onResult(1, "", beans);
	}

	@Override
	public void queryFailed(int code, String msg, String sourceUrl) {
		callback.onResult(code, msg, null);
	}

}
