/*
 * Describes a file or folder entry and lets it pass between Android components as a Parcelable.
 * Only objectId, parentObjectId, titleName, isDirectory, fileSize and downloadUrl are written and
 * read back. The transport fields and count keep their defaults on the receiving side.
 */
package com.ixraren.tv.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileItemInfo implements Parcelable {

    public String objectId;

    /**
     * 父object id
     */
    public String parentObjectId;

    public String titleName;

    /**
     * 是否文件夹
     */
    public boolean isDirectory;

    public long fileSize;

    public String downloadUrl;

    public String TransportSpeed;

    public String TransportTotalSize;

    public int TransportState;

    public String TransportReceiveSize;

    public int count;

    public FileItemInfo() {
    }

    @Override
    public String toString() {
        // Leaves out the transport fields and count.
        return "FileItemInfo [objectId=" + objectId + ", parentObjectId=" + parentObjectId + ", titleName=" + titleName
                + ", isDirectory=" + isDirectory + ", fileSize=" + fileSize + ", downloadUrl=" + downloadUrl + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(objectId);
        parcel.writeString(parentObjectId);
        parcel.writeString(titleName);
        // isDirectory goes into the parcel as a one-element boolean array, so the reader allocates
        // a matching one-element array to receive it.
        boolean[] isD = new boolean[] {
            isDirectory
        };
        parcel.writeBooleanArray(isD);
        parcel.writeLong(fileSize);
        parcel.writeString(downloadUrl);
    }

    public static final Parcelable.Creator<FileItemInfo> CREATOR = new Parcelable.Creator<FileItemInfo>() {
        @Override
        public FileItemInfo createFromParcel(Parcel parcel) {
            // Reads fields in the exact order writeToParcel wrote them: three strings, the boolean
            // array, the long, then downloadUrl. Changing the order on only one side shifts every
            // later field.
            FileItemInfo fileItemInfo = new FileItemInfo();
            fileItemInfo.objectId = parcel.readString();
            fileItemInfo.parentObjectId = parcel.readString();
            fileItemInfo.titleName = parcel.readString();
            boolean[] params = new boolean[1];
            parcel.readBooleanArray(params);
            fileItemInfo.isDirectory = params[0];
            fileItemInfo.fileSize = parcel.readLong();
            fileItemInfo.downloadUrl = parcel.readString();
            return fileItemInfo;
        }

        @Override
        public FileItemInfo[] newArray(int size) {
            return new FileItemInfo[size];
        }
    };

}
