/*
 * Posts one system notification for a fired alarm. Tapping it sends a one-shot broadcast to
 * LocalNotificationLaunchReceiver carrying the description as the launch message.
 */
package com.jalrano.unityappetizerplugin.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

public class NotificationUtil 
{
	public static void ShowNotification(Context ctx, String notificationId, String title, String description)
	{
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent launchIntent = new Intent(ctx,LocalNotificationLaunchReceiver.class);
		launchIntent.putExtra("notificationMessage", description); 
		// The data URI gives each notification id its own tap action, carrying its latest message.
		launchIntent.setData(Uri.fromParts("localnotification", notificationId, null));
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent with this
		// description, and FLAG_ONE_SHOT lets the tap fire it only once.
		PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		
		int notificationIcon = getNotificationIcon(ctx);
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);
		notificationBuilder.setSmallIcon(notificationIcon);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(description);
		notificationBuilder.setTicker(title);
		notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		
		notificationBuilder.setVibrate(null);
		
		notificationBuilder.setContentIntent(contentIntent);
		notificationBuilder.setAutoCancel(true);
		
		// The notification is tagged by its id with a fixed numeric id of 0, so posting the same
		// id again replaces the earlier notification instead of adding another.
		notificationManager.notify(notificationId, 0, notificationBuilder.build());
	}
	
	private static int getNotificationIcon(Context ctx)
	{
		// From Lollipop on, a separate status-bar drawable is looked up by name instead of
		// app_icon. getIdentifier returns 0 when no drawable has that name.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		        ? ctx.getResources().getIdentifier("ic_stat_onesignal_default", "drawable", ctx.getPackageName())
		        : ctx.getResources().getIdentifier("app_icon", "drawable", ctx.getPackageName());
	}
}
