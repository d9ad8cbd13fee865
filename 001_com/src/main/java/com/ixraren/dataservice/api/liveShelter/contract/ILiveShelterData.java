/*
 * Contract for requesting live-shelter info from a parameter map, answered through a
 * LiveShelterCallback.
 */
package com.ixraren.dataservice.api.liveShelter.contract;

import java.util.HashMap;

public interface ILiveShelterData {
	abstract void getLiveShelterInfo(HashMap<String, String> map, LiveShelterCallback callback);
}
