package style_7.color_analog_clock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.clock.ClockActivity;

import j.b.a.c.e.n.b;
import j.b.a.c.e.r.d;

import style_7.militaryclock_7.R;

public class SetShow extends ClockActivity {
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext())
					.edit();
			// Only these five flags are persisted, and only on OK.
			editor.putBoolean("show_second_hand", clock.clockSettings.showSecondHand);
			editor.putBoolean("show_date", clock.clockSettings.showDate);
			editor.putBoolean("black_color_for_date", clock.clockSettings.blackDateColor);
			editor.putBoolean("show_digital_clock", clock.clockSettings.showDigitalClock);
			editor.putBoolean("show_battery", clock.clockSettings.showBattery);
			editor.apply();
			d.a(this, 0);
			b.a(this);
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
		cb = (CheckBox)findViewById(R.id.show_second_hand);
		// Each box is set before its listener is attached, so the initial state does not trigger
		// captureBackground or hideAnimation.
		cb.setChecked(clock.clockSettings.showSecondHand);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clock.clockSettings.showSecondHand = isChecked;
					hideAnimation();
				}
			});
		cb = (CheckBox)findViewById(R.id.show_date);
		cb.setChecked(clock.clockSettings.showDate);
		// The black date color option is usable only while the date is shown. This is set here for
		// the start state and again on each toggle.
		findViewById(R.id.show_black_color_for_date).setEnabled(clock.clockSettings.showDate);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Every toggle is wrapped by captureBackground and hideAnimation, the same as on
				// the other settings screens.
				captureBackground();
				clock.clockSettings.showDate = isChecked;
				findViewById(R.id.show_black_color_for_date).setEnabled(clock.clockSettings.showDate);
				hideAnimation();
			}
		});
		cb = (CheckBox)findViewById(R.id.show_black_color_for_date);
		// The stored flag keeps its value even while the box is disabled.
		cb.setChecked(clock.clockSettings.blackDateColor);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				captureBackground();
				clock.clockSettings.blackDateColor = isChecked;
				hideAnimation();
			}
		});
		cb = (CheckBox)findViewById(R.id.show_digital_clock);
		cb.setChecked(clock.clockSettings.showDigitalClock);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clock.clockSettings.showDigitalClock = isChecked;
					hideAnimation();
				}
			});
		cb = (CheckBox)findViewById(R.id.show_battery_charge);
		cb.setChecked(clock.clockSettings.showBattery);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					captureBackground();
					clock.clockSettings.showBattery = isChecked;
					hideAnimation();
				}
			});
	}
    
    
}
