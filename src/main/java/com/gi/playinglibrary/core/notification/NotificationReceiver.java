package com.gi.playinglibrary.core.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.data.Config;
import com.gi.playinglibrary.core.data.LocalNotification;
import com.gi.playinglibrary.core.manager.ConfigManager;

/**
 * Receives the reminder alarm that PlayingActivity.activateAlarmManager sets and shows the config's
 * notification, which opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final int NOTIFICATION_ID = 100;
	private static final String CHANNEL_ID = "fc_reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The alarm may come in a new process, before any config is loaded: then the app's own texts
		String ticker = context.getString(R.string.fc_notification_ticker);
		String title = context.getString(R.string.app_name);
		String text = context.getString(R.string.fc_notification_text);
		Config config = ConfigManager.sharedConfigManager().getConfig();
		LocalNotification notification = config != null ? config.getLocalNotification() : null;
		if (notification != null) {
			ticker = notification.getTicker();
			title = notification.getTitle();
			text = notification.getText();
		}

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent open = PendingIntent.getActivity(context, 0, launch,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.fc_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.fc_notification_icon)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
