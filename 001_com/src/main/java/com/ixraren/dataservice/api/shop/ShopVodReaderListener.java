/*
 * Adapts the loader's listener for shop VOD queries to ShopDataCallback, forwarding the
 * ShopVodBean unchanged on success.
 */
package com.ixraren.dataservice.api.shop;

import com.ixraren.dataservice.api.shop.contract.ShopDataCallback;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;
import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.error.NetError;
import com.ixraren.protocols.error.Type;

class ShopVodReaderListener implements RemoteDataReaderListener<ShopVodBean> {

	final ShopDataImp owner;
	final ShopDataCallback callback;

	ShopVodReaderListener(ShopDataImp owner, final ShopDataCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void querySucceed(final ShopVodBean beans, String sourceUrl) {
		callback.onSuccess(beans);
	}

	@Override
	public void queryFailed(int code_real, String msg, String sourceUrl) {
		// On failure, a NetError is built as a connection error tagged with urlEnum "S1". It
		// carries the loader's code, message and source URL, and is then passed to onFailed.
		final NetError netError = new NetError();
		netError.code_type = Type.TYPE_CONN;
		netError.urlEnum = "S1";
		netError.code_real = code_real;
		netError.msg = msg;
		netError.sourceUrl = sourceUrl;
		callback.onFailed(netError);
	}

}
