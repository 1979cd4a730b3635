/*
 * Screen of check boxes for which extras the clock draws: second hand, date, black date colour,
 * digital clock and battery. Each box starts from the current clockView settings and reports
 * changes through ShowCheckListener with its own index. OK writes all five flags to the default
 * preferences, asks widgets to update and closes.
 */
package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.ShowCheckListener;
import app.clock.WidgetUtils;

public class SetShow extends ClockActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_show);
		super.onCreate(savedInstanceState);

		CheckBox checkSecondHand = (CheckBox) findViewById(R.id.show_second_hand);
		checkSecondHand.setChecked(clockView.params.showSecondHand);
		// The second argument, 0 to 4, tells the shared listener which setting a box controls.
		checkSecondHand.setOnCheckedChangeListener(new ShowCheckListener(this, 0));

		CheckBox checkDate = (CheckBox) findViewById(R.id.show_date);
		checkDate.setChecked(clockView.params.showDate);
		// The black-date option is only usable while the date is shown; this sets its starting
		// state.
		findViewById(R.id.show_black_color_for_date).setEnabled(clockView.params.showDate);
		checkDate.setOnCheckedChangeListener(new ShowCheckListener(this, 1));

		CheckBox checkBlackColorForDate = (CheckBox) findViewById(R.id.show_black_color_for_date);
		checkBlackColorForDate.setChecked(clockView.params.blackDateColor);
		checkBlackColorForDate.setOnCheckedChangeListener(new ShowCheckListener(this, 2));

		CheckBox checkDigitalClock = (CheckBox) findViewById(R.id.show_digital_clock);
		checkDigitalClock.setChecked(clockView.params.showDigitalClock);
		checkDigitalClock.setOnCheckedChangeListener(new ShowCheckListener(this, 3));
		
		CheckBox checkBatteryCharge = (CheckBox) findViewById(R.id.show_battery_charge);
		checkBatteryCharge.setChecked(clockView.params.showBattery);
		checkBatteryCharge.setOnCheckedChangeListener(new ShowCheckListener(this, 4));
		

	}
	public void onClick(View v) {
		switch (v.getId()) {
		// All five flags are saved together, whatever the user changed.
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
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
