package app.clock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import java.util.Calendar;

import lib.shared.app.common.util.speech.SpeechState;
import style_7.militaryclock_7.R;
import style_7.militaryclock_7.ViewClock;

/**
 * Base of every screen that shows the clock. Subclasses set their layout, holding a ViewClock with
 * id clock, before calling onCreate here.
 */
public class ClockActivity extends ComponentActivity {
	public ViewClock clockView;
	/**
	 * Set by the full screen: a fling anywhere closes the activity.
	 */
	public boolean swipeToExit;
	public GestureDetector gestureDetector;
	/**
	 * The clock as it looked before a setting changed, drawn over it until hideAnimation fades it.
	 */
	public BitmapDrawable snapshot;
	public final Handler handler = new Handler();
	/**
	 * Redraws the clock just after each whole second while the activity is shown, and speaks the
	 * time when the interval is due.
	 */
	public final Runnable tickRunnable = new Runnable() {
		public void run() {
			clockView.invalidate();
			SpeechState.speakIfDue(ClockActivity.this, clockView.params);
			handler.postDelayed(this, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clockView = findViewById(R.id.clock);
		loadBackground();
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				finish();
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeToExit && gestureDetector.onTouchEvent(event))
			return true;
		return super.onTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings may have changed on another screen, so the face is drawn afresh.
		clockView.renderer.lastMinute = -1;
		handler.post(tickRunnable);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(tickRunnable);
		super.onPause();
	}

	/**
	 * Shows the background colour and the saved image in iv_back, or the colour as the window's
	 * background on layouts without iv_back.
	 */
	public void loadBackground() {
		ImageView background = findViewById(R.id.iv_back);
		if (background != null) {
			background.setBackgroundColor(clockView.params.backColor);
			background.setImageBitmap(WidgetUtils.loadBitmap(this, null));
		} else
			getWindow().setBackgroundDrawable(new ColorDrawable(clockView.params.backColor));
	}

	/**
	 * Keeps a picture of the clock over it, so that a setting changed after this shows only when
	 * hideAnimation fades the picture out.
	 */
	public void captureBackground() {
		int width = clockView.getWidth();
		int height = clockView.getHeight();
		// Before the first layout there is nothing to show yet.
		if (width == 0 || height == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The picture includes a picture still fading, which it replaces.
		clockView.draw(new Canvas(bitmap));
		clockView.getOverlay().clear();
		snapshot = new BitmapDrawable(getResources(), bitmap);
		snapshot.setBounds(0, 0, width, height);
		clockView.getOverlay().add(snapshot);
	}

	/**
	 * Draws the clock with the changed settings and fades out the picture taken by
	 * captureBackground.
	 */
	public void hideAnimation() {
		clockView.renderer.lastMinute = -1;
		clockView.invalidate();
		if (snapshot == null)
			return;
		final BitmapDrawable fading = snapshot;
		snapshot = null;
		ObjectAnimator fade = ObjectAnimator.ofInt(fading, "alpha", 255, 0);
		fade.setDuration(750);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				clockView.getOverlay().remove(fading);
			}
		});
		fade.start();
	}

	public void updateKeepScreenOn() {
		if (clockView.params.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
