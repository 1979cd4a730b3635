/*
 * Runs once per process start. It refreshes ad state and records in static flags whether live
 * wallpapers, app widgets and widget pinning are available; Main and the settings screen read
 * these flags to show or hide options. It also creates the shared text-to-speech engine and syncs
 * the full-screen launcher icon with its stored preference.
 */
package style_7.color_analog_clock_7;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import ads.AdBannerHelper;

import app.clock.ClockFace;
import app.clock.SpeechInitListener;

import lib.shared.app.common.util.speech.SpeechState;

public class ApplicationMy extends Application
{
    public static boolean liveWallpaperSupported;
    /**
     * These defaults hold only until onCreate overwrites them.
     */
    public static boolean appWidgetsSupported=true;
    public static boolean pinWidgetSupported=false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        AdBannerHelper.refresh(this);

        liveWallpaperSupported=getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
        appWidgetsSupported=getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
        if(appWidgetsSupported)
        {
            // Below Android 12 pinWidgetSupported stays false, so Main offers widget help instead
            // of pinning.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) //12
            {
                AppWidgetManager mAppWidgetManager=AppWidgetManager.getInstance(this);
                pinWidgetSupported=mAppWidgetManager.isRequestPinAppWidgetSupported();
            }
        }

        SpeechState.textToSpeech = new TextToSpeech(this, new SpeechInitListener(this));
        ClockFace.readFormatAndSize(this);

        // Defaults to false, so the extra launcher icon stays disabled until the user turns it on.
        ActivityFullScreenLauncher.setLauncherEnabled(this, PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_full_screen_launcher", false));
    }
}
