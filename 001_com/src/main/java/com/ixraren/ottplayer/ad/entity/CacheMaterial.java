/*
 * Serializable holder for one cached ad material: its ad id, a begin and end date kept as strings,
 * a duration, a material id and URL, a position id, and two untyped lists named start and
 * complete. The KEY_ constants give each field's name as a string, for callers that read or write
 * these values by key. The getters and setters assign and return values with no checks, so null
 * and any number pass through unchanged.
 */
package com.ixraren.ottplayer.ad.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheMaterial implements Serializable {

    public static final String KEY_ADID = "adid";
    public static final String KEY_BEGIN_DATE = "beginDate";
    public static final String KEY_COMPLETE = "complete";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_END_DATE = "endDate";
    public static final String KEY_MATERIAL_ID = "materialId";
    public static final String KEY_MATERIAL_URL = "materialUrl";
    public static final String KEY_POSITION_ID = "positionId";
    public static final String KEY_START = "start";

    /**
     * A fixed version id lets previously serialized instances be read back, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String adid;

    private String beginDate;

    /**
     * Raw ArrayList with no element type; whoever fills it decides what its elements are.
     */
    private ArrayList complete;

    private int duration;

    private String endDate;

    private long materialId;

    private String materialUrl;

    private long positionId;

    private ArrayList start;

    public String getAdid(){
        return adid;
    }

    public String getBeginDate(){
        return beginDate;
    }

    public ArrayList getComplete(){
        return complete;
    }

    public int getDuration(){
        return duration;
    }

    public String getEndDate(){
        return endDate;
    }

    public long getMaterialId(){
        return materialId;
    }

    public String getMaterialUrl(){
        return materialUrl;
    }

    public long getPositionId(){
        return positionId;
    }

    public ArrayList getStart(){
        return start;
    }

    public void setAdid(String adid){
        this.adid = adid;
    }

    public void setBeginDate(String beginDate){
        this.beginDate = beginDate;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getComplete.
     */
    public void setComplete(ArrayList complete){
        this.complete = complete;
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public void setEndDate(String endDate){
        this.endDate = endDate;
    }

    public void setMaterialId(long materialId){
        this.materialId = materialId;
    }

    public void setMaterialUrl(String materialUrl){
        this.materialUrl = materialUrl;
    }

    public void setPositionId(long positionId){
        this.positionId = positionId;
    }

    /**
     * Same as setComplete: the list passed in is kept by reference.
     */
    public void setStart(ArrayList start){
        this.start = start;
    }
}
