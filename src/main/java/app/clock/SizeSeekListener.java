package app.clock;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import style_7.militaryclock_7.SetTopmost;

/**
 * The size bar of the floating clock screen: progress 0..208 is a size of 48..256 dp, saved at
 * once so a running floating clock resizes while the bar moves.
 */
public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final SetTopmost activity;

	public SizeSeekListener(SetTopmost activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("topmost_size", progress + 48).apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
