/*
 * Turns a LocalNotification into an RTC_WAKEUP alarm that broadcasts to
 * LocalNotificationAlarmReceiver, and cancels such alarms. Both paths build the PendingIntent from
 * alarmIntent with request code 0, so scheduling and cancelling match on component and id data
 * alone. The extras travel with the broadcast but play no part in that matching.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LocalNotificationAlarmManager
{
	private final Context ctx;
	private final AlarmManager alarmMan;

	public LocalNotificationAlarmManager(Context ctx)
	{
		this.ctx = ctx;
		this.alarmMan = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	public void scheduleNotificationAlarm(LocalNotification noti)
	{
		// Absolute time in epoch ms, not a delay; a null fireDate_utc throws here.
		long fireDate = noti.fireDate_utc.getTime();
		Intent intent = this.alarmIntent(noti);
		intent.putExtra("id", noti.id);
		intent.putExtra("title", noti.title);
		intent.putExtra("text", noti.text);
		intent.putExtra("fireDate_utc_ms", fireDate);
		intent.putExtra("repeat", noti.repeatInterval != LocalNotification.CalendarUnit.NO);
		// With FLAG_UPDATE_CURRENT, rescheduling the same id reuses this PendingIntent with the
		// new extras, and the new alarm replaces the earlier one.
		PendingIntent pi = PendingIntent.getBroadcast(this.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long interval;
		// For example, WEEK gives 7 × 86,400,000 = 604,800,000 ms, while NO gives 0 and so a
		// one-shot alarm.
		switch (noti.repeatInterval)
		{
			case MINUTE: interval = 60 * 1000L; break;
			case HOUR: interval = AlarmManager.INTERVAL_HOUR; break;
			case DAY: interval = AlarmManager.INTERVAL_DAY; break;
			case WEEK: interval = 7 * AlarmManager.INTERVAL_DAY; break;
			default: interval = 0;
		}
		if (interval > 0)
			this.alarmMan.setRepeating(AlarmManager.RTC_WAKEUP, fireDate, interval, pi);
		else
			this.alarmMan.set(AlarmManager.RTC_WAKEUP, fireDate, pi);
	}

	public void cancelNotificationAlarm(LocalNotification noti)
	{
		// Rebuilds an equal PendingIntent so the cancel matches the scheduled alarm; an id with no
		// alarm cancels nothing.
		this.alarmMan.cancel(PendingIntent.getBroadcast(this.ctx, 0, this.alarmIntent(noti), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * The id in the data makes a PendingIntent of its own for each notification.
	 */
	private Intent alarmIntent(LocalNotification noti)
	{
		return new Intent(this.ctx, LocalNotificationAlarmReceiver.class).setData(Uri.fromParts("localnotification", noti.id, null));
	}
}
