package app.clock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CompoundButton;

import style_7.militaryclock_7.R;
import style_7.militaryclock_7.ServiceTopmost;
import style_7.militaryclock_7.SetTopmost;

/**
 * Kinds: 0 second hand and 1 alarm app on the widget config screen (kept until OK), 2 the on
 * switch of the floating clock screen (saved at once).
 */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final Activity activity;
	public final int kind;

	public CheckChangeListener(Activity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (kind) {
		case 0: {
			ClockActivity a = (ClockActivity) activity;
			a.captureBackground();
			a.clockView.params.showSecondHand = isChecked;
			a.hideAnimation();
			break;
		}
		case 1:
			((ClockActivity) activity).clockView.params.openInbuiltAlarmApp = isChecked;
			break;
		case 2: {
			SetTopmost a = (SetTopmost) activity;
			a.sizeSeekBar.setEnabled(isChecked);
			a.findViewById(R.id.tv_size).setEnabled(isChecked);
			PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("topmost_on", isChecked).apply();
			// Without the overlay permission the system screen to grant it is shown first;
			// startIfEnabled would otherwise switch the setting off again.
			if (isChecked && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !Settings.canDrawOverlays(a))
				a.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + a.getPackageName())));
			else
				ServiceTopmost.startIfEnabled(a);
			break;
		}
		}
	}
}
