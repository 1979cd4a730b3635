package lib.shared.app.common.util.graphics;

import android.graphics.Color;

public final class ColorTools {
	/**
	 * The colour with each channel halved and full alpha, the same darker colour ClockFace uses
	 * for the dial's gradient.
	 */
	public static int dateColor(int color) {
		return Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2);
	}
}
