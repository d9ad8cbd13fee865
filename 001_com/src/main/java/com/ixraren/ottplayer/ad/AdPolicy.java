/*
 * Carries the policy string and RegistTimeLength value that VastAdPolicyParser.parsePolicy fills
 * in.
 */
package com.ixraren.ottplayer.ad;

public class AdPolicy {

	//广告策略，如 maxc=1&maxl=60
	public String policy;
	//NoAdConditions中RegistTimeLength的值
	public long registTimeLength;

}
