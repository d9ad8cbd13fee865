/*
 * Sample PropertySet with a name key and an id key, a static list of both keys, and a Parcelable
 * creator that builds a default instance and then fills it from a parcel.
 */
package com.ixraren.base.prop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class Test extends PropertySet {
	public static PropKey<String> PROP_NAME = new PropKey<>("Name");
	public static PropKey<Integer> PROP_ID = new PropKey<>("Id");
	
	Test() {
		// Defaults are an empty name and id 0, and are in place before readFromParcel runs in the
		// creator.
		setProp(PROP_NAME, "");
		setProp(PROP_ID, 0);
		
		String name = getProp(new PropKey<String>("Name"));
	}
	
	private static List<PropKey<?>> sKeys = new ArrayList<>();
	static {
		sKeys.add(PROP_NAME);
		sKeys.add(PROP_ID);
	}
	
	public static final Parcelable.Creator<Test> CREATOR = new Parcelable.Creator<Test>() {
		@Override
		public Test createFromParcel(Parcel s) {
			Test set = new Test();
			set.readFromParcel(s);
			return set;
		}

		@Override
		public Test[] newArray(int size) {
			return null;
		}
	};
}
