/*
 * Screen for scaling the clock and centring its offsets. A seek bar maps to the clock size through
 * a fixed offset, two buttons zero dx or dy, and OK writes size, dx and dy to the default
 * preferences before closing. Each change is wrapped in captureBackground and hideAnimation from
 * ClockActivity.
 */
package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.WidgetUtils;

public class SetAlignSize extends ClockActivity implements SeekBar.OnSeekBarChangeListener {
	public SeekBar seekBar;
	/**
	 * Difference between the stored size and the seek bar's progress, chosen so that a full bar
	 * equals size 100.
	 */
	public int sizeOffset;
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		captureBackground();
		// Reads the field rather than the parameter; both refer to the same bar, since this
		// activity only listens to one.
		clockView.params.size = sizeOffset + this.seekBar.getProgress();
		hideAnimation();
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, and the layout is set before
		// super.onCreate, which runs before clockView is read below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_align_size);
		super.onCreate(savedInstanceState);

		seekBar = findViewById(R.id.seekBarSize);
		// Example: a bar with maximum 80 gives an offset of 20, so progress 0 to 80 maps to sizes
		// 20 to 100.
		sizeOffset = 100 - seekBar.getMax();

		seekBar.setOnSeekBarChangeListener(this);
		// Setting progress after the listener is attached triggers onProgressChanged, which writes
		// the same size back.
		seekBar.setProgress(clockView.params.size - sizeOffset);
		
		WidgetUtils.showHint(this, "align_hint");
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_horizontal:
			captureBackground();
			clockView.params.dx = 0;
			hideAnimation();
			break;
		case R.id.center_vertical:
			captureBackground();
			clockView.params.dy = 0;
			hideAnimation();
			break;
		// Writes the size from the bar and the current offsets; nothing is saved if the screen is
		// left without OK.
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putInt("size", sizeOffset + seekBar.getProgress());
				editor.putInt("dx", clockView.params.dx);
				editor.putInt("dy", clockView.params.dy);
			editor.apply();

			AdBannerHelper.refresh(this);
			finish();
			break;
		}
	}
}
