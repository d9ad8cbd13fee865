/*
 * Plain holder; time, hour and type are text, while currentTime is a long and resId an int.
 */
package com.ixraren.epg.notificationcenter;

/**
 * A notification kept for the notification center.
 */
public class NotificationItemChild {
	public int resId;
	public String title;
	public String time;
	public String hour;
	public String type;
	public String noti_categroy;
	public String info;
	public long currentTime;
}
