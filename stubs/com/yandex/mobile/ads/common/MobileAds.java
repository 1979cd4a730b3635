// Stand-in for Yandex Mobile Ads' MobileAds entry point. The ad service is not rebuilt here:
// it reports itself ready at once; no network.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
	// The consent matters only to the ad network, which is not here.
	public static void setUserConsent(boolean consent) {
	}

	// Like the service, it answers on the main thread after initialize returns.
	public static void initialize(Context context, final InitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitializationCompleted();
			}
		});
	}
}
