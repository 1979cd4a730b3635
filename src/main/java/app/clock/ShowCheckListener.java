package app.clock;

import android.widget.CompoundButton;

import style_7.militaryclock_7.R;

/**
 * The check boxes of the show screen: each changes one flag of the preview clock, cross-faded by
 * captureBackground and hideAnimation. Kinds: 0 second hand, 1 date, 2 black date colour,
 * 3 digital clock, 4 battery charge.
 */
public class ShowCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final ClockActivity activity;
	public final int kind;

	public ShowCheckListener(ClockActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ClockSettings params = activity.clockView.params;
		activity.captureBackground();
		switch (kind) {
		case 0:
			params.showSecondHand = isChecked;
			break;
		case 1:
			params.showDate = isChecked;
			// The black date colour option is usable only while the date is shown.
			activity.findViewById(R.id.show_black_color_for_date).setEnabled(isChecked);
			break;
		case 2:
			params.blackDateColor = isChecked;
			break;
		case 3:
			params.showDigitalClock = isChecked;
			break;
		case 4:
			params.showBattery = isChecked;
			break;
		}
		activity.hideAnimation();
	}
}
