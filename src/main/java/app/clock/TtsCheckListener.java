package app.clock;

import android.widget.CompoundButton;

/**
 * The check boxes of the time-to-speech screen; they change only the setting, not the drawn
 * clock. Kinds: 0 speak on double tap, 1 speak at high volume.
 */
public class TtsCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final ClockActivity activity;
	public final int kind;

	public TtsCheckListener(ClockActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (kind == 0)
			activity.clockView.params.ttsDoubleTap = isChecked;
		else
			activity.clockView.params.ttsHighVolume = isChecked;
	}
}
