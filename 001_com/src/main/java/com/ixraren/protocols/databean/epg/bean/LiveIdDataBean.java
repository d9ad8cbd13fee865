/*
 * Three public string ids; toString quotes each one and prints a missing one as 'null', for
 * example liveId='null'.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

/**
 * Ids of a third-party live channel: the live id, its program id and the third party's own id.
 */
public class LiveIdDataBean implements Serializable {
    public String liveId;
    public String programId;
    public String thirdId;

    @Override
    public String toString() {
        return "LiveIdDataBean{liveId='" + liveId + "', programId='" + programId + "', thirdId='" + thirdId + "'}";
    }
}
