/*
 * Models the play section of the reply and reads it from a JsonReader. build walks one object,
 * reading scalar fields directly and the m4u, m3u and segm4u arrays through the element builders,
 * and VirPlayObj later picks the m3u or m4u list to find urls by ft.
 */
package com.ixraren.epg.virtual.play.model;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaySectionObj implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A defaulttype of m3u8 makes VirPlayObj prefer the m3u list.
	 */
	private String defaulttype;
	private int defaultft;
	private int playertype;
	private boolean mayParse;
	private String parseurl;
	private List<MuObj> m4u;
	private List<MuObj> m3u;
	private List<Segm4uObj> segm4u;
	public PlaySectionObj(){}
	
	/**
	 * Keeps references to the given lists; changes made to them show through the getters.
	 */
	public PlaySectionObj(String defaulttype,int defaultft,int playertype,boolean mayparse,String parseurl,List<MuObj> m4u,List<MuObj> m3u,List<Segm4uObj> segm4u){
		this.defaulttype=defaulttype;
		this.defaultft=defaultft;
		this.playertype=playertype;
		this.mayParse=mayparse;
		this.parseurl=parseurl;
		this.m4u=m4u;
		this.m3u=m3u;
		this.segm4u=segm4u;
	}
	
	
	/**
	 * Expects the reader at the section's value: a JSON null is consumed and null returned;
	 * otherwise the whole object is consumed, leaving the reader past its closing brace so the
	 * caller's loop can go on.
	 */
	public static PlaySectionObj build(JsonReader reader) throws IOException{
		PlaySectionObj obj=null;
		if(reader.peek().equals(JsonToken.NULL)){
			reader.nextNull();
		}else{
			obj=new PlaySectionObj();
			reader.beginObject();
			// Missing keys leave defaults: 0 for the ints, false for mayParse, null for the string
			// fields and lists.
			while(reader.hasNext()){
				String name = reader.nextName();
				if("defaulttype".equals(name)){
					obj.setDefaulttype(reader.nextString());
				}
				else if("defaultft".equals(name)){
					obj.setDefaultft(reader.nextInt());
				}
				else if("playertype".equals(name)){
					obj.setPlayertype(reader.nextInt());
				}
				else if("mayParse".equals(name)){
					obj.setMayParse(reader.nextBoolean());
				}
				else if("parseurl".equals(name)){
					obj.setParseurl(reader.nextString());
				}
				else if("m4u".equals(name)){
					List<MuObj> arrays=new ArrayList<MuObj>();
					// The list is attached before filling, so an empty array gives an empty list
					// rather than null, and a repeated key replaces the earlier list.
					obj.setM4u(arrays);
					reader.beginArray();
					while(reader.hasNext()){
						arrays.add(MuObj.build(reader));
					}
					reader.endArray();
				}
				else if("m3u".equals(name)){
					List<MuObj> arrays=new ArrayList<MuObj>();
					obj.setM3u(arrays);
					reader.beginArray();
					while(reader.hasNext()){
						arrays.add(MuObj.build(reader));
					}
					reader.endArray();
				}
				else if("segm4u".equals(name)){
					// segm4u elements come from Segm4uObj.build, which returns null for a JSON
					// null element, so this list can hold nulls.
					List<Segm4uObj> arrays=new ArrayList<Segm4uObj>();
					obj.setSegm4u(arrays);
					reader.beginArray();
					while(reader.hasNext()){
						arrays.add(Segm4uObj.build(reader));
					}
					reader.endArray();
				}
				else{
					// skipValue consumes a whole unknown value, nested arrays and objects
					// included.
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		return obj;
	}
	
	public int getDefaultft() {
		return defaultft;
	}
	public String getDefaulttype() {
		return defaulttype;
	}
	public List<MuObj> getM3u() {
		return m3u;
	}
	public List<MuObj> getM4u() {
		return m4u;
	}
	public boolean getMayParse() {
		return mayParse;
	}
	public String getParseurl() {
		return parseurl;
	}
	public int getPlayertype() {
		return playertype;
	}
	public List<Segm4uObj> getSegm4u() {
		return segm4u;
	}
	public void setDefaultft(int defaultft) {
		this.defaultft = defaultft;
	}
	public void setDefaulttype(String defaulttype) {
		this.defaulttype = defaulttype;
	}
	public void setM3u(List<MuObj> m3u) {
		this.m3u = m3u;
	}
	public void setM4u(List<MuObj> m4u) {
		this.m4u = m4u;
	}
	public void setMayParse(boolean mayParse) {
		this.mayParse = mayParse;
	}
	public void setParseurl(String parseurl) {
		this.parseurl = parseurl;
	}
	public void setPlayertype(int playertype) {
		this.playertype = playertype;
	}
	public void setSegm4u(List<Segm4uObj> segm4u) {
		this.segm4u = segm4u;
	}

	@Override
	public String toString() {
		return "PlaySectionObj [defaulttype=" + defaulttype + ", defaultft="
				+ defaultft + ", playertype=" + playertype + ", mayParse="
				+ mayParse + ", parseurl=" + parseurl + ", m4u=" + m4u
				+ ", m3u=" + m3u + ", segm4u=" + segm4u + "]";
	}
	
}
