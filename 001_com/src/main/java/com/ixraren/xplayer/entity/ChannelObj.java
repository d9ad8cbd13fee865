/*
 * Serializable holder for one channel or video entry: id, title, type, duration, pay flag, section
 * bounds and the playback details. The vt string decides which playback details apply: "4"
 * (VT_ZALNERA2) uses stream, "3" (VT_PPVOD) uses file. Callers read vt and then take the matching
 * getter. Every field is set through a setter and stays null or zero until then.
 */
package com.ixraren.xplayer.entity;

import java.io.Serializable;

public class ChannelObj implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;//频道ID  渠道ID: 直播ID; 点播ＩＤ
	private String nm;//标题
	/**
	 * Compare with VT_ZALNERA2 or VT_PPVOD using equals, since vt is a String.
	 */
	private String vt; // 3:PPVOD点播, 4:PPLIVE直播
	private int dur; // 点播有时长属性 直播的时候为0; 
	private int fdn;//广告ID
	private int pt;//开放标识 0 免费，1 vip, 2 巴士
	private String sectionId;//分段ID
	public static final String VT_ZALNERA2 = "4";
	public static final String VT_PPVOD = "3";
	private String sectionTitle;//分段标题
	private String clid;//专辑的clid
	/**
	 * Both section bounds are in milliseconds, while dur uses its own units with no conversion
	 * here, so convert before comparing them.
	 */
	private long sectionStart;//点播用 部分加载 起始时间(单位ms)
	private long sectionEnd;//点播用 部分加载 截止时间(单位ms)
	private long ts;
	private InnerLogoObj innerLogoObj;//右上角Logo配置
	private LiveObj liveObj;
	private Point point; // 收藏夹历史记录模块用于存储时间点信息
	private int fd;  //用于判断老的PPLive2频道类型  1为新的
	private Stream stream;//VT 为 4 播放属性
	private File file;//VT 为 3 播放属性
	private String pno;//epg 值
	
	public long getSectionStart() {
		return sectionStart;
	}

	public void setSectionStart(long sectionStart) {
		this.sectionStart = sectionStart;
	}

	public long getSectionEnd() {
		return sectionEnd;
	}

	public void setSectionEnd(long sectionEnd) {
		this.sectionEnd = sectionEnd;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	@Override
	public String toString() {
		// Prints only some fields; section, clid, logo, live, fd, pno and ts are left out, so a
		// log line does not show the whole object.
		return "ChannelObj [id=" + id + ", nm=" + nm + ", vt=" + vt + ", dur="
				+ dur +", point=" +point+ ", file="+file+ ", stream="+stream+",fdn="+fdn+",pt=" + pt +"]";
	}
	/**
	 * Writes the same id field as setId; no separate rid is stored, so whichever setter runs last
	 * decides the id.
	 */
	public void setRid(String rid) {
		this.id = rid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}  
	public String getNm() {
		return nm;
	}
	public void setNm(String nm) {
		this.nm = nm;
	}
	public String getVt() {
		return vt;
	}
	public void setVt(String vt) {
		this.vt = vt;
	}
	public int getDur() {
		return dur;
	}
	public void setDur(int dur) {
		this.dur = dur;
	}
	public Point getPoint() {
		return point;
	}
	public void setPoint(Point point) {
		this.point = point;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public Stream getStream() {
		return stream;
	}
	public void setStream(Stream stream) {
		this.stream = stream;
	}
	public String getPno() {
		return pno;
	}
	public void setPno(String pno) {
		this.pno = pno;
	}
	public LiveObj getLiveObj() {
		return liveObj;
	}
	public void setLiveObj(LiveObj liveObj) {
		this.liveObj = liveObj;
	}
	public int getFdn() {
		return fdn;
	}
	public void setFdn(int fdn) {
		this.fdn = fdn;
	}
	public int getFd() {
		return fd;
	}
	public void setFd(int fd) {
		this.fd = fd;
	}
	public String getSectionId() {
		return sectionId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	/**
	 * The getter and setter names differ from the field pt; its values are 0 free, 1 vip, 2 bus.
	 */
	public int getPayType() {
		return pt;
	}
	public void setPayType(int pt) {
		this.pt = pt;
	}
	public String getSectionTitle() {
		return sectionTitle;
	}
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
	public String getClid() {
		return clid;
	}
	public void setClid(String clid) {
		this.clid = clid;
	}
	public InnerLogoObj getInnerLogoObj() {
		return innerLogoObj;
	}
	public void setInnerLogoObj(InnerLogoObj innerLogoObj) {
		this.innerLogoObj = innerLogoObj;
	}
	
	

}
