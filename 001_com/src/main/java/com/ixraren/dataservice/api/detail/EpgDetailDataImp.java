/*
 * Fetches the detail info of an EPG video. Each getEpgDetailInfo call wraps the caller's callback
 * in a new EpgDetailReaderListener and passes it, with the query parameters, to a VideoLoaderImpl
 * that is created on first use and then reused.
 */
package com.ixraren.dataservice.api.detail;

import com.ixraren.dataservice.api.detail.contract.IEpgDetailData;
import com.ixraren.dataservice.api.play.contract.EpgDetailInfoCallback;
import com.ixraren.dataservice.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;

public class EpgDetailDataImp implements IEpgDetailData {

	VideoLoaderImpl loader;
	public RemoteDataReaderListener remoteDataReaderListener;

	public VideoLoaderImpl getVideoImpLoader() {
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}
		return loader;
	}

	@Override
	public void getEpgDetailInfo(String channelId, String videoId, String type, String interactionId, String ft, String pt, EpgDetailInfoCallback callback) {
		// The field is overwritten on every request, so it holds only the latest request's
		// listener.
		remoteDataReaderListener = new EpgDetailReaderListener(this, callback);
		getVideoImpLoader().getPlayVideoInfo(channelId, videoId, type, interactionId, ft, pt, remoteDataReaderListener);
	}
}
