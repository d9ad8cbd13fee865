/*
 * Empty marker interface with no methods; BlockModel implements it.
 */
package com.ixraren.tvsports.home.model;

public interface BaseModel {

}
