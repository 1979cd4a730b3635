/*
 * Shows a full-screen clock preview where a seek bar resizes the clock and two buttons re-center
 * it on one axis; each change updates the shared clockView.params and replays the preview
 * animation. The OK button writes size, dx and dy to default shared preferences, refreshes the ad
 * banner and closes the screen.
 */
package style_7.color_analog_clock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.clock.ClockActivity;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import style_7.militaryclock_7.R;

public class SetAlignSize extends ClockActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Seek bar position is an offset from the stored size, not the size itself; delta converts
	 * between the two.
	 */
	public SeekBar sb;
	public int delta;
	/**
	 * Only OK returns early, because it leaves the screen; the centering buttons fall through to
	 * hideAnimation so the preview animates to its new position, and unknown ids return without
	 * touching the preview.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putInt("size", sb.getProgress() + delta);
			editor.putInt("dx", clockView.params.dx);
			editor.putInt("dy", clockView.params.dy);
			
			editor.apply();
			AdBannerHelper.refresh(this);
			finish();
			return;
		}
		case R.id.center_horizontal:
			captureBackground();
			clockView.params.dx = 0;
			break;
		case R.id.center_vertical:
			captureBackground();
			clockView.params.dy = 0;
			break;
		default:
			return;
		}
		hideAnimation();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The size is read back from sb rather than from progress, with the same delta offset that
	 * onCreate and OK use.
	 */
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		captureBackground();
		clockView.params.size = sb.getProgress() + delta;
		hideAnimation();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so the title bar is removed before
		// the layout is attached.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_align_size);
		super.onCreate(savedInstanceState);
		sb = (SeekBar)findViewById(R.id.seekBarSize);
        // Shifts the bar's range so its top always maps to size 100; for example, a max of 70
        // gives delta 30, so progress 0..70 means size 30..100.
        delta = 100 - sb.getMax();
        sb.setOnSeekBarChangeListener(this);
        // The listener is attached first, so this initial position can already reach
        // onProgressChanged.
        sb.setProgress(clockView.params.size - delta);

        WidgetUtils.showHint(this, "align_hint");
	}
	
}
