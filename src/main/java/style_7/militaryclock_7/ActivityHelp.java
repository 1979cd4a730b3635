/*
 * Shows the help screen with an ad banner and an up arrow in the action bar. The up item closes
 * the screen. The screen_saver and settings items open the system display settings as a new task,
 * with a short toast when nothing handles that intent.
 */
package style_7.militaryclock_7;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

public class ActivityHelp extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        // The banner view lives in the help layout, so it can only be looked up after
        // setContentView.
        AdBannerHelper.loadBanner((BannerAdView) findViewById(R.id.yandex_view), true);

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, for example under a theme
        // without one.
        if (null != actionBar) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.screen_saver, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.screen_saver:
            case R.id.settings: {
                try {
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.not_supported, Toast.LENGTH_SHORT).show();
                }
                // After opening settings the item still reaches the base handler, whose return
                // value is passed back.
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
