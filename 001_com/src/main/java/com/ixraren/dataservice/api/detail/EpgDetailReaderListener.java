/*
 * Adapts the loader's listener interface to EpgDetailInfoCallback: a successful ListVideoBean is
 * forwarded as is, while a failure is packed into a NetError.
 */
package com.ixraren.dataservice.api.detail;

import com.ixraren.dataservice.api.play.contract.EpgDetailInfoCallback;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.error.Type;

class EpgDetailReaderListener implements RemoteDataReaderListener<ListVideoBean> {

	final EpgDetailDataImp owner;
	final EpgDetailInfoCallback callback;

	EpgDetailReaderListener(EpgDetailDataImp owner, final EpgDetailInfoCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void querySucceed(final ListVideoBean beans, String sourceUrl) {
		callback.onSuccess(beans);
	}

	@Override
	public void queryFailed(int code_real, String msg, String sourceUrl) {
		// Failures are reported as connection errors tagged with urlEnum "D1". They carry the
		// loader's code, message and source URL, so the caller gets the whole failure context in
		// one object.
		final NetError netError = new NetError();
		netError.code_type = Type.TYPE_CONN;
		netError.urlEnum = "D1";
		netError.code_real = code_real;
		netError.msg = msg;
		netError.sourceUrl = sourceUrl;
		callback.onFailed(netError);
	}

}
