package com.ixraren.dataservice.api.shop.contract;

/**
 * Shop carousel and on-demand data requests.
 */
public interface IShopData {
	void getShopCarouseInfo(ShopDataCallback callback);

	void getShopVodInfo(String videoId, ShopDataCallback callback);
}
