/*
 * Builds the app's settings screen from an XML preference resource and fixes up three entries in
 * code. The "more apps" entry opens a store developer page chosen by an integer resource, or is
 * disabled when no address applies. The solitaire entry links to a store page built from a prefix
 * given by WidgetUtils. The live-wallpaper entry is removed when the application reports no live
 * wallpaper. The action bar's home button closes the screen.
 */
package style_7.militaryclock_7;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.clock.WidgetUtils;

public class PreferenceActivityMy extends PreferenceActivity {
    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences);

		Preference others = findPreference("more_app");
		String sURL = "";
		// Case 2, and any value not listed, leaves sURL empty, so the entry below is disabled
		// rather than given a link.
		switch (getResources().getInteger(R.integer.market_kind)) {
		case 0:
			sURL = "https://play.google.com/store/apps/developer?id="
					+ getString(R.string.author);
			break;
		case 1:
			sURL = "samsungapps://SellerDetail/000000012345";
			break;
		case 2:
			break;
		case 3:
			sURL = "rustore://apps.rustore.ru/developer/a1b2c3d4";
			break;
		}
		// An empty address means there is nothing to open, so the entry stays visible but cannot
		// be tapped.
		if (sURL.length() == 0)
			others.setEnabled(false);
		else
			others.setIntent(new Intent("android.intent.action.VIEW").setData(Uri.parse(sURL)));
        findPreference("ads_solitaire").setIntent(new Intent("android.intent.action.VIEW").setData(Uri.parse(WidgetUtils.getAppUrlPrefix(this) + "style_7.classicsolitaire_7")));
		// The entry is removed from the screen itself, not just hidden, whenever the flag is
		// false.
		if (!ApplicationMy.hasLiveWallpaper)
			getPreferenceScreen().removePreference(findPreference("live_wallpaper"));

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items of its own.
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow in the action bar finishes this screen instead of navigating through the
		// parent stack.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
