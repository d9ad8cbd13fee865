/*
 * Serializable holder for one channel's play data. It holds point, live, stream and file
 * sub-objects plus id, name, type, duration and related fields, exposed through plain getters and
 * setters.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;

public class ChannelObj implements Serializable {
	public static final String VT_PPVOD = "3";
	public static final String VT_ZALNERA2 = "4";

	private static final long serialVersionUID = 1L;

	private Point point;
	private LiveObj liveObj;
	private Stream stream;
	/**
	 * This File is the model class of this package, holding a cur value and a FileItem list, not
	 * java.io.File.
	 */
	private File file;
	private String id;
	private int fdn;
	private String nm;
	private String vt;
	private int dur;
	private String pno;
	private int fd;
	
	public int getDur() {
		return dur;
	}
	
	public int getFd() {
		return fd;
	}
	
	public int getFdn() {
		return fdn;
	}
	
	public File getFile() {
		return file;
	}
	
	public String getId() {
		return id;
	}
	
	public LiveObj getLiveObj() {
		return liveObj;
	}
	
	public String getNm() {
		return nm;
	}
	
	public String getPno() {
		return pno;
	}
	
	
	public Point getPoint() {
		return point;
	}
	
	public Stream getStream() {
		return stream;
	}
	
	
	public String getVt() {
		return vt;
	}
	
	public void setDur(int dur) {
		this.dur = dur;
	}
	public void setFd(int fd) {
		this.fd = fd;
	}

	public void setFdn(int fdn) {
		this.fdn = fdn;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLiveObj(LiveObj liveObj) {
		this.liveObj = liveObj;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public void setPno(String pno) {
		this.pno = pno;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public void setStream(Stream stream) {
		this.stream = stream;
	}

	public void setVt(String vt) {
		this.vt = vt;
	}

	/**
	 * pno and fd are left out of this text.
	 */
	@Override
	public String toString() {
		return "ChannelObj [id=" + id + ", nm=" + nm + ", vt=" + vt + ", dur=" + dur + ", point=" + point + ", file=" + file + ", stream=" + stream + ",fdn=" + fdn + "]";
	}

}
