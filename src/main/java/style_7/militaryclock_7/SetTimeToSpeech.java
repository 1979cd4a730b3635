/*
 * Screen for spoken time. A spinner offers intervals read from a string array, and two check boxes
 * set double-tap speech and high volume through TtsCheckListener. OK saves the interval and both
 * flags and restarts the speech state. The menu opens the system text-to-speech settings or speaks
 * a test.
 */
package style_7.militaryclock_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.TtsCheckListener;

import lib.shared.app.common.util.speech.SpeechState;

public class SetTimeToSpeech extends ClockActivity {
	/**
	 * intervalLabels and intervalValues are parallel: the spinner position indexes both.
	 */
	public Spinner intervalSpinner;
	public String [] intervalLabels;
	public int [] intervalValues;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			// The stored interval is the numeric value at the spinner's position, not its label.
			editor.putInt("tts_by_interval", intervalValues[intervalSpinner.getSelectedItemPosition()]);
			editor.putBoolean("tts_double_tap", clockView.params.ttsDoubleTap);
			editor.putBoolean("tts_high_sound_volume", clockView.params.ttsHighVolume);
			editor.apply();

			SpeechState.restart(this);
			AdBannerHelper.refresh(this);
			finish();
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_time_to_speech);
		super.onCreate(savedInstanceState);
		
		intervalLabels = getResources().getStringArray(R.array.time_interval);
		// Index 0 is never parsed and stays 0; its label is kept as it is.
		intervalValues = new int[intervalLabels.length];
		// Only the first character of the minutes word is kept as the abbreviation; an empty
		// string is left empty.
		String sMinut = getString(R.string.minutes);
		if (sMinut.length() > 0)
			sMinut = sMinut.substring(0, 1);
		int selectedIndex = 0;
		for (int i = 0; i < intervalLabels.length; i++) {
			if (i != 0) {
				// Example: a label "15" gives value 15 and, with abbreviation "m", the label "15
				// m.". A non-numeric label beyond index 0 throws here.
				intervalValues[i] = Integer.parseInt(intervalLabels[i]);
				intervalLabels[i] += (" " + sMinut + ".");
			}
			// The last index whose value matches the stored interval is selected; with no match
			// the spinner stays on index 0.
			if (intervalValues[i] == clockView.params.ttsInterval)
				selectedIndex = i;
		}
		
		intervalSpinner = (Spinner) findViewById(R.id.interval);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
			                                            android.R.layout.simple_spinner_item, intervalLabels);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		intervalSpinner.setAdapter(spinnerArrayAdapter);
		intervalSpinner.setSelection(selectedIndex);
	
		CheckBox byDoubleTap = (CheckBox) findViewById(R.id.by_double_tap);
		byDoubleTap.setChecked(clockView.params.ttsDoubleTap);
		byDoubleTap.setOnCheckedChangeListener(new TtsCheckListener(this, 0));

		CheckBox highSoundVolume = (CheckBox) findViewById(R.id.high_sound_volume);
		highSoundVolume.setChecked(clockView.params.ttsHighVolume);
		highSoundVolume.setOnCheckedChangeListener(new TtsCheckListener(this, 1));
	}
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tts, menu);
	    return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.settings) {
			Intent intent = new Intent();
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The settings screen is started only if some activity handles the action, so a
			// missing one causes no crash.
			if (intent.resolveActivity(getPackageManager()) != null)
				startActivity(intent);
		}
		else if (id == R.id.test) {
			SpeechState.speak(this);
		}
		// Both menu actions fall through to the default handling afterwards.
		return super.onOptionsItemSelected(item);
	}
}
