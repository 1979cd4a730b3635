package app.clock;

import android.view.GestureDetector;
import android.view.MotionEvent;

import lib.shared.app.common.util.speech.SpeechState;

import style_7.militaryclock_7.ServiceTopmost;

/**
 * Kind 1, the floating clock: a double tap speaks the time when double-tap speech is on.
 */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
	public final ServiceTopmost service;

	public DoubleTapListener(int kind, ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (service.clockView.params.ttsDoubleTap)
			SpeechState.speak(service.getApplicationContext());
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
