/*
 * Serializable record of one stream endpoint: an int ft id, a host address and a port kept as
 * Strings, an st type, and the bwt, k and bh values. It is filled either by the seven-argument
 * constructor or by setters after the no-arg constructor, and no value is checked.
 */
package com.ixraren.ottplayer.entity.play;

import java.io.Serializable;

public class DtObj implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at -1, the same value as BoxPlay.FT_UNKNOWN, until a constructor argument or setFt
     * replaces it.
     */
    private int ft = -1;    //码流id
    private String sh; //ip地址
    private String st;  //broadcast/merge/st
    private String bwt;
    /**
     * Stored as a String, so it is neither parsed nor range-checked here.
     */
    private String port; //端口号
    private String k;
    private String bh;
    
    /**
     * Leaves ft at -1 and every String field null.
     */
    public DtObj() {
	}
    
	public DtObj(int ft, String sh, String st, String bwt, String port, String k, String bh) {
		super();
		this.ft = ft;
		this.sh = sh;
		this.st = st;
		this.bwt = bwt;
		this.port = port;
		this.k = k;
		this.bh = bh;
	}
	
	public String getBh() {
		return bh;
	}
	
	public String getBwt() {
		return bwt;
	}
	
	public int getFt() {
		return ft;
	}
	
	public String getK() {
		return k;
	}
	
	public String getPort() {
		return port;
	}
	
	public String getSh() {
		return sh;
	}
	
	public String getSt() {
		return st;
	}
	public void setBh(String bh) {
		this.bh = bh;
	}
	
	public void setBwt(String bwt) {
		this.bwt = bwt;
	}
	
	public void setFt(int ft) {
		this.ft = ft;
	}
	
	public void setK(String k) {
		this.k = k;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public void setSh(String sh) {
		this.sh = sh;
	}
	
	public void setSt(String st) {
		this.st = st;
	}
	@Override
	public String toString() {
		return "DtObj [ft=" + ft + ", sh=" + sh + ", st=" + st + ", bwt=" + bwt + ", port=" + port + ", k=" + k
				+ ", bh=" + bh + "]";
	}
	
	
}
