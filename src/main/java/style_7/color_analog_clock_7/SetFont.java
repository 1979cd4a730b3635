/*
 * Lets the user pick the clock's typeface from a list of radio buttons, each showing today's date
 * in one of ClockFace.typefaces. Checking a button stores its index as fontIndex and animates the
 * preview. OK saves font_index, sends a widget update, refreshes the ad banner and finishes.
 */
package style_7.color_analog_clock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.clock.ClockActivity;
import app.clock.ClockFace;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import java.util.Calendar;
import java.util.Date;

import style_7.militaryclock_7.R;

public class SetFont extends ClockActivity {
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putInt("font_index", clockView.params.fontIndex);
			editor.apply();
			WidgetUtils.sendUpdate(this, 0);
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_font);
		super.onCreate(savedInstanceState);
		
        Date date = Calendar.getInstance().getTime();
        // Today's date in the device's long date format serves as sample text for every typeface.
        String currentDate = DateFormat.getLongDateFormat(this).format(date);
        
		RadioGroup rg = (RadioGroup)findViewById(R.id.rg);
		// Buttons are added in typeface order, so a button's child index in rg equals its index in
		// ClockFace.typefaces.
		for (int i = 0; i < ClockFace.typefaces.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(currentDate);
			rb.setTypeface(ClockFace.typefaces[i]);
			rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			rg.addView(rb);
		}
		RadioButton crb = (RadioButton)rg.getChildAt(clockView.params.fontIndex);
		// The stored font is checked before the listener is attached, so this initial check does
		// not trigger the preview animation.
		crb.setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup rg, int id) {
				captureBackground();
				View rb = rg.findViewById(id);
				// The checked id is mapped back to its child position, which is the typeface
				// index.
				clockView.params.fontIndex = rg.indexOfChild(rb);
				hideAnimation();
			}
		});
        
	}
    
    
}
