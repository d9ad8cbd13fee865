/*
 * Main-process subclass of PPService that only logs once when loaded.
 */
package com.ixraren.ottplayer.service;

import com.ixraren.protocols.utils.LogUtils;

/**
 * PPTV数据服务的主进程包装类
 * 
 */
public class PPMainProcessService extends PPService {

    static {
        LogUtils.d("PPMainProcessService", "Service INIT");
    }

}
