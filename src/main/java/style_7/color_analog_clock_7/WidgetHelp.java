/*
 * Activity showing the widget help screen with a Yandex banner ad loaded on creation.
 */
package style_7.color_analog_clock_7;

import android.app.Activity;
import android.os.Bundle;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

import style_7.militaryclock_7.R;

public class WidgetHelp extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the help layout and loads its banner, not sticky.
        setContentView(R.layout.widget_help);
        // Runs after setContentView, since findViewById finds nothing before the layout is set;
        // the view must be a BannerAdView.
        AdBannerHelper.loadBanner((BannerAdView) findViewById(R.id.yandex_view), false);
    }
}
