/*
 * One segment of a segm4u entry, holding its number, duration, size and url, read from one JSON
 * object by build.
 */
package com.ixraren.epg.virtual.play.model;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Serializable;

public class UrlsObj implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The numeric fields stay 0 and url stays null when their keys are absent.
	 */
	private int segno=0;
	private long duration=0;
	private long filesize=0;
	private String url;
	
	public UrlsObj(){}
	public UrlsObj(int segno, long duration, long filesize, String url) {
		super();
		this.segno = segno;
		this.duration = duration;
		this.filesize = filesize;
		this.url = url;
	}
	
	/**
	 * Same shape as the other builders: a JSON null is consumed and null returned, any other value
	 * must be an object, and names not listed are skipped.
	 */
	public static UrlsObj build(JsonReader reader) throws IOException{
		UrlsObj obj=null;
		if(reader.peek().equals(JsonToken.NULL)){
			reader.nextNull();
		}else{
			obj=new UrlsObj();
			reader.beginObject();
			while(reader.hasNext()){
				String name = reader.nextName();
				if("segno".equals(name)){
					// nextInt also parses a quoted number and throws NumberFormatException when
					// the value does not fit an int; duration and filesize use nextLong for wider
					// values.
					obj.setSegno(reader.nextInt());
				}
				else if("duration".equals(name)){
					obj.setDuration(reader.nextLong());
				}else if("filesize".equals(name)){
					obj.setFilesize(reader.nextLong());
				}else if("url".equals(name)){
					obj.setUrl(reader.nextString());
				}else{
					reader.skipValue();
				}
			}
			reader.endObject();
		}
		return obj;
	}
	
	public long getDuration() {
		return duration;
	}
	public long getFilesize() {
		return filesize;
	}
	
	public int getSegno() {
		return segno;
	}
	public String getUrl() {
		return url;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	public void setSegno(int segno) {
		this.segno = segno;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "UrlsObj [segno=" + segno + ", duration=" + duration
				+ ", filesize=" + filesize + ", url=" + url + "]";
	}
	
}
