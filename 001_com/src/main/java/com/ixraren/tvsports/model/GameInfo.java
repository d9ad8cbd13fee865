/*
 * Holds a list of P_Filter entries, one V_GameInfo, and paging counts stored as strings, so
 * callers must parse them before doing arithmetic.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class GameInfo {

    public List<P_Filter> p;

    public V_GameInfo v;

    public String page;// 页码
    public String page_count;// 总页码
    public String countInPage;// 每页节目数量

    public String count;// 所有节目数目

}
