/*
 * Reply for an entry point: responseData wraps an ok flag and a result holding a copywriting text
 * and a route string.
 */
package com.ixraren.tvsports.model;

/**
 * 入口文案与路由结果类
 */
public class EntranceWritingAndRouteResult {

    public String responseCode;
    public WritingAndRouteData responseData;
    public String responseMsg;

    public class WritingAndRouteData {

        public WritingAndRouteResult data;
        public boolean ok;
    }

    public class WritingAndRouteResult {

        public String copywriting;
        public String route;
    }
}
