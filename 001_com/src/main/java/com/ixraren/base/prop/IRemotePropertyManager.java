/*
 * Declares remote get, set and sync of PropValue entries addressed by uri, set name and key.
 */
package com.ixraren.base.prop;

public interface IRemotePropertyManager {

	public void setPropValue(String uri, String set, String key, PropValue value);
	public PropValue getPropValue(String uri, String set, String key);
	public void syncProps(String uri, String set, PropValue pv);
}
