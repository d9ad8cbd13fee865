package com.ixraren.statistic.errorlog.a;

/**
 * One play error as the error log reports it: a message (D), b status code (J), c error type (K),
 * d remark (O), e event id (Q), f bitrate (R), g trace id (S), h (T), i box vvid (U), j domain IP
 * (V).
 */
public class a_2 {
    public String a;
    public int b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
}
