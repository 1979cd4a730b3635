package ads;

import android.content.Context;

import com.yandex.mobile.ads.banner.BannerAdView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the banners the screens show and reloads the ones still on screen.
 */
public final class AdBannerHelper {
	// Each banner loaded, with its sticky flag; a banner of a closed screen drops out by itself.
	private static final WeakHashMap<BannerAdView, Boolean> banners = new WeakHashMap<>();

	public static void loadBanner(BannerAdView banner, boolean sticky) {
		banners.put(banner, sticky);
		banner.loadAd(sticky);
	}

	public static void refresh(Context context) {
		for (Map.Entry<BannerAdView, Boolean> entry : banners.entrySet()) {
			if (entry.getKey().isShown()) {
				entry.getKey().loadAd(entry.getValue());
			}
		}
	}
}
