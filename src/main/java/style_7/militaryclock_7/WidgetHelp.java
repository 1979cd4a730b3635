/*
 * Help screen for the widget: it shows a layout, loads an ad banner into it and adds a back arrow
 * in the action bar that closes the screen.
 */
package style_7.militaryclock_7;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

public class WidgetHelp extends Activity {

    @Override
    final public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_help);

        AdBannerHelper.loadBanner((BannerAdView) findViewById(R.id.yandex_view), false);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    final public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own, so only the home arrow reaches onOptionsItemSelected.
        return true;
    }

    @Override
    final public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, here the home arrow, finishes the activity and so acts as back.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
