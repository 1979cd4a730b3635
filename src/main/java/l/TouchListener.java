package l;

import android.view.MotionEvent;
import android.view.View;

import style_7.militaryclock_7.ServiceTopmost;

/**
 * Kind 1, the floating clock: touches feed its gesture detector, and a drag moves the window,
 * kept on the screen.
 */
public class TouchListener implements View.OnTouchListener {
	public final ServiceTopmost service;

	public TouchListener(int kind, ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		service.gestureDetector.onTouchEvent(event);
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			service.layoutParams.x += x - service.lastX;
			service.layoutParams.y += y - service.lastY;
			service.clampToScreen();
			service.windowManager.updateViewLayout(service.clockView, service.layoutParams);
		}
		service.lastX = x;
		service.lastY = y;
		return true;
	}
}
