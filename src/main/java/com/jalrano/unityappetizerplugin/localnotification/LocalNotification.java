/*
 * Plain mutable record of one notification; repeatInterval defaults to NO, which means it fires
 * once.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import java.util.Date;

public class LocalNotification
{
	public enum CalendarUnit { NO, MINUTE, HOUR, DAY, WEEK }

	public String id;
	public String title;
	public String text;
	public Date fireDate_utc;
	public CalendarUnit repeatInterval = CalendarUnit.NO;
}
