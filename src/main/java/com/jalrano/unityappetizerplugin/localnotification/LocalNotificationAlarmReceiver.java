/*
 * Handles a scheduled alarm broadcast by reading the notification fields from the intent extras
 * and dropping one-shot entries from the stored preferences. It then posts a system notification
 * only when notifications are not muted and the app is not visible.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrano.unityappetizerplugin.AppetizerPlugin;
import com.jalrano.unityappetizerplugin.Logger;

public class LocalNotificationAlarmReceiver extends BroadcastReceiver
{
	private static final String TAG = LocalNotificationAlarmReceiver.class.getName();
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String notificationId = intent.getStringExtra("id");
		String title = intent.getStringExtra("title");
		String description = intent.getStringExtra("text");
		long fireDate = intent.getLongExtra("fireDate_utc_ms", 0);
		boolean repeat = intent.getBooleanExtra("repeat", false);
		
		Logger.d(TAG, "onReceive: " + notificationId + ", " + title);

		// A missing fireDate extra defaults to 0, so such broadcasts are ignored entirely.
		if(fireDate > 0)
		{
			// Repeating entries stay persisted so that cancelAllNotifications can still find them
			// and cancel their alarm.
			if(!repeat)
			{
				LocalNotificationPref notiPref = new LocalNotificationPref(context);
				notiPref.unpersistNotification(notificationId);
			}
			
			if(LocalNotificationBridge.isMute) //if notifications are muted, do nothing
			{
				Logger.d(TAG, "notification is mute");
			}
			else if(AppetizerPlugin.getInstance().getVisibleState()) //if the app is in the foreground do nothing
			{
				Logger.d(TAG, "application is in foreground");
			}
			else
			{
				NotificationUtil.ShowNotification(context, notificationId, title, description);
			}
		}
	}
	
}
