/*
 * Serializable bean for one playable channel or program. It holds identity and name, a vt type
 * string to match against VT_PPVOD and VT_ZALNERA2, duration and pay type, collection and section
 * details with numeric bounds, and nested File, Stream, Point, LiveObj and InnerLogoObj objects.
 * It has no logic of its own: callers fill each field through setters in any order and read it
 * back through getters. The fixed serialVersionUID keeps serialized copies readable while the
 * field types stay the same.
 */
package com.ixraren.ottplayer.entity.play;

import com.ixraren.xplayer.entity.InnerLogoObj;

import java.io.Serializable;

public class ChannelObj implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * These constants are Strings, so compare them with the vt field using equals rather than ==.
	 */
	public static final String VT_PPVOD = "3"; //type 3点播网剧，4直播
    public static final String VT_ZALNERA2 = "4";
    
    /**
     * Pay type. It is reached only through getPayType and setPayType, not through a pt-named
     * accessor.
     */
    private int pt;
    private int dur;
    private String vt;
    /**
     * Both setId and setRid write this field, so whichever runs last wins.
     */
    private String id;
    private String nm;
    private Point point;
    private int canTrail;
    private int fd; //片尾彩蛋个数
    private int fdn; //fd按钮打包被勾选
    
    /**
     * File resolves to the File entity in this same package, not java.io.File, because
     * java.io.File is not imported.
     */
    private File file;
    private Stream stream;
    
    private String collectionId;//影片剧集的辑id
    private String collectionTitle;
    private String clid;//频道id
    private String sectionId; //该剧集id
    private String sectionTitle; //剧集title
    /**
     * Section bounds are longs while dur is an int. Nothing here checks that start comes before
     * end or that they fit within dur.
     */
    private long sectionStart; //起点
    private long sectionEnd;
    private String pno; //剧集第几期
    
    private LiveObj liveObj;
    
    private InnerLogoObj innerLogoObj;
    
    private long ts;

	/** epg使用，网页点播播放器不取值*/
	public int getCanTrail() {
		return canTrail;
	}
	
	public String getClid() {
		return clid;
	}
    
	public String getCollectionId() {
		return collectionId;
	}

	public String getCollectionTitle() {
		return collectionTitle;
	}
    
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
    
    public InnerLogoObj getInnerLogoObj() {
		return innerLogoObj;
	}
    
    public LiveObj getLiveObj() {
		return liveObj;
	}

    public String getNm() {
		return nm;
	}
    
    /**
     * Returns the pt field under the name getPayType.
     */
    public int getPayType(){
    	return pt;
    }
    
    public String getPno() {
		return pno;
	}
    
    public Point getPoint() {
		return point;
	}
    
    public long getSectionEnd() {
		return sectionEnd;
	}
    
    public String getSectionId() {
		return sectionId;
	}
	
    public long getSectionStart() {
		return sectionStart;
	}
	
    public String getSectionTitle() {
		return sectionTitle;
	}
	
    public Stream getStream() {
		return stream;
	}
    
    public long getTs() {
    	return ts;
    }

    public String getVt() {
		return vt;
	}

	public void setCanTrail(int canTrail) {
		this.canTrail = canTrail;
	}

	public void setClid(String clid) {
		this.clid = clid;
	}
	
	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}
	
	public void setCollectionTitle(String collectionTitle) {
		this.collectionTitle = collectionTitle;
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

	public void setInnerLogoObj(InnerLogoObj innerLogoObj) {
		this.innerLogoObj = innerLogoObj;
	}
	
	public void setLiveObj(LiveObj liveObj) {
		this.liveObj = liveObj;
	}

    public void setNm(String nm) {
		this.nm = nm;
	}
    
    public void setPayType(int pt) {
		this.pt = pt;
	}
    
    public void setPno(String pno) {
		this.pno = pno;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

    /**
     * Alias of setId that writes the same id field, so no separate rid is kept on this object.
     */
    public void setRid(String id) {
		this.id = id;
	}
    
    public void setSectionEnd(long sectionEnd) {
		this.sectionEnd = sectionEnd;
	}
	
    public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	
    public void setSectionStart(long sectionStart) {
		this.sectionStart = sectionStart;
	}
	
    public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setStream(Stream stream) {
		this.stream = stream;
	}
    
    public void setTs(long ts) {
    	this.ts = ts;
    }

	public void setVt(String vt) {
		this.vt = vt;
	}

	@Override
	public String toString() {
		// Prints only id, nm, vt, dur, point, file, stream, fdn and pt. The collection, section,
		// live, logo and ts fields are left out of log output.
		return "ChannelObj [id=" + id + ", nm=" + nm + ", vt=" + vt + ", dur=" + dur
				+ ", point=" + point + ", file=" + file + ", stream=" + stream + ",fdn="+fdn+",pt="+pt+"]";
	}
    
	
	
}
