/*
 * Serializable base for result models, holding an error code, a message and a public status code
 * that subclasses inherit. deepClone copies the whole object graph by writing this object to an
 * in-memory byte stream and reading it back, so the copy shares no mutable state with the source.
 * Every subclass must supply its own toString.
 */
package com.ixraren.ottplayer.ad.entity;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 错误码 */
	private int errorCode;

	/** 错误信息 */
	private String message;

	/** 状态码 */
	public int statusCode;

	/**
	 * 深拷贝当前对象
	 */
	public Object  deepClone(){
		// Returns a new object built from this one's serialized form. Every field reachable from
		// this object must be Serializable, otherwise writeObject throws, the error is logged and
		// null is returned. Callers must therefore cast the result and check it for null.
		Object nvo = null;
		ByteArrayOutputStream bo = null;
		ByteArrayInputStream bi = null;
		ObjectOutputStream oo = null;
		ObjectInputStream oi = null;

		try {
			//写入字节流
			bo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(bo);
			// Writing this also writes every object it references, which is what makes the copy
			// deep rather than shallow.
			oo.writeObject(this);

			//从写入的字节流读取，生成新对象
			bi = new ByteArrayInputStream(bo.toByteArray());
			oi = new ObjectInputStream(bi);

			//获得新对象
			nvo = oi.readObject();
		} catch (Exception e) {
			Log.e("pptv_sdk", "deepClone failed: " + e.toString());
		}
		finally {
			// Each stream is closed in its own try block, so a failed close is logged and does not
			// stop the remaining streams from closing.
			if (oi != null) {
				try {
					oi.close();
				} catch (Exception e) {
					Log.e("pptv_sdk", "oi.close failed: " + e.toString());
				}
			}
			if (bi != null) {
				try {
					bi.close();
				} catch (Exception e) {
					Log.e("pptv_sdk", "bi.close failed: " + e.toString());
				}
			}
			if (oo != null) {
				try {
					oo.close();
				} catch (Exception e) {
					Log.e("pptv_sdk", "oo.close failed: " + e.toString());
				}
			}
			if (bo != null) {
				try {
					bo.close();
				} catch (Exception e) {
					Log.e("pptv_sdk", "bo.close failed: " + e.toString());
				}
			}
		}
		return nvo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public abstract String toString();
}
