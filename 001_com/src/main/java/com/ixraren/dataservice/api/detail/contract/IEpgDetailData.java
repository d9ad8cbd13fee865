/*
 * Contract for requesting an EPG video's detail info, with the outcome delivered to an
 * EpgDetailInfoCallback.
 */
package com.ixraren.dataservice.api.detail.contract;

import com.ixraren.dataservice.api.play.contract.EpgDetailInfoCallback;

public interface IEpgDetailData {
	abstract void getEpgDetailInfo(String channelId,String videoid,String urlNo,String interactionId ,String ft ,String pt,EpgDetailInfoCallback callback);
}
