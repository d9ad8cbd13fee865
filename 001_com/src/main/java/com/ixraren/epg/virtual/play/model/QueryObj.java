/*
 * Holds the four strings of one query entry, the element type of VirPlayObj's query list. Fields
 * are filled either by the full constructor or by the no-argument one followed by setters.
 */
package com.ixraren.epg.virtual.play.model;

import java.io.Serializable;

public class QueryObj implements Serializable{

	/**
	 * Fixed so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String apiurl;
	
	private String method;
	
	private String postdata;
	
	private String parseurl;
	
	public QueryObj(){}

	public QueryObj(String apiurl, String method, String postdata,
			String parseurl) {
		super();
		this.apiurl = apiurl;
		this.method = method;
		this.postdata = postdata;
		this.parseurl = parseurl;
	}

	public String getApiurl() {
		return apiurl;
	}

	public String getMethod() {
		return method;
	}

	public String getParseurl() {
		return parseurl;
	}

	public String getPostdata() {
		return postdata;
	}

	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParseurl(String parseurl) {
		this.parseurl = parseurl;
	}

	public void setPostdata(String postdata) {
		this.postdata = postdata;
	}

	@Override
	public String toString() {
		// Prints every field, with nulls shown as the word null.
		return "QueryObj [apiurl=" + apiurl + ", method=" + method
				+ ", postdata=" + postdata + ", parseurl=" + parseurl + "]";
	}
	
	
}
