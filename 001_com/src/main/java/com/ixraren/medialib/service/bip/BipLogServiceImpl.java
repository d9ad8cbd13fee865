/*
 * Log service whose start and stop do nothing; uploadLog sends the prepared URL as an HTTP GET.
 */
package com.ixraren.medialib.service.bip;

import com.ixraren.epg.utils.HttpUtils;

public class BipLogServiceImpl implements IBipLogService {

    @Override
    public void startLogEngine() {

    }

    @Override
    public void stopLogEngine() {

    }

    @Override
    public void uploadLog(String url) {
        HttpUtils.httpGet(url, null);
    }
}
