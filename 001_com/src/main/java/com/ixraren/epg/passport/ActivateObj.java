/*
 * errorCode starts at -1, so an answer without it reads as failed, not success.
 */
package com.ixraren.epg.passport;

import java.io.Serializable;

/**
 * Answer of the user activation api (Gson): errorCode 0 when the activation succeeded.
 */
public class ActivateObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public int errorCode = -1;
	public String message;
}
