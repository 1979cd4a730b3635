// Stand-in for Yandex Mobile Ads' BannerAdView. The ad service is not rebuilt here: this View
// only shows a plain visible placeholder where a banner would be; no network, no ad content.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BannerAdView extends TextView {
	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	// A sticky banner spans the width of its parent, an inline one the standard 320 dp.
	public void loadAd(boolean sticky) {
		getLayoutParams().width = sticky ? ViewGroup.LayoutParams.MATCH_PARENT
				: (int) (320 * getResources().getDisplayMetrics().density);
		setText("Ad");
		requestLayout();
	}
}
