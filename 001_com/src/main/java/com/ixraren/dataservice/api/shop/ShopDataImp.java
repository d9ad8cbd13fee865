/*
 * Starts shop data requests. The carousel query wraps the caller's callback in a
 * ShopLiveReaderListener, and the VOD query wraps it in a ShopVodReaderListener. Both hand their
 * listener to one VideoLoaderImpl, which is created on first use and then reused.
 */
package com.ixraren.dataservice.api.shop;

import com.ixraren.dataservice.api.shop.contract.IShopData;
import com.ixraren.dataservice.api.shop.contract.ShopDataCallback;
import com.ixraren.dataservice.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;

public class ShopDataImp implements IShopData {

	VideoLoaderImpl loader;
	public RemoteDataReaderListener remoteDataReaderListener;

	public VideoLoaderImpl getVideoImpLoader() {
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}
		return loader;
	}
	
	@Override
	public void getShopCarouseInfo(ShopDataCallback callback) {
		// Each call replaces the stored listener, so the field refers only to the most recent
		// request's listener.
		remoteDataReaderListener = new ShopLiveReaderListener(this, callback);
		getVideoImpLoader().getShopCarouseInfo(remoteDataReaderListener);
	}

	@Override
	public void getShopVodInfo(String videoId,ShopDataCallback callback) {
		remoteDataReaderListener = new ShopVodReaderListener(this, callback);
		getVideoImpLoader().getShopVodInfo(videoId, remoteDataReaderListener);
	}

}
