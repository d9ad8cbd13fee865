package com.ixraren.epg.play.model;

import java.io.Serializable;

/**
 * Dispatch of one definition: server host (sh), server time (st), bandwidth type (bwt), backup
 * host (bh), port and key.
 */
public class DtObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ft;
	private String sh;
	private String st;
	private String bwt;
	private String bh;
	private String port;
	private String k;

	public int getFt() {
		return ft;
	}

	public void setFt(int ft) {
		this.ft = ft;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String sh) {
		this.sh = sh;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getBwt() {
		return bwt;
	}

	public void setBwt(String bwt) {
		this.bwt = bwt;
	}

	public String getBh() {
		return bh;
	}

	public void setBh(String bh) {
		this.bh = bh;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	@Override
	public String toString() {
		return "DtObj [ft=" + ft + ", sh=" + sh + ", st=" + st + ", bwt=" + bwt + ", bh=" + bh + ", port=" + port + "]";
	}
}
