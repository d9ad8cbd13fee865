/*
 * Single result callback; LiveShelterReaderListener passes state 1 with the bean on success,
 * otherwise the loader's code with null.
 */
package com.ixraren.dataservice.api.liveShelter.contract;

public interface LiveShelterCallback {
	void onResult(int state, String msg, Object object);
}
