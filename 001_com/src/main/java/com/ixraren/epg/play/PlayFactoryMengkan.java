/*
 * Builds the play-authorization URL by formatting the host with the stored play string, type and
 * id, and first sets the shared UriUtils.Play_Type to the VIP or regular launcher value according
 * to isVip. The list passed to createUri is not used; getPlayUrl passes an empty one.
 */
package com.ixraren.epg.play;

import com.ixraren.epg.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayFactoryMengkan extends PlayFactory{
	private String playUrlMengkan;
	private String playTypeMengkan;
	private String playIdMengkan;
	
	public static final String MengkanIp = UriUtils.MengkanIp;
	public PlayFactoryMengkan(String playUrlMengkan,String playTypeMengkan,String playIdMengkan,boolean isVip){
		super(isVip);
		this.playUrlMengkan = playUrlMengkan;
		this.playTypeMengkan =  playTypeMengkan;
		this.playIdMengkan = playIdMengkan;
	}
	/**
	 * The three play fields stay null here, so String.format writes them into the URL as the text
	 * null.
	 */
	public PlayFactoryMengkan(boolean isVip){
		super(isVip);
	}
	@Override
	protected String createUri(List<String> list) {
		UriUtils.Play_Type= isVip? "ppbox.launcher.vip":"ppbox.launcher";
		return String.format("%ssvc/v1/play/auth?playstr=%s&type=%s&o=%s", MengkanIp,playUrlMengkan,playTypeMengkan,playIdMengkan);
	}
	
	public String getPlayUrl(){
		return createUri(new ArrayList<String>());
	}
}
