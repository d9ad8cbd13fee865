package com.sn.ott.cinema.utils;

/**
 * The cinema's name for the shared null-safe checks of {@link com.sn.ott.support.utils.It}.
 */
public class It extends com.sn.ott.support.utils.It {
}
