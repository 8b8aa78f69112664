/*
 * Stores each notification as a JSON array string under its id in a private SharedPreferences
 * file. It reads records back into LocalNotification objects by the array layout that
 * persistNotification writes.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stored records, one a key (the id) in the application's SharedPreferences.
 */
public class LocalNotificationPref
{
	private final SharedPreferences prefs;

	public LocalNotificationPref(Context ctx)
	{
		this.prefs = ctx.getApplicationContext().getSharedPreferences("LocalNotificationPref", Context.MODE_PRIVATE);
	}

	public void persistNotification(LocalNotification noti)
	{
		// For example, title "T", text "x", 60000 ms and NO are stored as ["T","x",60000,"NO"].
		// getNotification reads by index, so changing this order breaks records already stored.
		JSONArray a = new JSONArray().put(noti.title).put(noti.text).put(noti.fireDate_utc.getTime()).put(noti.repeatInterval.name());
		// A record under the same id is overwritten; commit writes at once and its result is
		// ignored.
		this.prefs.edit().putString(noti.id, a.toString()).commit();
	}

	public void unpersistNotification(String notificationId)
	{
		this.prefs.edit().remove(notificationId).commit();
	}

	public LocalNotification getNotification(String notificationId)
	{
		String s = this.prefs.getString(notificationId, null);
		if (s == null) return null;
		try
		{
			JSONArray a = new JSONArray(s);
			LocalNotification noti = new LocalNotification();
			noti.id = notificationId;
			// isNull brings a stored null back as null rather than the text "null".
			noti.title = a.isNull(0) ? null : a.getString(0);
			noti.text = a.isNull(1) ? null : a.getString(1);
			noti.fireDate_utc = new Date(a.getLong(2));
			// An unknown name throws IllegalArgumentException, which the catch below does not
			// take.
			noti.repeatInterval = LocalNotification.CalendarUnit.valueOf(a.getString(3));
			return noti;
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public List<LocalNotification> getAllPersistedNotifications()
	{
		List<LocalNotification> all = new ArrayList<LocalNotification>();
		// Every key in this file is read as a notification id, so the file must hold only these
		// records.
		for (String id : this.prefs.getAll().keySet())
		{
			all.add(this.getNotification(id));
		}
		return all;
	}
}
