/*
 * Holder filled in step by step while a mount path is traced to its device. The path is fixed at
 * construction, and the name, ls id and type stay null until their setters run.
 */
package com.ixraren.framework.storage;

/**
 * A block device found for a mount path: its device node name, its "ls -l" id and the bus type
 * it sits on.
 */
class BlockDevice {
    /**
     * Final, unlike the other fields: it is the path this record was created for.
     */
    private final String mMountPath;
    private String mName;
    private String mLsId;
    private String mType;

    BlockDevice(String mountPath) {
        mMountPath = mountPath;
    }

    public String getMountPath() {
        return mMountPath;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLsId() {
        return mLsId;
    }

    public void setLsId(String lsId) {
        mLsId = lsId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
