/*
 * Callback that receives the parameter map once its user type has been resolved.
 */
package com.ixraren.ottplayer.third;

import com.ixraren.protocols.exception.PlayErrorException;

import java.util.HashMap;

public interface LoadParamListener {
	public void loadParamSuccess(HashMap<String, String> mParam) throws PlayErrorException;
}
