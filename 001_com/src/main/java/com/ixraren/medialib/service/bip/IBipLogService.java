/*
 * Engine start and stop, plus uploadLog, which takes a finished log URL.
 */
package com.ixraren.medialib.service.bip;

/**
 * Sends play-count logs.
 */
public interface IBipLogService {
    void startLogEngine();

    void stopLogEngine();

    void uploadLog(String url);
}
