/*
 * Holds one location for ads (coordinates, accuracy, city code, address) in a lazily created
 * shared instance, and saves or loads it as a Java-serialized file. The save and load methods are
 * static and separate from the shared instance: readAdLocation returns a freshly deserialized
 * object, not the one getinstance() holds.
 */
package com.zalnera.android.ad.vast;

import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AdLocation implements Serializable{
	
	private static AdLocation instance;
	/**
	 * Fixed so files written by saveAdLocation stay readable; changing it makes older files fail
	 * to deserialize, and readAdLocation then returns null.
	 */
	private static final long serialVersionUID = -8524469511744491483L;
	
	/**
	 * Creates the instance on the first call, with all numbers 0 and both strings null.
	 */
	public static AdLocation getinstance() {
		if(instance == null) {
			instance = new AdLocation();
		}
		return instance;
	}
	
	private AdLocation(){
		
	}
	
	private double latitude;
	private double longitude;
	private double accuracy;//精度
	private String cityCode;
	private String address;
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * Writes the object to the file and replaces what it held before; any failure is only logged,
	 * so the caller cannot tell whether the file was written.
	 */
	public static void saveAdLocation(AdLocation al, File locationFile){
		
		try{
			FileOutputStream fos = new FileOutputStream(locationFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			
			oos.writeObject(al);
			oos.flush();
			oos.close();
			
			fos.flush();
			fos.close();
			
		}catch(Exception e){
			LogUtils.debug(e.toString());
		}
	}
	
	/**
	 * Returns null when the file is missing, unreadable or holds something other than an
	 * AdLocation, because every exception is logged and swallowed.
	 */
	public static AdLocation readAdLocation(File locationFile){
		AdLocation al = null;
		try{
			FileInputStream fis = new FileInputStream(locationFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			al = (AdLocation)ois.readObject();
			ois.close();
			fis.close();
			
		}catch(Exception e){
			LogUtils.debug(e.toString());
		}
		return al;
	}
}
