package com.sn.ott.cinema.utils;

/**
 * The cinema's name for the shared checks of {@link com.sn.ott.support.utils.They}.
 */
public class They extends com.sn.ott.support.utils.They {
}
