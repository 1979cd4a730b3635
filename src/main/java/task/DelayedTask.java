package task;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;

import java.util.Calendar;

import lib.shared.app.common.util.speech.SpeechState;
import style_7.militaryclock_7.ApplicationMy;
import style_7.militaryclock_7.DreamServiceMy;
import style_7.militaryclock_7.ServiceTopmost;
import style_7.militaryclock_7.ViewClock;

/**
 * 14: ApplicationMy, on its own thread, learns whether the launcher can pin widgets. 15: the
 * screen saver's clock, 16: the floating clock, each redrawn just after every whole second while
 * the owner keeps this posted; both also speak the time when the interval is due.
 */
public final class DelayedTask implements Runnable {
	public final int kind;
	public final Object owner;

	public DelayedTask(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewClock clockView;
		Handler handler;
		switch (kind) {
		case 14:
			ApplicationMy.canPinWidget = AppWidgetManager.getInstance((ApplicationMy) owner).isRequestPinAppWidgetSupported();
			return;
		case 15: {
			DreamServiceMy dream = (DreamServiceMy) owner;
			clockView = dream.clockView;
			handler = dream.handler;
			break;
		}
		default: {
			ServiceTopmost service = (ServiceTopmost) owner;
			clockView = service.clockView;
			handler = service.handler;
			break;
		}
		}
		SpeechState.speakIfDue((Context) owner, clockView.params);
		Calendar now = Calendar.getInstance();
		// lastSecond holds the second last drawn; -1 makes the next tick draw.
		int second = now.get(Calendar.SECOND);
		if (second != clockView.renderer.lastSecond) {
			clockView.renderer.lastSecond = second;
			clockView.invalidate();
		}
		handler.postDelayed(this, 1000 - now.get(Calendar.MILLISECOND));
	}
}
