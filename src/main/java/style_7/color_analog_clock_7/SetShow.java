/*
 * Edits five display switches for the clock: second hand, date, black date color, digital clock
 * and battery. Each checkbox mirrors one boolean in clockView.params, and each change animates the
 * preview. OK writes all five to default shared preferences, sends a widget update, refreshes the
 * ad banner and finishes.
 */
package style_7.color_analog_clock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.clock.ClockActivity;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import style_7.militaryclock_7.R;

public class SetShow extends ClockActivity {
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			editor.putBoolean("show_second_hand", clockView.params.showSecondHand);
			editor.putBoolean("show_date", clockView.params.showDate);
			editor.putBoolean("black_color_for_date", clockView.params.blackDateColor);
			editor.putBoolean("show_digital_clock", clockView.params.showDigitalClock);
			editor.putBoolean("show_battery", clockView.params.showBattery);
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
		setContentView(R.layout.set_show);
		super.onCreate(savedInstanceState);
		CheckBox cb;
		// Each checkbox is set to its stored value before its listener is attached, so loading the
		// screen starts no animation.
		cb = (CheckBox)findViewById(R.id.show_second_hand);
		cb.setChecked(clockView.params.showSecondHand);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clockView.params.showSecondHand = isChecked;
					hideAnimation();
				}
			});
		cb = (CheckBox)findViewById(R.id.show_date);
		cb.setChecked(clockView.params.showDate);
		// The black-date option only matters when the date is shown, so it is enabled only while
		// show_date is checked, both at start and on every change.
		findViewById(R.id.show_black_color_for_date).setEnabled(clockView.params.showDate);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				captureBackground();
				clockView.params.showDate = isChecked;
				// The dependent checkbox follows the new value so it can't be toggled while the
				// date is hidden.
				findViewById(R.id.show_black_color_for_date).setEnabled(clockView.params.showDate);
				hideAnimation();
			}
		});
		cb = (CheckBox)findViewById(R.id.show_black_color_for_date);
		cb.setChecked(clockView.params.blackDateColor);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				captureBackground();
				clockView.params.blackDateColor = isChecked;
				hideAnimation();
			}
		});
		cb = (CheckBox)findViewById(R.id.show_digital_clock);
		cb.setChecked(clockView.params.showDigitalClock);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clockView.params.showDigitalClock = isChecked;
					hideAnimation();
				}
			});
		cb = (CheckBox)findViewById(R.id.show_battery_charge);
		cb.setChecked(clockView.params.showBattery);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clockView.params.showBattery = isChecked;
					hideAnimation();
				}
			});
	}
    
    
}
