/*
 * A preference row that hosts an ad banner. Every time the framework creates this row's view, the
 * banner inside it is found and loaded, so rebuilding the list loads it again.
 */
package style_7.color_analog_clock_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

import style_7.militaryclock_7.R;

public class PreferenceAdmob extends Preference
{
    public PreferenceAdmob(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        View v=super.onCreateView(parent);
        // The cast expects the row's layout to contain a banner view with id yandex_view.
        AdBannerHelper.loadBanner((BannerAdView)v.findViewById(R.id.yandex_view), false);
        return v;
    }
}
