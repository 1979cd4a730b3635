/*
 * Screen for choosing the hand colour and the background colour. Each button opens a colour picker
 * dialog whose request code is the button's own id; onColorPicked uses that id both to choose
 * which colour to change and which button to tint. OK writes both colours to the default
 * preferences, asks widgets to update and closes.
 */
package style_7.militaryclock_7;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.ColorPickerDialog;
import app.clock.ColorPickerHost;
import app.clock.WidgetUtils;

@SuppressWarnings("deprecation")
public class SetColor extends ClockActivity implements ColorPickerHost {
	/**
	 * Tints each compound drawable of the button with the colour forced opaque: 0x00336699 becomes
	 * 0xff336699, so a picked transparent colour still shows.
	 */
	public final void tintButton(int resId, int color) {
		Button lButton = ((Button) findViewById(resId));
		for (Drawable drawable : lButton.getCompoundDrawablesRelative()) {
			if (drawable != null)
				drawable.setColorFilter(new PorterDuffColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_IN));
		}
	}
	/**
	 * The request code travels in the dialog's arguments and comes back in onColorPicked.
	 */
	public final void showColorPicker(int requestCode, int color, String sTitle) {
		ColorPickerDialog cpDialog = new ColorPickerDialog();
		Bundle args = new Bundle();
		args.putString("title", sTitle);
		args.putInt("color", color);
		args.putInt("request_code", requestCode);
		cpDialog.setArguments(args);
		cpDialog.show(getFragmentManager(), "color");
	}
	@Override
	public final void onColorPicked(int requestCode, int color) {
		// The background view fades over 750 ms, starting from the colour stored before this line
		// overwrites it; the hand colour changes at once.
		if (requestCode == R.id.color_back) {
			// The background colour fades from the old colour to the picked one.
			ObjectAnimator colorFade = ObjectAnimator.ofArgb(findViewById(R.id.iv_back), "backgroundColor", clockView.params.backColor, color);
			clockView.params.backColor = color;
			colorFade.setDuration(750);
			colorFade.start();
		} else {
			captureBackground();
			clockView.params.handColor = color;
			hideAnimation();
		}
		// Works because every request code passed to showColorPicker is the id of a Button.
		tintButton(requestCode, color);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_color);
		super.onCreate(savedInstanceState);
		tintButton(R.id.color_2, clockView.params.handColor);
		tintButton(R.id.color_back, clockView.params.backColor);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_2:
			showColorPicker(v.getId(), clockView.params.handColor, "2");
			break;
		case R.id.color_back:
			showColorPicker(v.getId(), clockView.params.backColor, getString(R.string.color_back));
			break;
		// Only OK saves; leaving the screen otherwise keeps the picked colours out of preferences.
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			editor.putInt("color_2", clockView.params.handColor);
			editor.putInt("color_back", clockView.params.backColor);
			editor.apply();
			
			WidgetUtils.sendUpdate(this, 0);
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
	}
}
