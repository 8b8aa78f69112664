/*
 * Runs the whole path once and prints each step. It schedules two notifications, lists the alarms
 * set, fires the earliest one and prints what was shown. It then taps that notification and prints
 * the launch information the bridge reports. Nothing is asserted, so the run fails only by an
 * exception.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalrano.unityappetizerplugin.AppetizerPlugin;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Plays the Unity host's part, as its C# scripts would: `mvn test -Dtest=UnityHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		// Building the stub activity sets UnityPlayer.currentActivity before the bridge is first
		// fetched.
		Context app = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get().getApplication();
		LocalNotificationBridge bridge = LocalNotificationBridge.getInstance();
		// Epoch times 60000 and 120000 ms; "gift" fires once, and "walk" repeats every 3,600,000
		// ms.
		bridge.scheduleNotification("gift", "Gift ready", "Your daily bone is waiting", 60000, "NO");
		bridge.scheduleNotification("walk", "Walk time", "Puppy wants a walk", 120000, "HOUR");
		// Backgrounded, so the fired alarm is expected to show a notification.
		AppetizerPlugin.getInstance().setVisibleState(false);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			System.out.println("alarm set: at " + a.getTriggerAtMs() + " ms, repeats every " + a.getIntervalMs() + " ms");

		// The earliest alarm, "gift" at 60000 ms, is sent, and idling the looper lets its receiver
		// run.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		System.out.println("shown: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));

		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("launched from notification: " + bridge.isLaunchedFromNotification()
				+ ", message: " + bridge.getLaunchNotificationMessage());
	}
}
