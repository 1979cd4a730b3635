package app.clock;

import android.view.GestureDetector;

/**
 * The gesture detector's base listener for the floating clock (kind 1): single gestures are left
 * to the drag in TouchListener, so every one is declined; double taps go to DoubleTapListener.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	public GestureListener(int kind, Object owner) {
	}
}
