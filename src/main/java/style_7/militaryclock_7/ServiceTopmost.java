/*
 * Runs a clock as a draggable window drawn over other apps, kept alive as a started service.
 * startIfEnabled starts or stops it from the "topmost_on" preference and the overlay permission.
 * onCreate posts the foreground notification where required, sizes and places the window from
 * ClockSettings, adds the clock view, registers time and screen broadcasts and touch and gesture
 * handlers, then posts the first tick to the handler. Preference changes either resize the window
 * or reload the clock's look. onDestroy undoes each registration and saves the window position.
 */
package style_7.militaryclock_7;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.WindowManager;

import compat.WidgetPinner;

import task.DelayedTask;

import app.clock.ClockSettings;
import app.clock.ClockFace;
import app.clock.DoubleTapListener;
import app.clock.GestureListener;
import app.clock.WidgetUpdateReceiver;

import l.TouchListener;

public class ServiceTopmost extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Static flag set in onCreate and cleared in onDestroy; startIfEnabled reads it so a running
	 * service is not started twice.
	 */
	public static boolean isRunning=false;
	public WindowManager windowManager;
	public ViewClock clockView;
	public GestureDetector gestureDetector;
	public WindowManager.LayoutParams layoutParams;
	public int screenHeight, screenWidth, lastX, lastY;
	public Notification.Builder notificationBuilder;
	/**
	 * Single entry point for callers: it starts the service, stops it, or clears "topmost_on" when
	 * the overlay cannot be shown.
	 */
	public static void startIfEnabled(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("topmost_on", false)) {
			if (!isRunning) {
				// From Android 6 on, drawing over other apps needs a permission the user grants in
				// settings; without it the preference is turned off instead of starting a service
				// that could not add its window.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(context)) {
					PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("topmost_on", false).apply();
				}
				else {
					Intent intent = new Intent(context, ServiceTopmost.class);
					// From Android 8 on, the service is started through the foreground-start
					// helper, matching the startForeground call in onCreate.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
						WidgetPinner.startForegroundCompat(context, intent);
					else
						context.startService(intent);
				}
			}
		}
		else
			context.stopService(new Intent(context, ServiceTopmost.class));
	}
	@Override
	public final IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
	/**
	 * Keeps the window inside the screen: first no negative coordinate, then no overhang. Example:
	 * screen width 1080, window width 200, x 950 gives min(880, 950) = 880. If the window is wider
	 * than the screen, the min applied last leaves x negative.
	 */
	public final void clampToScreen() {
		layoutParams.x = Math.max(0, layoutParams.x);
		layoutParams.y = Math.max(0, layoutParams.y);
		layoutParams.x = Math.min(screenWidth - layoutParams.width, layoutParams.x);
		layoutParams.y = Math.min(screenHeight - layoutParams.height, layoutParams.y);
	}
	public final Handler handler = new Handler();
	public final WidgetUpdateReceiver timeChangeReceiver = new WidgetUpdateReceiver(this, 1);
	/**
	 * The repeating task posted to the handler at the end of onCreate and removed in onDestroy.
	 */
	public final DelayedTask tickRunnable = new DelayedTask(16, this);
	@Override
	public final void onCreate() {
        super.onCreate();
		isRunning=true;
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = WidgetPinner.createChannel(getString(R.string.topmost_clock));
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			notificationBuilder = WidgetPinner.createBuilder(this);
		} else
			notificationBuilder = new Notification.Builder(this);

		notificationBuilder
			.setContentText(getString(R.string.topmost_clock));

		// The notification is only built into a foreground start on Android 8 and later; on
		// Android 14 and later the call also declares the special-use service type.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			Notification notification = notificationBuilder.build();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
				startForeground(5, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            else
            	startForeground(5, notification);
		}
        // Android 8 and later require TYPE_APPLICATION_OVERLAY for overlay windows; older releases
        // use TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        else
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Screen size is read once here; clampToScreen uses these values even after the screen
		// rotates.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		ClockSettings settings = new ClockSettings();
		settings.loadSettings(this, false);

		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = settings.posX;
		layoutParams.y = settings.posY;
		// Converts the stored size from dp to pixels, e.g. 64 dp at a density of 2.0 gives 128 px;
		// the window is square.
		int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, settings.sizeDp, getResources().getDisplayMetrics()));
		layoutParams.width = size;
		layoutParams.height = size;
		// A stored x of -1 places the window against the right edge.
		if (layoutParams.x == -1)
			layoutParams.x = screenWidth - size;
		clampToScreen();

		clockView = new ViewClock(ServiceTopmost.this);
		clockView.params = new ClockSettings();
		clockView.renderer = new ClockFace();
		clockView.params.loadSettings(this, clockView.alignMode);

		// Size is set to 100 after loading, overriding the loaded value for the overlay view.
		clockView.params.size = 100;
		windowManager.addView(clockView, layoutParams);
		clockView.setOnTouchListener(new TouchListener(1, this));
		IntentFilter filt = new IntentFilter();
	    filt.addAction(Intent.ACTION_SCREEN_ON);
	    filt.addAction(Intent.ACTION_SCREEN_OFF);
	    filt.addAction(Intent.ACTION_TIME_CHANGED);
		filt.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filt.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
			WidgetPinner.registerReceiverCompat(this, timeChangeReceiver, filt);
		else
			registerReceiver(timeChangeReceiver, filt);
		gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener(1, this));
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener(1, this));

		// Starts the tick loop; without this post the view would not be driven by the DelayedTask.
		handler.post(tickRunnable);
	}
	@Override
	public final void onDestroy() {
        super.onDestroy();
		isRunning=false;
		// Each registration made in onCreate is undone here, so the service can be created again
		// later without duplicate listeners.
		unregisterReceiver(timeChangeReceiver);
		handler.removeCallbacks(tickRunnable);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		pref.unregisterOnSharedPreferenceChangeListener(this);
		// The window's last position is saved so the next onCreate can restore it after a drag.
		pref.edit().putInt("topmost_x", layoutParams.x).putInt("topmost_y", layoutParams.y).apply();
		if ((null != windowManager)&&(clockView!=null))
			windowManager.removeView(clockView);
	}
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
		// A size change only resizes the window; any other key reloads all clock settings into the
		// view.
		if (s.equals("topmost_size")) {
			// 64 dp is the fallback when the key has no stored value.
			int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sharedPreferences.getInt("topmost_size", 64), getResources().getDisplayMetrics()));
			layoutParams.width = size;
			layoutParams.height = size;
			clampToScreen();
			windowManager.updateViewLayout(clockView, layoutParams);
		}
		else {
			clockView.params.loadSettings(this, false);
			clockView.params.size = 100;
			// Resetting lastMinute to -1 makes the renderer treat the next frame as a new minute,
			// so the reloaded settings show at once instead of at the next minute.
			clockView.renderer.lastMinute = -1;
			clockView.invalidate();
		}
	}
}
