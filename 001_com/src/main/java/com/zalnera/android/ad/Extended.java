/*
 * Third-party SDK details for an ad; AdInfo reads SDKname and SDKadid and treats empty values as
 * absent.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

public class Extended implements Serializable {

	private static final long serialVersionUID = 3609965512409736561L;

	public String SDKname;

	public String SDKadid;

	public String SDKmonitor;

	public Extended() {

	}
	
	public Extended(String SDKname) {
		this.SDKname=SDKname;
	}

}
