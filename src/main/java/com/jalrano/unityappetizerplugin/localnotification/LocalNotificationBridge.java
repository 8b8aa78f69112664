/*
 * Gives Unity one entry point for local notifications: calls on the lazily created instance are
 * logged and forwarded to a LocalNotificationManager bound to Unity's current activity. Scheduling
 * turns the raw id, text, UTC millisecond fire time and repeat name into a LocalNotification
 * before handing it on. The static mute flag is read directly by the alarm receiver when an alarm
 * fires.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import com.jalrano.unityappetizerplugin.UnityPluginBase;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class LocalNotificationBridge extends UnityPluginBase
{
	private static LocalNotificationBridge instance = null;
	private LocalNotificationManager man = null;
	/**
	 * This is static so LocalNotificationAlarmReceiver can check it without an instance. It lives
	 * only in memory, so it starts as false in every new process.
	 */
	public static boolean isMute = false;
	
	//ctors
	public LocalNotificationBridge()
	{
		super("LocalNotificationBridge");

		//instantiate the notification manager
		man = new LocalNotificationManager(UnityPlayer.currentActivity);
	}
	
	//public functions
	public static LocalNotificationBridge getInstance()
	{
		if(instance == null) instance = new LocalNotificationBridge();
		return instance;
	}
	
	public boolean isLaunchedFromNotification()
	{
		return man.isLaunchedFromNotification();
	}
	
	public String getLaunchNotificationMessage()
	{
		return man.getLaunchNotificationMessage();
	}
	
	public void setMute(boolean m) { isMute = m; }
	
	public void scheduleNotification(String notificationId, String title, String text, long fireDate_utc_ms, String repeatInterval)
	{
		log("scheduleNotification: " + notificationId + "<" + repeatInterval + ">");

		LocalNotification noti = new LocalNotification();
		noti.id = notificationId;
		noti.title = title;
		noti.text = text;
		noti.fireDate_utc = new Date(fireDate_utc_ms);
		
		// Any other value, including null, leaves repeatInterval at LocalNotification's default;
		// for example, "MONTH" matches no branch.
		if("NO".equals(repeatInterval))
		{
			noti.repeatInterval = LocalNotification.CalendarUnit.NO;
		}
		else if("DAY".equals(repeatInterval))
		{
			noti.repeatInterval = LocalNotification.CalendarUnit.DAY;
		}
		else if("HOUR".equals(repeatInterval))
		{
			noti.repeatInterval = LocalNotification.CalendarUnit.HOUR;
		}
		else if("MINUTE".equals(repeatInterval))
		{
			noti.repeatInterval = LocalNotification.CalendarUnit.MINUTE;
		}
		else if("WEEK".equals(repeatInterval))
		{
			noti.repeatInterval = LocalNotification.CalendarUnit.WEEK;
		}
		
		man.scheduleNotification(noti);

		log("scheduleNotification: traceout");
	}

	public void clearAllNotifications()
	{
		log("clearAllNotifications");
		man.clearAllNotifications();
		log("clearAllNotifications: traceout");
	}

	public void cancelAllNotifications()
	{
		log("cancelAllNotifications");
		man.cancelAllNotifications();
		log("cancelAllNotifications: traceout");
	}
	
	public void cancelNotification(String notificationId)
	{
		log("cancelNotification: " + notificationId);
		man.cancelNotification(notificationId);
		log("cancelNotification: traceout");
	}
}
