/*
 * Edits the clock's hand and background colors through two color-picker dialogs, showing the
 * current choices as tints on the matching buttons. A picked color goes straight into
 * clockView.params and changes the preview; cancelling a dialog leaves it unchanged. OK saves both
 * colors to default shared preferences, asks WidgetUtils to update widgets, refreshes the ad
 * banner and finishes.
 */
package style_7.color_analog_clock_7;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.clock.ClockActivity;
import app.clock.ColorPickerDialog;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import style_7.militaryclock_7.R;

public class SetColor extends ClockActivity {
	
	/**
	 * Recolors every compound drawable of the button; SRC_IN keeps each drawable's shape and
	 * replaces its pixels with the color.
	 */
	public void tintButton(int idb, int c) {
		Button button = (Button) findViewById(idb);
		for(Drawable drawable : button.getCompoundDrawables()) {
		    if(drawable != null) {
		        // Alpha is forced to opaque, so a stored color such as 0x00336699 is shown as
		        // 0xff336699.
		        drawable.setColorFilter(new PorterDuffColorFilter(0xff000000 | c,
		                PorterDuff.Mode.SRC_IN));
		    }
		}
	}
	
	/**
	 * Called after each dialog confirms, so the buttons always show the colors now held in params.
	 */
	public void refreshColorButtons() {
		tintButton(R.id.color_2, clockView.params.handColor);
		tintButton(R.id.color_back, clockView.params.backColor);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putInt("color_2", clockView.params.handColor);
			editor.putInt("color_back", clockView.params.backColor);
			editor.apply();
			WidgetUtils.sendUpdate(this, 0);
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
		case R.id.color_2: {
			final ColorPickerDialog dialog = new ColorPickerDialog(this,
					clockView.params.handColor, getString(R.string.color_2));
			dialog.dialogBuilder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which) {
							// The clock cross-fades to its new look: capture, change,
							// hideAnimation.
							captureBackground();
							clockView.params.handColor = dialog.currentColor();
							refreshColorButtons();
							hideAnimation();
						}
					});
			dialog.dialogBuilder.show();
			break;
		}
		case R.id.color_back: {
			final ColorPickerDialog dialog = new ColorPickerDialog(this,
					clockView.params.backColor, getString(R.string.color_back));
			dialog.dialogBuilder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						// The old color is captured before params is overwritten so the fade can
						// start from it.
						public void onClick(DialogInterface di, int which) {
							int oldColor = clockView.params.backColor;
							clockView.params.backColor = dialog.currentColor();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								// Fade color for background 
								ImageView iv = (ImageView) findViewById(R.id.iv_back);
								// ofArgb interpolates the ImageView's backgroundColor through ARGB
								// space over 750 ms, from the previous color to the new one.
								ObjectAnimator colorFade = ObjectAnimator.ofArgb(iv, "backgroundColor",
										oldColor, clockView.params.backColor);
								colorFade.setDuration(750);
								colorFade.start();
							} else {
								// Without ofArgb the background is reloaded at once with no fade.
								loadBackground();
							}
							refreshColorButtons();
						}
					});
			dialog.dialogBuilder.show();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_color);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the buttons are tinted with the colors the screen opened
		// with.
		refreshColorButtons();
	}
    
    
}
