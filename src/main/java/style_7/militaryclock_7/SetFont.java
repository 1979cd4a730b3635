/*
 * Screen for picking the clock's font. One radio button is added for each typeface in ClockFace,
 * each showing today's long-form date in that typeface, and the one at the current fontIndex is
 * checked. Selection changes go through ThemeSelectListener; OK saves fontIndex, asks widgets to
 * update and closes.
 */
package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.ClockFace;
import app.clock.ThemeSelectListener;
import app.clock.WidgetUtils;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class SetFont extends ClockActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_font);
		super.onCreate(savedInstanceState);
		// The sample text is today's date in the device's long date format, so every option
		// previews the same string.
		String sDate = DateFormat.getLongDateFormat(this).format(Calendar.getInstance().getTime());

		RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
		// Buttons are added in typeface order, so a child's position in the group equals its font
		// index.
		for (int i = 0; i < ClockFace.typefaces.length; i++) {
		    RadioButton rb = new RadioButton(this);
		    rb.setText(sDate);
		    rb.setTypeface(ClockFace.typefaces[i]);
		    rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		    rb.setMaxLines(1);
		    rg.addView(rb);
		}
		((RadioButton) rg.getChildAt(clockView.params.fontIndex)).setChecked(true);
		rg.setOnCheckedChangeListener(new ThemeSelectListener(this, 1));
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// Saves only the font index; the widgets are then told to redraw.
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			editor.putInt("font_index", clockView.params.fontIndex);
			editor.apply();
			
			WidgetUtils.sendUpdate(this, 0);
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
	}
}
