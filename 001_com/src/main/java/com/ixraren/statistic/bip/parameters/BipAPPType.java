/*
 * Declares a two-constant enum of application types for statistics parameters.
 */
package com.ixraren.statistic.bip.parameters;

public enum BipAPPType {

    OTT_BOX, SMART_IPAD
}
