package com.ixraren.dataservice.api.shop.contract;

import com.ixraren.protocols.error.NetError;

/**
 * Result of a shop data request: the ShopLiveBean or ShopVodBean, or the failure.
 */
public interface ShopDataCallback {
	void onSuccess(Object data);

	void onFailed(NetError errorInfo);
}
