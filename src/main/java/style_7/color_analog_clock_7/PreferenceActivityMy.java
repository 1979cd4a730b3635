/*
 * Settings screen built from the preferences XML. Most rows open their own sub-screen when
 * clicked. One toggle turns the full-screen launcher icon on or off, and the live-wallpaper row is
 * removed on devices without live wallpapers. The up arrow closes the screen and the options menu
 * stays empty.
 */
package style_7.color_analog_clock_7;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import style_7.militaryclock_7.R;

public class PreferenceActivityMy extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		findPreference("align_size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetAlignSize.class));
				// Returning false lets the framework go on with its own handling of the click.
				return false;
			}
		});
		findPreference("colors").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetColor.class));
				return false;
			}
		});
		findPreference("show").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetShow.class));
				return false;
			}
		});
		findPreference("time_to_speech").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetTimeToSpeech.class));
				return false;
			}
		});
		findPreference("font").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetFont.class));
				return false;
			}
		});
		findPreference("background_image").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference p1)
			{
				startActivity(new Intent(getApplicationContext(), SetImage.class));
				return false;
			}
		});
		// Runs before the new value is stored. Returning true lets it be saved, and the launcher
		// icon is switched at the same moment.
		findPreference("add_full_screen_launcher").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// The cast assumes this preference's value is a boolean.
				ActivityFullScreenLauncher.setLauncherEnabled(getApplicationContext(), (boolean)newValue);
				return true;
			}
		});

		if(!ApplicationMy.liveWallpaperSupported) getPreferenceScreen().removePreference(findPreference("live_wallpaper"));

		ActionBar actionBar=getActionBar();
		// Without an action bar no up arrow is shown.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow just closes this screen.
		if(item.getItemId()==android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// No items are inflated, yet returning true keeps the menu enabled.
		return true;
	}
}
