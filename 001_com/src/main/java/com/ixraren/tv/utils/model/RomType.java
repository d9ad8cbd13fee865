/*
 * Fixed set of ROM kinds, including uninitialised and unknown states.
 */
package com.ixraren.tv.utils.model;

/**
 * rom type
 */
public enum RomType {
    RT_UNINIT, RT_UNKNOWN, RT_PPBOX, RT_PPBOX_1S, RT_PPBOX_MINI, RT_TV_50U900, RT_PPTV_55P
}
