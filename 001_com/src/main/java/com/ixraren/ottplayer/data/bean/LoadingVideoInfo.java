/*
 * Serializable holder. Both titles start as empty strings rather than null; vBean and currentVid
 * start null.
 */
package com.ixraren.ottplayer.data.bean;

import java.io.Serializable;

/**
 * What the loading screen and the title bar show for the program being started.
 */
public class LoadingVideoInfo implements Serializable {
    public VideoBean vBean;
    public String currentVid;
    public String currentTitle = "";
    public String subTitle = "";
}
