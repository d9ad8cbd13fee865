/*
 * Serializable node of a folder tree, describing a file or directory with cloud and local metadata
 * and a list of child nodes. Two static comparators order nodes: one by parsed update time, newest
 * first, and one with directories ahead of files. Equality rests only on name and path. A numeric
 * status code is available both raw and as a Status value chosen by range.
 */
package com.ixraren.epg.play.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class FolderNode implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form tied to this value rather than to one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 7393246098267062440L;
	/**
	 * Sorts newest first by updateTime. A parse failure, such as the empty default, yields 0.
	 * Equal times give 0.
	 */
	public static Comparator<FolderNode> timeComparator = new Comparator<FolderNode>() {

		public int compare(FolderNode obj, FolderNode obj1) {
			// The formatter is created inside each call because SimpleDateFormat is not
			// thread-safe and this comparator is a shared static.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			int compareValue = 0;
			try {
				Date time1 = sdf.parse(obj.getUpdateTime());
				Date time2 = sdf.parse(obj1.getUpdateTime());

				// The operands are reversed, so a later obj gives a negative result and sorts
				// first.
				compareValue = time2.compareTo(time1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compareValue;
		}
	};
	/**
	 * Orders directories before files. Two directories, or two files, compare equal, so a stable
	 * sort such as Collections.sort keeps their existing order.
	 */
	public static Comparator<FolderNode> dirComparator = new Comparator<FolderNode>() {
		public int compare(FolderNode lhs, FolderNode rhs) {
			if (lhs.isDir() && !rhs.isDir())
				return -1;
			if (!lhs.isDir() && rhs.isDir())
				return 1;

			return 0;
		}

	};
	
	/**
	 * Every field starts with a non-null value, so a new node can be compared and printed without
	 * nulls.
	 */
	private String createTime = "2015-02-03";//创建时间
	private int fileType = 0;//文件类型
	private String guid = "";
	private boolean hasUploaded = false;
	private long id = 0L;
	private boolean isDir = false;
	private boolean isStar = false;
	private String localImagePath = "";

	private String localPath = "";
	private long localSize = 160000L;
	private int local_file_num = 0;//本地文件数目
	private String name = "PPBOX_CLOUD";
	private String path = "";
	private long pid = 0L;
	private String playStr = "";
	private String play_file_num = "";
	private long size = 614661821L;//文件大小
	private int total_file_num = 0;//文件总数目
	private String updateTime = "";//更新时间
	/**
	 * getChilds returns this same list, so changes made through it change the node.
	 */
	private ArrayList<FolderNode> childs = new ArrayList<FolderNode>();
	private long channelID = 0;
	private String default_img = "";
	private String feature_zalnera = "";
	private long fileId = 0L;
	private int finish = 0;
	private String imgs = "";
	private String machine_type = "";
	private String md5 = "";
	/**
	 * Raw status code; getStatus maps it to a Status by range.
	 */
	private int status = 0;
	
	@Override
	public boolean equals(Object o) {
		boolean b;
		if(o instanceof FolderNode){
			FolderNode node = (FolderNode) o;
			// Ids and every other field are ignored here. name and path must be non-null, or this
			// throws NullPointerException.
			b = this.name.equals(node.name)&&this.path.equals(node.path);
		}else{
			// Object.equals compares identity, so a non-FolderNode is never equal to this node.
			b = super.equals(o);
		}
		return b;
	}
	public long getChannelID() {
		return channelID;
	}

	public ArrayList<FolderNode> getChilds() {
		return childs;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDefault_img() {
		return default_img;
	}

	public String getFeature_zalnera() {
		return feature_zalnera;
	}

	public long getFileId() {
		return fileId;
	}

	public int getFileType() {
		return fileType;
	}

	public int getFinish() {
		return finish;
	}

	public String getGuid() {
		return guid;
	}

	public long getId() {
		return id;
	}

	public String getImgs() {
		return imgs;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public long getLocalSize() {
		return localSize;
	}

	public int getLocal_file_num() {
		return local_file_num;
	}

	public String getMachine_type() {
		return machine_type;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getPid() {
		return pid;
	}

	public String getPlayStr() {
		return playStr;
	}

	public String getPlay_file_num() {
		return play_file_num;
	}

	public long getSize() {
		return size;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public boolean isDir() {
		return isDir;
	}
	public boolean isHasUploaded() {
		return this.hasUploaded;
	}
	public boolean isStar() {
		return isStar;
	}
	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}
	public void setChilds(ArrayList<FolderNode> childs) {
		this.childs = childs;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}
	/**
	 * Sets the flag that isDir returns and dirComparator reads.
	 */
	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}
	public void setFeature_zalnera(String feature_zalnera) {
		this.feature_zalnera = feature_zalnera;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setLocalSize(long localSize) {
		this.localSize = localSize;
	}
	public void setLocal_file_num(int local_file_num) {
		this.local_file_num = local_file_num;
	}
	public void setMachine_type(String machine_type) {
		this.machine_type = machine_type;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPid(long pid) {
		this.pid = pid;
	}
	public void setPlayStr(String playStr) {
		this.playStr = playStr;
	}
	public void setPlay_file_num(String play_file_num) {
		this.play_file_num = play_file_num;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotal_file_num(int total_file_num) {
		this.total_file_num = total_file_num;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Only some fields are printed; children, status, guid and md5 are not.
	 */
	@Override
	public String toString() {
		return "FolderNode [createTime=" + this.createTime + ", fileType="
				+ this.fileType + ", id=" + this.id + ", isDir=" + this.isDir
				+ ", isStar=" + this.isStar + ", localImagePath="
				+ this.localImagePath + ", name=" + this.name + ", path="
				+ this.path + ", pid=" + this.pid + ", playStr=" + this.playStr
				+ ", play_file_num=" + this.play_file_num + ", size="
				+ this.size + "]";
	}

	/**
	 * Each constant carries a display message, read with getValue.
	 */
	public enum Status {
		UPLOADING("文件尚未上传完成"), CHANGING("文件尚未转码完成"), OK("ok"), DELETED("文件已被删除");

		private String value = "";

		private Status(String str) {
			this.value = str;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * The code maps to a Status by range: 100 to 199 gives CHANGING, 200 to 299 gives OK, 300 and
	 * above gives DELETED, and anything below 100, negatives included, gives UPLOADING. For
	 * example, 250 gives OK and 99 gives UPLOADING.
	 */
	public Status getStatus() {
		Status s;

		if (status >= 100 && status < 200) {
			s = Status.CHANGING;
		} else if (status >= 200 && status < 300) {
			s = Status.OK;
		} else if (status >= 300) {
			s = Status.DELETED;
		} else {
			s = Status.UPLOADING;
		}

		return s;
	}

	/**
	 * Returns the exact code, which getStatus collapses into a range.
	 */
	public int getStatusValue() {
		return status;
	}
}
