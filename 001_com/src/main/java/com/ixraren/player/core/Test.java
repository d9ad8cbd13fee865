/*
 * Defines a property set with two typed keys, a name and an id, and makes it Parcelable: CREATOR
 * builds an instance with default values, then fills it through the inherited readFromParcel.
 */
package com.ixraren.player.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

class Test extends PropertySet
{
	public static PropKey<String> PROP_NAME = new PropKey<String>("Name");
	public static PropKey<Integer> PROP_ID = new PropKey<Integer>("Id");

    // **************************************************************************
    // ************************** Parcelable Creator ****************************
    // **************************************************************************

    public static final Parcelable.Creator<Test> CREATOR = new Parcelable.Creator<Test>()
    {
        @Override
        public Test createFromParcel(Parcel source)
        {
        	Test test = new Test();
        	test.readFromParcel(source);
            return test;
        }
		@Override
		public Test[] newArray(int size) {
			return null;
		}
    };
    
    /**
     * Filled once by the static block below; allKeys hands this same list to every instance, so
     * all instances report the same two keys.
     */
    private static List<PropKey<?>> sKeys = new ArrayList<PropKey<?>>();
    static 
    {
    	sKeys.add(PROP_NAME);
    	sKeys.add(PROP_ID);
    }
	@Override
	public List<PropKey<?>> allKeys() {
		return sKeys;
	}
    
    /**
     * Seeds both keys with defaults, an empty name and id 0, so every key in allKeys has a value
     * before any parcel data is read in.
     */
    Test()
    {
    	setProp(PROP_NAME, "");
    	setProp(PROP_ID, 0);
    	
    	getProp(new PropKey<String>("Name"));
    }
}
