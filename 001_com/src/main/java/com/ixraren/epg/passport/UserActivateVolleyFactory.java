/*
 * Builds the activation-config request address from a user name and MAC address, with caching
 * turned off, and has the response mapped onto ActivateObj.
 */
package com.ixraren.epg.passport;

import android.util.Log;

import com.ixraren.epg.utils.UriUtils;
import com.ixraren.epg.volley.HttpVolleyBase;

import java.lang.reflect.Type;

public class UserActivateVolleyFactory extends HttpVolleyBase<ActivateObj>{

	@Override
	protected boolean shouldCache() {
		return false;
	}

	@Override
	public String createUri(Object... param) {
		// param[0] is the user name and param[1] the MAC address; ver is fixed at "3" and values
		// are inserted without URL encoding.
		String encodeUrl=String.format("%smacconfig?ver=%s&username=%s&mac=%s&format=json", UriUtils.MarketHost,"3",param[0],param[1]);
		Log.d("UserActivateVolleyFactory", "url="+encodeUrl);
		return encodeUrl;
	}

	@Override
	public Type createTypeToken() {
		return ActivateObj.class;
	}
	

}
