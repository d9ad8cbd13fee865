/*
 * Serializable node of a cloud or local file tree. Each node carries ids (id, pid, fileId), a name
 * and path, sizes and file counts, upload, download and star flags, and a childs list of nested
 * nodes. The int status can be read raw through getStatusValue or grouped into the Status enum by
 * getStatus. Two shared static comparators sort nodes, one by updateTime with the newest first and
 * one putting folders before files. equals identifies a node by name and path alone.
 */
package com.ixraren.ottplayer.entity.play;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class FolderNode implements Serializable {
    private static final long serialVersionUID = 7393246098267062440L;
    /**
     * Most String fields start non-null, so getters return a value even on a node nobody has
     * filled in.
     */
    private String createTime = "2015-02-03"; //文件创建时间
    private int fileType = 0;  //文件类型
    private String guid = ""; //文件在本地机器的唯一标识串，windows 为 udp，Mac 则 为 mid，方便 guid 变化了 在服务端做映射
    private boolean hasUploaded = false; //是否已上传
    private long id = 0; //文件在云端的唯一 id as192_2、as192_3 等为可保存的根目录如果根目录则为 0
    private boolean isDir = false; //是否是文件夹
    private boolean isStar = false; //是否收藏上传目录
    private String localImagePath = ""; //文件封面（如果是电影文件）
    private String localPath = ""; //如果 hasUpload 为 false 本地地址
    /**
     * 1600 * 100 is computed as the int 160000 and then widened to long.
     */
    private long localSize = 1600 * 100; // 客户端获取的这个文件有多大
    private int local_file_num = 0; // 客户端显示的这个文件夹子下面有多少本地文件
    private String name = "PPBOX_CLOUD"; //文件名
    private String path = ""; // 如果这个值为 path:first:second:third:, 那么根目录 在云端的根路径为 path/user/..../day 为根目录,

    private long pid = 0; //文件所在目录在云端的 id 根目录的 pid 为 0
    private String playStr = "";
    //	播放串
    private String play_file_num = "";

    private long size = 614661821L;
    //以字节为单位 总共的这个文件夹子下面有多少文件
    private int total_file_num = 0;
    private String updateTime = "";
    /**
     * Starts as an empty list, so getChilds is non-null unless setChilds(null) is called.
     */
    private ArrayList<FolderNode> childs = new ArrayList<FolderNode>(); // 如果 isDir 未 true，这个值为子节点集合
    private long channelID = 0; //频道id
    private String default_img = ""; //默认图片，使用音乐图片
    private String feature_zalnera = ""; //服务端视频分析的结果
    private long fileId = 0; //如果是文件的话，文件 id
    private int finish = 0; //文件下载完成情况

    private String imgs = "";
    //图片地址
    private String machine_type = ""; // 终端类型（software  TV  MOBILE）
    private String md5 = "";
    //文件md5

    private int status = 0;
//	状态(文件已上传完成(未转码)、文件已转码完成、文件被删除)

    public static enum Status {
        /**
         * Each constant carries a display string, read back through getValue.
         */
        UPLOADING("文件尚未上传完成"),
        CHANGING("文件尚未转码完成"),
        OK("ok"),
        DELETED("文件已被删除"),
        ;
        private String value = "";

        private Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Groups the raw status into ranges checked from low to high. For example, 150 gives CHANGING,
     * 250 gives OK, 300 or 999 gives DELETED, and 0, 99 or any negative value falls through to
     * UPLOADING.
     */
    public Status getStatus() {
        if (status >= 100 && status < 200) {
            return Status.CHANGING;
        } else if (status >= 200 && status < 300) {
            return Status.OK;
        } else if (status >= 300) {
            return Status.DELETED;
        }
        return Status.UPLOADING;

    }

    /**
     * @return the status
     */
    public int getStatusValue() {
        // Raw int as stored, with no grouping.
        return status;
    }

    // 定义按照更新时间排序的比较器
    public static Comparator<FolderNode> timeComparator = new Comparator<FolderNode>() {

        // 按照时间降序排列
        @Override
        public int compare(FolderNode o1, FolderNode o2) {
            // Stays 0 if parsing fails, so such a pair compares as equal.
            int flag = 0;
            // A new formatter is built on each call, so comparisons share no formatter state.
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            try {
                // Later times come first; equal times return 0.
                flag = format.parse(o2.getUpdateTime()).compareTo(
                        format.parse(o1.getUpdateTime()));
            } catch (Exception e) {
            	// Any parse failure on either node is caught and only its stack trace is printed;
            	// the sort carries on.
            	ThrowableExtension.printStackTrace(e);
            }

            // Collections.sort is stable, so nodes that compare as 0 here keep their earlier
            // relative order.
            return flag;
        }
    };

    public static Comparator<FolderNode> dirComparator = new Comparator<FolderNode>() {
        // 文件夹排在前面
        @Override
        public int compare(FolderNode o1, FolderNode o2) {
            int flag = 0;
            // Only a mixed folder and file pair gets a nonzero result. Two folders or two files
            // compare as 0, so a stable sort keeps their order within each group.
            if (o1.isDir() && !o2.isDir()) {
                flag = -1;
            } else if (!o1.isDir() && o2.isDir()) {
                flag = 1;
            } else {
                flag = 0;
            }
            return flag;
        }
    };

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof FolderNode) {
            FolderNode node = (FolderNode) obj;
            // Only name and path count; ids, size and status are ignored, so two nodes with the
            // same name and path but different ids are equal. Both name and path must be non-null
            // on this node, since equals is called on them.
            flag = (name.equals(node.name) && path.equals(node.path));
        } else {
            // Object.equals is identity, and obj here is not a FolderNode, so any other type,
            // including null, gives false.
            flag = super.equals(obj);
        }
        return flag;
    }

    public long getChannelID() {
        return channelID;
    }

    /**
     * Returns the live list, so adding to it changes this node's children directly.
     */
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

    public int getTotal_file_num() {
        return total_file_num;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDir() {
        return isDir;
    }

    public boolean isHasUploaded() {
        return hasUploaded;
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
     * Setter for isDir, which is the field that dirComparator reads.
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

    /**
     * Accepts any int. getStatus maps it into one of the four Status ranges.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_file_num(int total_file_num) {
        this.total_file_num = total_file_num;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields; guid, sizes, flags, status, updateTime and childs
        // are left out.
        return "FolderNode [createTime=" + createTime + ", fileType="
                + fileType
                + ", id=" + id + ", isDir=" + isDir + ", isStar=" + isStar
                + ", localImagePath=" + localImagePath
                + ", name=" + name + ", path="
                + path + ", pid=" + pid + ", playStr=" + playStr +
                ", play_file_num=" + play_file_num + ", size=" + size +
                "]";
    }
}
