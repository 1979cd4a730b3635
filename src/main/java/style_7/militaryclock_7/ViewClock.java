/*
 * Shows a clock as a custom view and, in align mode, lets a drag move the clock inside the view.
 * The constructor loads settings, onSizeChanged sizes the renderer's bitmaps to the view, and
 * onDraw repaints the face bitmap only when the minute changes, then draws a chosen bitmap
 * centered. Touches in align mode write dx and dy into the shared settings and request a redraw.
 */
package style_7.militaryclock_7;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.clock.ClockFace;
import app.clock.ClockSettings;

import java.util.Calendar;

public class ViewClock extends View {

    public ClockSettings params;
    public ClockFace renderer;
    /**
     * Set only from the view's tag; it turns touch handling into offset adjustment.
     */
    public boolean alignMode;

    @Override
    final public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Context context = getContext();
        final Calendar calendar = Calendar.getInstance();
        // Re-render the clock face only when the minute has changed
        if (calendar.get(Calendar.MINUTE) != renderer.lastMinute) {
            renderer.lastMinute = calendar.get(Calendar.MINUTE);
            renderer.drawFace(context, renderer.faceBitmap, params, false);
        }
        renderer.drawCenteredBitmap(canvas, params, renderer.selectBitmap(params));
    }

    public ViewClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        params = new ClockSettings();
        renderer = new ClockFace();

        // The tag comes from the layout attributes, and alignMode must be set before loadSettings,
        // which receives it.
        final String tag = (String) getTag();
        if (tag != null && tag.equals("align_mode")) {
            alignMode = true;
        }

        params.loadSettings(context, alignMode);
    }

    @Override
    final public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.ensureBitmaps(w, h);
    }

    @Override
    final public boolean onTouchEvent(MotionEvent event) {
        if (alignMode) {

            final int x = (int) event.getX();
            final int y = (int) event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // Maps the distance from the centre to a percentage of the free margin. For
                // example, with width 400 and face 200 the divisor is 100, so a touch at 350 gives
                // 150, which is clamped to 100.
                params.dx = (x - getWidth() / 2) * 100 / ((getWidth() - params.getFaceSize(renderer.faceBitmap)) / 2);
                params.dx = Math.max(-100, Math.min(100, params.dx));

                // Same mapping vertically; getFaceSize leaves at least two pixels free, so neither
                // divisor is below 1.
                params.dy = (y - getHeight() / 2) * 100 / ((getHeight() - params.getFaceSize(renderer.faceBitmap)) / 2);
                params.dy = Math.max(-100, Math.min(100, params.dy));

                invalidate();
            }

        } else {
            return super.onTouchEvent(event);
        }
        // Every event in align mode is consumed, including ones that change nothing.
        return true;
    }

    public ViewClock(Context context) {
        super(context);
    }

}
