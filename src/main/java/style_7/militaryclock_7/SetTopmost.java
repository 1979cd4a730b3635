/*
 * Screen for the always-on-top clock: a switch turns it on or off and a seek bar sets its size,
 * both through listeners from app.clock. The size bar is enabled only while the switch is on. On
 * each resume it calls ServiceTopmost.startIfEnabled and reloads the switch from "topmost_on",
 * which that call may have cleared.
 */
package style_7.militaryclock_7;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Switch;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

import app.clock.CheckChangeListener;
import app.clock.ClockSettings;
import app.clock.SizeSeekListener;
import app.clock.WidgetUtils;

public class SetTopmost extends Activity {

	public Switch enableSwitch;
	public SeekBar sizeSeekBar;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items of its own.
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_topmost);

		AdBannerHelper.loadBanner((BannerAdView) findViewById(R.id.yandex_view), false);

		ClockSettings params = new ClockSettings();
		params.loadSettings(this, false);

		enableSwitch = findViewById(R.id.on);
		enableSwitch.setChecked(params.topmostOn);
		enableSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 2));
		sizeSeekBar = findViewById(R.id.size);
		// Progress 0 to 208 maps to 48 to 256 dp; a stored size of 64 dp gives progress 16.
		sizeSeekBar.setMax(208);
		sizeSeekBar.setProgress(params.sizeDp - 48);
		sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
		// Size controls follow the switch's starting state.
		sizeSeekBar.setEnabled(enableSwitch.isChecked());
		findViewById(R.id.tv_size).setEnabled(enableSwitch.isChecked());

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
		}

		WidgetUtils.showHint(this, "topmost_help");
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Back from the overlay permission screen: starts the clock once it is granted, else turns the switch off.
		ServiceTopmost.startIfEnabled(this);
		// The switch is reloaded after the call above, so it shows off if the permission was
		// missing and the preference was cleared.
		enableSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("topmost_on", false));
	}
}
