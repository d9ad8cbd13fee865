/*
 * Holds a single public string field named Key, with a capital K.
 */
package com.ixraren.tvsports.model;

public class UploadFileBean {

    @SuppressWarnings("WeakerAccess")
    public String Key;

}
