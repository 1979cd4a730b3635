/*
 * Draws the clock from a cached face bitmap and, when its tag is "align_mode", lets touches move
 * the clock. Settings load in the constructor, bitmaps are sized in onSizeChanged, and onDraw
 * redraws the face only when the minute changes. In align mode a press or drag sets dx and dy as
 * percentages of the free space around the face.
 */
package style_7.color_analog_clock_7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import app.clock.ClockFace;
import app.clock.ClockSettings;

public class ViewClock extends View {

	public ClockSettings clockSettings = new ClockSettings();
	public ClockFace clockFace = new ClockFace();
	public boolean alignMode = false;

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The face bitmap is resized here, before drawing, so it matches the new view size.
		clockFace.ensureBitmaps(w, h);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (alignMode) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			if ((event.getAction() == MotionEvent.ACTION_DOWN)
					|| (event.getAction() == MotionEvent.ACTION_MOVE)) {
				// Free space on one side of the face; the offset from the view center becomes a
				// percentage of it. For example, width 1000 and face 600 give 200, and a touch at
				// x 650 gives dx 100*150/200 = 75.
				int extra_pixels = (getWidth() - clockSettings.getFaceSize(clockFace.faceBitmap)) / 2;
				int delta_x = x - getWidth() / 2;
				clockSettings.dx = 100 * delta_x / extra_pixels;
				// Limited to -100..100, so a touch at x 900 in that example, which gives 200, is
				// stored as 100.
				clockSettings.dx = Math.max(-100, Math.min(100, clockSettings.dx));
				extra_pixels = (getHeight() - clockSettings.getFaceSize(clockFace.faceBitmap)) / 2;
				int delta_y = y - getHeight() / 2;
				clockSettings.dy = 100 * delta_y / extra_pixels;
				clockSettings.dy = Math.max(-100, Math.min(100, clockSettings.dy));
				invalidate();
			}
			// In align mode every event is consumed, so move events keep arriving during a drag.
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Calendar now = Calendar.getInstance();
		// Re-render the cached face only when the minute changes
		if (now.get(Calendar.MINUTE) != clockFace.lastMinute) {
			clockFace.lastMinute = now.get(Calendar.MINUTE);
			clockFace.drawFace(getContext(), clockFace.faceBitmap, clockSettings, false);
		}
		clockFace.drawCenteredBitmap(
			canvas,
			clockSettings,
			clockFace.selectBitmap(clockSettings)
		);
	}
	
	public ViewClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		String mode = (String)getTag();
		if ((mode != null) && (mode.equals("align_mode"))) alignMode = true;
		// The tag is read before settings load, so alignMode is already set when loadSettings
		// receives it.
		clockSettings.loadSettings(context, alignMode);
	}
	
}
