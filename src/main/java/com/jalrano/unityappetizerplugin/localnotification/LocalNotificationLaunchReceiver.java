/*
 * Runs when a posted notification is tapped. It builds an intent for Unity's native activity,
 * marked fromNotification and carrying the notification's message, and stores it as the current
 * activity's intent so the manager's launch queries can read it. It then starts the activity in a
 * new task.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationLaunchReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			Class<?> clsNativeActivity = Class.forName("com.unity3d.player.UnityPlayerNativeActivity");
			Intent launch = new Intent(context, clsNativeActivity);
			launch.putExtra("fromNotification", true);
			launch.putExtra("notificationMessage", intent.getStringExtra("notificationMessage"));
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(UnityPlayer.currentActivity != null)
				UnityPlayer.currentActivity.setIntent(launch);
			context.startActivity(launch);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
