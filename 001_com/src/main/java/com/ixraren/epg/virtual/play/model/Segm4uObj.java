/*
 * One segm4u entry, an ft with its list of segment urls, read from JSON by build and stored in
 * PlaySectionObj's segm4u list.
 */
package com.ixraren.epg.virtual.play.model;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Segm4uObj implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when the JSON object has no ft.
	 */
	private int ft=0;
	private List<UrlsObj> urls;
	
	public Segm4uObj(){}
	public Segm4uObj(int ft,List<UrlsObj> urls){
		this.ft=ft;
		this.urls=urls;
	}
	
	/**
	 * A JSON null gives null; otherwise one object is consumed and unknown names are skipped.
	 */
	public static Segm4uObj build(JsonReader reader) throws IOException{
		Segm4uObj obj=null;
		if(reader.peek().equals(JsonToken.NULL)){
			reader.nextNull();
		}else{
			obj=new Segm4uObj();
			reader.beginObject();
			while(reader.hasNext()){
				String name = reader.nextName();
				if("ft".equals(name)){
					obj.setFt(reader.nextInt());
				}else if("urls".equals(name)){
					List<UrlsObj> arrays=new ArrayList<UrlsObj>();
					// Attached before filling, so an empty urls array gives an empty list; JSON
					// null elements become null entries through UrlsObj.build.
					obj.setUrls(arrays);
					reader.beginArray();
					while(reader.hasNext()){
						arrays.add(UrlsObj.build(reader));
					}
					reader.endArray();
				}else{
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		return obj;
	}
	
	public int getFt() {
		return ft;
	}
	public List<UrlsObj> getUrls() {
		return urls;
	}
	public void setFt(int ft) {
		this.ft = ft;
	}
	public void setUrls(List<UrlsObj> urls) {
		this.urls = urls;
	}
	@Override
	public String toString() {
		return "Segm4uObj [ft=" + ft + ", urls=" + urls + "]";
	}
}
