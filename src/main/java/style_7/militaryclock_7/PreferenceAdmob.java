/*
 * A preference row whose view holds a banner ad: each time the row's view is created, the banner
 * inside it is asked to load.
 */
package style_7.militaryclock_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

public class PreferenceAdmob extends Preference {

	public PreferenceAdmob(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// The cast assumes the row's layout contains a BannerAdView with this id; any other view
		// type there would throw.
		AdBannerHelper.loadBanner((BannerAdView) view.findViewById(R.id.yandex_view), false);
		return view;
	}
}
