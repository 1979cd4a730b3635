package app.clock;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import style_7.militaryclock_7.ActivityWidgetConfig;
import style_7.militaryclock_7.Main;
import style_7.militaryclock_7.ServiceTopmost;

/**
 * Kinds: 0 Main's pin callback (ACTION_SET_WIDGET opens the config screen for the new widget),
 * 1 the floating clock's screen, time and configuration events.
 */
public class WidgetUpdateReceiver extends BroadcastReceiver {
	public final Object owner;
	public final int kind;

	public WidgetUpdateReceiver(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (kind == 0) {
			Main main = (Main) owner;
			main.startActivity(new Intent(main, ActivityWidgetConfig.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)));
			return;
		}
		ServiceTopmost service = (ServiceTopmost) owner;
		switch (intent.getAction()) {
		case Intent.ACTION_SCREEN_OFF:
			// No ticking while the screen is off.
			service.handler.removeCallbacks(service.tickRunnable);
			break;
		case Intent.ACTION_SCREEN_ON:
			service.handler.removeCallbacks(service.tickRunnable);
			service.handler.post(service.tickRunnable);
			break;
		case Intent.ACTION_CONFIGURATION_CHANGED:
			// A rotation swaps the screen size; the window is kept on the screen.
			service.screenHeight = service.windowManager.getDefaultDisplay().getHeight();
			service.screenWidth = service.windowManager.getDefaultDisplay().getWidth();
			service.clampToScreen();
			service.windowManager.updateViewLayout(service.clockView, service.layoutParams);
			break;
		default:
			// Time or time zone changed: the face is redrawn at once. Its formats keep the zone
			// they were made in, so a zone change draws with a new face of the view's size.
			if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
				service.clockView.renderer = new ClockFace();
				service.clockView.renderer.ensureBitmaps(service.clockView.getWidth(), service.clockView.getHeight());
			}
			service.clockView.renderer.lastMinute = -1;
			service.clockView.invalidate();
			break;
		}
	}
}
