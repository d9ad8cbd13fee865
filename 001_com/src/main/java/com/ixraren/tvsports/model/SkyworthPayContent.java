/*
 * Holds a payment content record that Gson fills from JSON. It has a double amount and string
 * trade, app-code and product fields, and it is read-only, with getters and no setters. Any key
 * missing from the JSON leaves its field at the default: 0.0 for amount and null for the strings.
 */
package com.ixraren.tvsports.model;

import com.google.gson.annotations.SerializedName;

public class SkyworthPayContent {
    @SerializedName("amount")
    private double amount;
    @SerializedName("tradeid")
    private String tradeid;
    @SerializedName("appcode")
    private String appcode;
    @SerializedName("productsubname")
    private String productsubname;
    @SerializedName("producttype")
    private String producttype;
    /**
     * The JSON key starts with a capital S while the field is lowercase, and only this annotation
     * links the two.
     */
    @SerializedName("Specialtype")
    private String specialtype;
    @SerializedName("productname")
    private String productname;

    public double getAmount() {
        return amount;
    }

    public String getTradeid() {
        return tradeid;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getProductsubname() {
        return productsubname;
    }

    public String getProducttype() {
        return producttype;
    }

    public String getSpecialtype() {
        return specialtype;
    }

    public String getProductname() {
        return productname;
    }
}
