/*
 * Requests live-shelter info for one video. A new LiveShelterReaderListener wraps the callback,
 * and a VideoLoaderImpl, created on first use and then reused, performs the query.
 */
package com.ixraren.dataservice.api.liveShelter;

import com.ixraren.dataservice.api.liveShelter.contract.ILiveShelterData;
import com.ixraren.dataservice.api.liveShelter.contract.LiveShelterCallback;
import com.ixraren.dataservice.epg.data.loader.impl.VideoLoaderImpl;
import com.ixraren.dataservice.epg.data.remote.RemoteDataReaderListener;

import java.util.HashMap;

public class LiveShelterDataImp implements ILiveShelterData {

	VideoLoaderImpl loader;
	public RemoteDataReaderListener remoteDataReaderListener;

	public VideoLoaderImpl getVideoImpLoader() {
		if (loader == null) {
			loader = new VideoLoaderImpl();
		}
		return loader;
	}
	@Override
	public void getLiveShelterInfo(HashMap<String, String> map, LiveShelterCallback callback) {
		remoteDataReaderListener = new LiveShelterReaderListener(this, callback);
		// Only the "video_id" entry of the map is read, and a missing key passes null to the
		// loader. The second argument is fixed at "1".
		getVideoImpLoader().getLiveShelterInfo(map.get("video_id"),"1", remoteDataReaderListener);
	}

}
