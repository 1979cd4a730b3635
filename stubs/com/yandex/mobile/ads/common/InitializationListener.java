// Stand-in for Yandex Mobile Ads' initialization listener (the ad service is not rebuilt here).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
	void onInitializationCompleted();
}
