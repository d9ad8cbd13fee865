package com.ixraren.tvsports.model.passport;

import java.io.Serializable;

/**
 * VIP INFO
 */
public class VIPCategoryInfo implements Serializable{
    /**
     *  vip的分类
     */
    public String category;
    /**
     *是否年付vip
     */
    public int isYearVIP;
    /**
     * 是否有效vip
     */
    public int isValid;
    /**
     * 有效期
     */
    public String validDate;
    /**
     * vip的类型
     */
    public String type;
}
