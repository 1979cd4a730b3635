/*
 * Sets the spoken-time options: an interval chosen from a spinner and whether a double tap speaks
 * the time. Spinner labels come from a string array whose first entry is kept as it is and maps to
 * 0 minutes; each other entry is parsed as a minute count and gets a short unit suffix. OK saves
 * the selected interval's minutes and the double-tap flag; the menu can open the system
 * text-to-speech settings or speak a test.
 */
package style_7.color_analog_clock_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.clock.ClockActivity;

import ads.AdBannerHelper;

import lib.shared.app.common.util.speech.SpeechState;

import style_7.militaryclock_7.R;

public class SetTimeToSpeech extends ClockActivity {
	public Spinner spinner;
	/**
	 * Parallel to intervalLabels: entry i is the minute value of spinner position i.
	 */
	public int[] intervalMinutes;
	public String[] intervalLabels;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// The spinner position indexes intervalMinutes, so the stored value is a minute count,
			// not a label.
			pref.edit().putInt("tts_by_interval",
							intervalMinutes[spinner.getSelectedItemPosition()])
						.putBoolean("tts_double_tap", clockView.params.ttsDoubleTap)
						.apply();
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tts, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.settings: {
			Intent intent = new Intent();
			// The system text-to-speech settings screen is opened only when some activity resolves
			// this action, so a missing screen causes no crash.
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(getPackageManager()) != null)
				startActivity(intent);
			break;
		}
		case R.id.test: {
			SpeechState.speak(this);
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_time_to_speech);
		super.onCreate(savedInstanceState);

		// Spinner element
		spinner = (Spinner) findViewById(R.id.interval);

		intervalLabels = getResources().getStringArray(R.array.time_interval);
		intervalMinutes = new int[intervalLabels.length];
		String append = getString(R.string.minutes);
		// Only the first letter of the unit word is used; an empty string adds no letter.
		if (append.length() > 0) append = append.substring(0,1);
		int index = 0; 
		for (int i = 0; i < intervalLabels.length; i++) {
			if (i != 0) {
				// Every label after the first must be a plain integer, or parseInt throws
				// NumberFormatException; for example "15" gives 15 minutes and becomes "15 m."
				// when the unit word starts with m.
				intervalMinutes[i] = Integer.parseInt(intervalLabels[i]);
				intervalLabels[i] += " " + append + ".";
			}
			// Selects the last entry whose minutes match the stored interval; if none matches,
			// index stays 0, the first entry, whose minute value is also 0.
			if (intervalMinutes[i] == clockView.params.ttsInterval) index = i;
		}
		
		// Spinner adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, intervalLabels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(index);
		
		CheckBox cb = (CheckBox)findViewById(R.id.by_double_tap);
		cb.setChecked(clockView.params.ttsDoubleTap);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the param changes here, without the preview animation, since double tap
				// does not change the clock's look; OK saves it.
				clockView.params.ttsDoubleTap = isChecked;
			}
		});

	}
	
	
}
