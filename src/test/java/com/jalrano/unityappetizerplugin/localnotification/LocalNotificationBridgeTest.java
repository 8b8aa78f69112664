/*
 * Robolectric tests that drive LocalNotificationBridge as the Unity side would, then inspect the
 * shadow alarm and notification managers, the stored records and the activities started. An alarm
 * is fired by sending its PendingIntent and idling the main looper so the broadcast reaches its
 * receiver. setUp resets the static bridge instance, mute flag and visibility before each test,
 * because that state would otherwise carry over between tests.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalrano.unityappetizerplugin.AppetizerPlugin;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationBridgeTest
{
	private Application app;
	private LocalNotificationBridge bridge;

	@Before
	public void setUp() throws Exception
	{
		// instance is private and static, so reflection nulls it and getInstance then builds a
		// fresh bridge.
		Field f = LocalNotificationBridge.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// isMute is static, so a test that muted would otherwise mute the next one.
		LocalNotificationBridge.isMute = false;
		// False counts as backgrounded, where the tests expect notifications to show.
		AppetizerPlugin.getInstance().setVisibleState(false);
		// Building the stub Unity activity sets UnityPlayer.currentActivity before the bridge is
		// fetched.
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		app = RuntimeEnvironment.getApplication();
		bridge = LocalNotificationBridge.getInstance();
	}

	private ShadowAlarmManager alarms() { return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)); }

	private List<Notification> shown() { return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications(); }

	private LocalNotification record(String id) { return new LocalNotificationPref(app).getNotification(id); }

	/**
	 * Matches on the id extra saved in each alarm's intent; it gives null when no alarm has that
	 * id, which the cancel tests rely on.
	 */
	private ScheduledAlarm alarm(String id)
	{
		for (ScheduledAlarm a : alarms().getScheduledAlarms())
			if (id.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("id"))) return a;
		return null;
	}

	/**
	 * Throws NullPointerException if no alarm has this id.
	 */
	private void fire(String id) throws Exception
	{
		alarm(id).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Schedules one-shot "a" with text "msg", fires it and taps the only shown notification.
	 */
	private void tap() throws Exception
	{
		bridge.scheduleNotification("a", "T", "msg", 60000, "NO");
		fire("a");
		shown().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets a one-shot alarm "a" at 60000 ms and a daily alarm "b" at 120000 ms.
	 */
	private void scheduleOneShotAndRepeating()
	{
		bridge.scheduleNotification("a", "Ta", "xa", 60000, "NO");
		bridge.scheduleNotification("b", "Tb", "xb", 120000, "DAY");
	}

	@Test
	public void startBuildsTheBridgeOnce()
	{
		assertSame(bridge, LocalNotificationBridge.getInstance());
	}

	@Test
	public void scheduleOneShotSetsAlarmAndRecord()
	{
		bridge.scheduleNotification("a", "T", "x", 60000, "NO");
		ScheduledAlarm a = alarm("a");
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		// The fourth argument is expected as the absolute trigger time, so 60000 stays 60000.
		assertEquals(60000, a.triggerAtTime);
		assertEquals(0, a.interval);
		assertEquals("x", record("a").text);
	}

	@Test
	public void eachRepeatStringSetsItsIntervalAndOthersAreOneShot()
	{
		// Lowercase "day" matches no unit and is expected to give a one-shot alarm, with interval
		// 0 and repeat false.
		String[] units = { "MINUTE", "HOUR", "DAY", "WEEK", "day" };
		long[] ms = { 60000, 3600000, 86400000, 604800000, 0 };
		for (int i = 0; i < units.length; i++)
		{
			bridge.scheduleNotification("n" + i, "T", "x", 1000, units[i]);
			assertEquals(ms[i], alarm("n" + i).interval);
			assertEquals(ms[i] > 0, shadowOf(alarm("n" + i).operation).getSavedIntent().getBooleanExtra("repeat", false));
		}
		// Five distinct ids give five alarms, because each id has its own PendingIntent.
		assertEquals(5, alarms().getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmShowsNotificationAndDropsOnlyOneShotRecord() throws Exception
	{
		scheduleOneShotAndRepeating();
		fire("a");
		Notification n = shown().get(0);
		assertEquals("Ta", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("xa", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Ta", n.tickerText.toString());
		assertNotEquals(0, n.getSmallIcon().getResId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertNotNull(n.contentIntent);
		// The daily "b" also shows; only the one-shot record is dropped after it fires.
		fire("b");
		assertEquals(2, shown().size());
		assertNull(record("a"));
		assertNotNull(record("b"));
	}

	@Test
	public void muteShowsNothingButKeepsRecordRules() throws Exception
	{
		// Muting only hides notifications; records are still removed for one-shot alarms and kept
		// for repeating ones.
		bridge.setMute(true);
		scheduleOneShotAndRepeating();
		fire("a");
		fire("b");
		assertTrue(shown().isEmpty());
		assertNull(record("a"));
		assertNotNull(record("b"));
	}

	@Test
	public void foregroundShowsNothing() throws Exception
	{
		AppetizerPlugin.getInstance().setVisibleState(true);
		scheduleOneShotAndRepeating();
		fire("a");
		assertTrue(shown().isEmpty());
	}

	@Test
	public void broadcastWithoutFireTimeIsIgnored()
	{
		scheduleOneShotAndRepeating();
		// Calls the receiver directly without a fireDate_utc_ms extra; it must show nothing and
		// keep the record.
		new LocalNotificationAlarmReceiver().onReceive(app, new Intent().putExtra("id", "a").putExtra("title", "Ta"));
		assertTrue(shown().isEmpty());
		assertNotNull(record("a"));
	}

	@Test
	public void tapStartsUnityActivityWithMessage() throws Exception
	{
		tap();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("fromNotification", false));
		assertEquals("msg", started.getStringExtra("notificationMessage"));
		// Tapping "b" must start the activity with its own text "xb", so each notification carries
		// its own message.
		scheduleOneShotAndRepeating();
		fire("a");
		fire("b");
		for (Notification n : shown())
			if ("Tb".equals(n.tickerText.toString())) n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("xb", shadowOf(app).getNextStartedActivity().getStringExtra("notificationMessage"));
	}

	@Test
	public void launchInfoReadsTheTap() throws Exception
	{
		// Before any tap the bridge reports false and null.
		assertFalse(bridge.isLaunchedFromNotification());
		assertNull(bridge.getLaunchNotificationMessage());
		tap();
		assertTrue(bridge.isLaunchedFromNotification());
		assertEquals("msg", bridge.getLaunchNotificationMessage());
	}

	@Test
	public void cancelOneRemovesOnlyItsAlarmAndRecord()
	{
		scheduleOneShotAndRepeating();
		// An unknown id must leave both alarms in place.
		bridge.cancelNotification("unknown");
		assertEquals(2, alarms().getScheduledAlarms().size());
		bridge.cancelNotification("a");
		assertNull(alarm("a"));
		assertNull(record("a"));
		assertNotNull(alarm("b"));
		assertNotNull(record("b"));
	}

	@Test
	public void cancelAllLeavesNothing()
	{
		scheduleOneShotAndRepeating();
		bridge.cancelAllNotifications();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertTrue(new LocalNotificationPref(app).getAllPersistedNotifications().isEmpty());
	}

	@Test
	public void clearRemovesShownButKeepsAlarmsAndRecords() throws Exception
	{
		scheduleOneShotAndRepeating();
		fire("b");
		// Clearing removes only shown notifications; both alarms and both records remain.
		bridge.clearAllNotifications();
		assertTrue(shown().isEmpty());
		assertEquals(2, alarms().getScheduledAlarms().size());
		assertEquals(2, new LocalNotificationPref(app).getAllPersistedNotifications().size());
	}
}
