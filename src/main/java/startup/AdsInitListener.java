package startup;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;

import ads.AdBannerHelper;

/**
 * Once the ad service is ready, reloads the banners already on screen.
 */
public final class AdsInitListener implements InitializationListener {
	public final Context appContext;

	public AdsInitListener(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onInitializationCompleted() {
		AdBannerHelper.refresh(appContext);
	}
}
