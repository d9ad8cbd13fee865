/*
 * Public-field holder: count and a list v of Video objects, each with vid, title, imgurl, sloturl
 * and vt strings.
 */
package com.ixraren.tvsports.volleyrequest.exit;

import java.util.List;

/**
 * The videos the EPG recommends on the exit page.
 */
public class ExitInfo {
    public int count;
    public List<Video> v;

    public static class Video {
        public String vid;
        public String title;
        public String imgurl;
        public String sloturl;
        public String vt;
    }
}
