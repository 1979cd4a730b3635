package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Calls of newer Android versions; callers check the version first.
 */
public final class WidgetPinner {
	public static final String CHANNEL_ID = "topmost";

	/**
	 * Android 8: asks the launcher to add the provider's widget; it sends callback once it is added.
	 */
	public static void requestPinWidget(AppWidgetManager manager, ComponentName provider, PendingIntent callback) {
		manager.requestPinAppWidget(provider, null, callback);
	}

	/**
	 * Android 13: the receivers here get only this app's own broadcasts (such as the widget pin
	 * callback, a PendingIntent of this app) and system broadcasts, so none is exported.
	 */
	public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Android 8: starts a service that must call startForeground soon.
	 */
	public static void startForegroundCompat(Context context, Intent intent) {
		context.startForegroundService(intent);
	}

	/**
	 * Android 8: the quiet channel of the floating clock's notification.
	 */
	public static NotificationChannel createChannel(String name) {
		return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
	}

	/**
	 * Android 8: a notification on that channel, with the app's icon.
	 */
	public static Notification.Builder createBuilder(Context context) {
		return new Notification.Builder(context, CHANNEL_ID)
			.setSmallIcon(context.getApplicationInfo().icon);
	}
}
