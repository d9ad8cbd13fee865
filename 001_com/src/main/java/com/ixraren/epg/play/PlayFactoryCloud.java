/*
 * Builds the cloud-play authorisation address from a user name, play string and token in place of
 * the boxplay request, reusing the rest of PlayFactory. Building the address also sets the
 * process-wide UriUtils.Play_Type to the cloud type.
 */
package com.ixraren.epg.play;

import com.ixraren.epg.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayFactoryCloud extends PlayFactory {
	private String playStrCloud;
	private String playTokenCloud;
	private String playUserName;
	private String playTypeCloud="phone.android.cloudplay";
	            /**
	             * The third parameter is not stored; playTypeCloud keeps its initial value.
	             */
	            public PlayFactoryCloud(String playUserName,String playStrCloud,String playTypeCloud2,String playTokenCloud,boolean isVip) {
		super(isVip);
		this.playUserName=playUserName;
		this.playStrCloud=playStrCloud;
		this.playTokenCloud=playTokenCloud;
	}

	            public PlayFactoryCloud(boolean isVip) {
	        		super(isVip);
	        	}
	        	                 public static final String CloudIp="http://api.cloudplay.ixraren.com/usercloud/v1/play/auth";
	               public static final String CloudType="phone.android.cloudplay";
	        	@Override
	        	protected String createUri(List<String> args) {
	              UriUtils.Play_Type=playTypeCloud;
	        	              String url = String.format("%s?username=%s&playstr=%s&type=%s&token=%s", CloudIp,playUserName,playStrCloud,playTypeCloud,playTokenCloud);
	                  return  url;
	        	}
	        	
	              /**
	               * Builds the same address without sending a request, and it still sets
	               * UriUtils.Play_Type as a side effect.
	               */
	              public String getPlayUrl() {
	          		return createUri(new ArrayList<String>());
	          	}

}
