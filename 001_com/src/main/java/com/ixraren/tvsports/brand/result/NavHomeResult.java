/*
 * Single-page navigation response whose data reuses HomeResult.ListNavigationPage, so its shape
 * follows that class.
 */
package com.ixraren.tvsports.brand.result;

public class NavHomeResult {


    public String code;
    public String msg;
    public String success;
    public HomeResult.ListNavigationPage data;
}
