/*
 * Lists two app kinds as enum constants, OTT_BOX and SMART_IPAD.
 */
package com.ixraren.statistic.parameters;

public enum BipAPPType
{

	OTT_BOX, SMART_IPAD,

}
