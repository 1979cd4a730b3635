/*
 * Initializes the app once in the main process: the ad SDK, feature flags read by Main, a delayed
 * task for widgets on Android 12 and later, text to speech, clock-face defaults and the floating
 * clock service. Other processes of the package return right after super.onCreate.
 */
package style_7.militaryclock_7;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;

import com.yandex.mobile.ads.common.MobileAds;

import task.DelayedTask;

import startup.AdsInitListener;

import lib.shared.app.common.util.speech.SpeechState;

import app.clock.ClockFace;
import app.clock.SpeechInitListener;

public class ApplicationMy extends Application {
    /**
     * hasLiveWallpaper and hasAppWidgetSupport are set in onCreate from the device's feature list.
     * Main checks these flags before offering live wallpaper, widget setup and widget pinning.
     */
    public static boolean hasLiveWallpaper;
    public static boolean hasAppWidgetSupport = true;
    public static boolean canPinWidget;

    @Override
    public final void onCreate() {
        super.onCreate();

        // only the main process initializes the app
        try {
            // Before Android P the name comes from ActivityThread.currentProcessName through
            // reflection. If anything here throws, the check is skipped and setup runs anyway.
            String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? Application.getProcessName()
                    : (String) Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentProcessName")
                            .invoke(null);
            if (!processName.equals(getPackageName()))
                return;
        } catch (Exception ignore) {}

        MobileAds.setUserConsent(true);
        MobileAds.initialize(this, new AdsInitListener(this));

        hasLiveWallpaper = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);

        hasAppWidgetSupport = getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
        if (hasAppWidgetSupport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The task runs on a thread of its own rather than on the main thread.
            new Thread(new DelayedTask(14, this)).start();
        }

        SpeechState.textToSpeech = new TextToSpeech(this, new SpeechInitListener(this));
        ClockFace.use24Hour = DateFormat.is24HourFormat(this);
        ClockFace.minClockSize = getResources().getDimensionPixelSize(R.dimen.clock_min_size);

        ServiceTopmost.startIfEnabled(this);
    }
}
