/*
 * One stream of a program with its address, DRM flag, host, size, rate and access fields; streams
 * sort by their ft number.
 */
package com.ixraren.protocols.databean;

public class PlayURL implements Comparable{
    public String url;
    public String drm;
    public String st;
    public String sh;
    public int width;
    public int height;
    public String fps;
    public String bitrate;
    public String bwt;
    public String format;
    public String token;
    public String rid;
    public String bh;
    public int vip;
    public int ft;
    public int watch;
    public long handle;

    @Override
    public String toString() {
        return "[ft = " + ft + "][url = " + (url == null ? " null" : url) + "][watch = " + watch + "][format = " + format + "][bitrate=" + bitrate+ "][bwt=" + bwt + "]]" + "[fps=" + fps+ "]";
    }

    @Override
    public int compareTo(Object o) {
        // Sorts ascending by ft: ft 2 against ft 4 gives -1, and equal ft gives 0. A non-PlayURL
        // argument fails the cast with ClassCastException.
        return this.ft > ((PlayURL) o).ft ? 1 : (this.ft < ((PlayURL) o).ft ? -1 : 0);
    }
}
