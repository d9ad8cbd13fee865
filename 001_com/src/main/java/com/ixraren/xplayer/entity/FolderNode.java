/*
 * Serializable node in a tree of local and cloud folders and files, where each node keeps its
 * child nodes in childs. It stores file counts, sizes, paths, image and upload data, and a raw
 * status code that getStatus maps to an upload or transcoding stage. Two shared comparators sort
 * sibling lists: timeComparator orders by updateTime, newest first, and dirComparator puts
 * directories before files. equals compares nodes by name and path only.
 */
package com.ixraren.xplayer.entity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class FolderNode implements Serializable {
	private static final long serialVersionUID = 7393246098267062440L;
	private String createTime = "2015-02-03";
	private int fileType = 0;
	/**
	 * 本地唯一标识
	 */
	private String guid = "";
	private boolean hasUploaded = false;
	/** 用服务器标识来存储id */
	private long id = 0;
	/**
	 * 是否为目录
	 */
	private boolean isDir = false;
	private boolean isStar = false;
	private String localImagePath = "";
	private String localPath = "";
	/**
	 * 本地文件总大小
	 */
	private long localSize = 160 * 1000;
	private int local_file_num = 0;
	private String name = "PPBOX_CLOUD";
	private String path = "";
	private long pid = 0;
	private String playStr = "";
	private String play_file_num = "";
	/**
	 * 本地文件夹下所有文件size及网盘文件夹下的所有文件size
	 */
	private long size = 614 * 1000000 + 661821;
	private int total_file_num = 0;
	private String updateTime = "";
	/**
	 * 本地或网盘所有的子节点
	 */
	private ArrayList<FolderNode> childs = new ArrayList<FolderNode>();
	private long channelID = 0;
	private String default_img = "";
	private String feature_zalnera = "";
	private long fileId = 0;
	private int finish = 0;
	private String imgs = "";
	private String machine_type = "";
	private String md5 = "";
	private int status = 0;

	/**
	 * 时间降序排列
	 */
	public static Comparator<FolderNode> timeComparator = new Comparator<FolderNode>() {
		public int compare(FolderNode folderNode1, FolderNode folderNode2) {
			return compareByUpdateTime(folderNode1, folderNode2);
		}

		public int compareByUpdateTime(FolderNode folderNode1,
				FolderNode folderNode2) {
			int i = 0;
			// A new formatter is made on each compare, so no SimpleDateFormat instance is shared
			// between threads. updateTime must match this pattern exactly.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			try {
				// Later times sort first; equal times compare as 0.
				i = sdf.parse(folderNode2.getUpdateTime())
						.compareTo(sdf.parse(folderNode1.getUpdateTime()));

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return i;
		}
	};

	/**
	 * Stage of an uploaded file as derived from the raw status code; each constant carries a
	 * display text.
	 */
	public enum Status {
		/**
		 * 文件未上传完成
		 */
		UPLOADING("文件尚未上传完成"),
		/**
		 * 文件未转码完成
		 */
		CHANGING("文件尚未转码完成"), OK("ok"),
		/**
		 * 文件已被删除
		 */
		DELETED("文件已被删除");
		private String value = "";

		private Status(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * 目录在前
	 */
	public static Comparator<FolderNode> dirComparator = new Comparator<FolderNode>() {
		public int compare(FolderNode folderNode1, FolderNode folderNode2) {
			return compareByDir(folderNode1, folderNode2);
		}

		public int compareByDir(FolderNode folderNode1, FolderNode folderNode2) {
			boolean isFolder1 = folderNode1.isDir();
			boolean isFolder2 = folderNode2.isDir();
			if (isFolder1 && !isFolder2) {
				return -1;
			} else if (!isFolder1 && isFolder2) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	public FolderNode() {
	}

	public long getChannelID() {
		return channelID;
	}

	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}

	public String getDefault_img() {
		return default_img;
	}

	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}

	public String getFeature_zalnera() {
		return feature_zalnera;
	}

	public void setFeature_zalnera(String feature_zalnera) {
		this.feature_zalnera = feature_zalnera;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public String getMachine_type() {
		return machine_type;
	}

	public void setMachine_type(String machine_type) {
		this.machine_type = machine_type;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * Maps code ranges: 100 to 199 gives CHANGING, 200 to 299 gives OK, 300 and above gives
	 * DELETED, and anything below 100 (the default 0 and negatives too) gives UPLOADING. For
	 * example, 250 gives OK.
	 */
	public Status getStatus() {
		if (this.status >= 100 && this.status < 200) {
			return Status.CHANGING;
		} else if (this.status >= 200 && this.status < 300) {
			return Status.OK;
		} else if (this.status >= 300) {
			return Status.DELETED;
		} else {
			return Status.UPLOADING;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the raw code unchanged, for callers that need more than the four coarse stages.
	 */
	public int getStatusValue() {
		return status;
	}

	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes this node's
	 * children.
	 */
	public ArrayList<FolderNode> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<FolderNode> childs) {
		this.childs = childs;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public boolean isHasUploaded() {
		return hasUploaded;
	}

	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isDir() {
		return isDir;
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	public boolean isStar() {
		return isStar;
	}

	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getLocalSize() {
		return localSize;
	}

	public void setLocalSize(long localSize) {
		this.localSize = localSize;
	}

	public int getLocal_file_num() {
		return local_file_num;
	}

	public void setLocal_file_num(int local_file_num) {
		this.local_file_num = local_file_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getPlayStr() {
		return playStr;
	}

	public void setPlayStr(String playStr) {
		this.playStr = playStr;
	}

	public String getPlay_file_num() {
		return play_file_num;
	}

	public void setPlay_file_num(String play_file_num) {
		this.play_file_num = play_file_num;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getTotal_file_num() {
		return total_file_num;
	}

	public void setTotal_file_num(int total_file_num) {
		this.total_file_num = total_file_num;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		// Leaves out guid, sizes past size, counts, status, children and cloud fields.
		return "FolderNode [createTime=" + createTime + ", fileType="
				+ fileType + ", id=" + id + ", isDir=" + isDir + ", isStar="
				+ isStar + ", localImagePath=" + localImagePath + ", "
						+ "name=" + name
				+ ", path=" + path + ", pid=" + pid + ", playStr=" + playStr
				+ ", play_file_num=" + play_file_num + ", size=" + size + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof FolderNode) {
			FolderNode comp = (FolderNode) o;
			boolean result = false;
			result = this.name.equals(comp.name) && this.path.equals(comp.path);
			return result;
		}
		return super.equals(o);
	}

}
