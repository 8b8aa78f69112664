/*
 * Keeps scheduled alarms and their stored records in step: scheduling sets the alarm and then
 * persists the notification, while cancelling looks up the record, cancels its alarm and deletes
 * the record. Launch state is read from the intent of the activity passed in, which
 * LocalNotificationLaunchReceiver replaces when a notification is tapped.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;

import com.jalrano.unityappetizerplugin.Logger;

import java.util.List;

public class LocalNotificationManager 
{
	private static final String TAG = LocalNotificationManager.class.getName();
	private Activity activity = null;
	private LocalNotificationPref pref = null;
	private LocalNotificationAlarmManager alarmMan = null;
	private NotificationManager notiMan = null;

	// ctor
	public LocalNotificationManager(Activity activity)
	{
		this.activity = activity;
		this.pref = new LocalNotificationPref(activity);
		this.alarmMan = new LocalNotificationAlarmManager(activity);
		this.notiMan = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
	}

	// functions
	public boolean isLaunchedFromNotification()
	{
		Intent i = this.activity.getIntent();
		// No intent, or an intent without the extra, counts as not launched from a notification.
		return (i != null) ? i.getBooleanExtra("fromNotification", false) : false;
	}
	
	public String getLaunchNotificationMessage()
	{
		Intent i = this.activity.getIntent();
		return (i == null) ? null : i.getStringExtra("notificationMessage");
	}

	public void scheduleNotification(LocalNotification noti)
	{
		Logger.d(TAG, "scheduleNotification: " + noti.id);

		this.alarmMan.scheduleNotificationAlarm(noti);
		this.pref.persistNotification(noti);

		Logger.d(TAG, "scheduleNotification: traceout");
	}

	public void cancelAllNotifications()
	{
		Logger.d(TAG, "cancelAllNotifications");

		// Only notifications that are still persisted are cancelled; fired one-shot ones were
		// already removed by the alarm receiver.
		List<LocalNotification> allNotis = this.pref.getAllPersistedNotifications();
		for (LocalNotification noti : allNotis)
		{
			this.cancelNotification(noti.id); //this will cancel the notification and the alarm that set off the notification
		}

		Logger.d(TAG, "cancelAllNotifications: traceout");
	}

	public void clearAllNotifications()
	{
		// Removes notifications already shown in the tray; it cancels no alarms and touches no
		// stored records.
		this.notiMan.cancelAll();
	}
	
	public void cancelNotification(String notificationId)
	{
		Logger.d(TAG, "cancelNotification: " + notificationId);

		// An unknown or already removed id returns null, and the call then does nothing.
		LocalNotification noti = this.pref.getNotification(notificationId);
		if (noti != null)
		{
			//cancel any alarm
			this.alarmMan.cancelNotificationAlarm(noti);
			//delete the pref data
			this.pref.unpersistNotification(notificationId);
			
			Logger.d(TAG, "cancelNotification: traceout");
		}
	}
	
}
