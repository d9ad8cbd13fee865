/*
 * Plain mutable record of a file entry, whose identity is its path, with a copy constructor that
 * replaces null strings with empty ones.
 */
package com.ixraren.tv.utils.model;

public class FileInfo {

    public String fileName;

    public String filePath;

    public long fileSize;

    public boolean IsDir;

    public String fileType;

    public String equipmentType = "1";

    public String parentFilePaht;

    public String downloadUrl;

    public int count;

    @Override
    public boolean equals(Object arg0) {
        boolean result = false;
        FileInfo fileInfo = (FileInfo) arg0;
        // Equal only when the other object's filePath is non-null, non-empty and matches this one;
        // two entries with empty paths are never equal, and a null this.filePath never matches.
        if (fileInfo != null && fileInfo.filePath != null && !fileInfo.filePath.equals("")
                && fileInfo.filePath.equals(this.filePath)) {
            result = true;
        }
        return result;
    }

    // copy constructor
    public FileInfo(FileInfo info) {
        // Each string is copied into a new String instance, and a null source field becomes "".
        this.fileName = null == info.fileName ? "" : new String(info.fileName);
        this.filePath = null == info.filePath ? "" : new String(info.filePath);
        this.fileSize = info.fileSize;
        this.IsDir = info.IsDir;
        this.fileType = null == info.fileType ? "" : new String(info.fileType);
        this.equipmentType = null == info.equipmentType ? "" : new String(info.equipmentType);
        this.parentFilePaht = null == info.parentFilePaht ? "" : new String(info.parentFilePaht);
        this.downloadUrl = null == info.downloadUrl ? "" : new String(info.downloadUrl);
    }

    public FileInfo() {
        super();
    }
}
