/*
 * One method with no arguments, so the implementation must already hold the log it sends.
 */
package com.ixraren.epg.model.bip.uploadlog;

/**
 * Sends one generated log.
 */
public interface IUploadLog {
	void uploadLog();
}
