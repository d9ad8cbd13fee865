/*
 * Plain bean with an int id and the message text; nothing here checks either value.
 */
package com.ixraren.epg.db.dac;

/**
 * A log message that could not be sent, kept to be sent again.
 */
public class DACDataBaseItem {
	private int id;
	private String msg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
