/*
 * Runs the main clock screen and its menu. Menu items pin a widget or open widget help, set the
 * live wallpaper, open a store page, open the floating, full-screen, help and screen-saver
 * screens, and share a store link. Any change to default preferences reloads clockView.params, and
 * also the background when the image or colour keys change. The listener and a
 * WidgetUpdateReceiver for ACTION_SET_WIDGET are registered in onCreate and removed in onDestroy.
 * That broadcast is the one the pin request's PendingIntent sends back.
 */
package style_7.militaryclock_7;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import compat.WidgetPinner;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.ClockSettings;
import app.clock.WidgetUpdateReceiver;
import app.clock.WidgetUtils;

import style_7.color_analog_clock_7.ActivityFullScreen;

/**
 * @noinspection ALL
 */
public class Main extends ClockActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public WidgetUpdateReceiver widgetReceiver;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem shareItem = menu.findItem(R.id.share);
        ShareActionProvider shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();

        // getActionProvider returns null when the menu item defines no action provider, and
        // sharing is then skipped.
        if (shareActionProvider != null)
        {
            // The shared text is the app name, a newline, and the store prefix from WidgetUtils
            // followed by the package name.
            String textToShare =
                "" + getString(R.string.app_name) + "\n"

                + Uri.parse(WidgetUtils.getAppUrlPrefix(this) + getPackageName());

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);

            shareActionProvider.setShareIntent(shareIntent);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Errors are gathered in msg and shown once after the switch, as a long toast unless a
        // branch shortens it.
        String msg = null;
        int msgLength = Toast.LENGTH_LONG;
        switch (item.getItemId()) {
            case R.id.set_app_widget: {
                if (ApplicationMy.hasAppWidgetSupport) {
                    // Pinning needs the canPinWidget flag and Android O or later; otherwise the
                    // WidgetHelp screen opens instead.
                    if (ApplicationMy.canPinWidget && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                        ComponentName myProvider = new ComponentName(getPackageName(), AppWidgetProviderMy.class.getName());
                        // Mutable, so that the launcher can add the new widget's id; a mutable
                        // one must name its package.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                this,
                                0,
                                new Intent("ACTION_SET_WIDGET").setPackage(getPackageName()),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                        WidgetPinner.requestPinWidget(appWidgetManager, myProvider, pendingIntent);
                    } else {
                        intent = new Intent(this, WidgetHelp.class);
                        startActivity(intent);
                    }
                } else {
                    msg = getString(R.string.not_supported);
                }
                break;
            }
            case R.id.set_as_wallpaper: {
                if (ApplicationMy.hasLiveWallpaper) {
                    try {
                        // First asks to set this app's live wallpaper directly, then falls back to
                        // the general chooser. not_supported shows only when neither can be
                        // opened. Request code 1 is handled in onActivityResult.
                        intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(this, WallpaperServiceGL.class));
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e00) {
                        try {
                            startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
                        } catch (ActivityNotFoundException e01) {
                            msg = getString(R.string.not_supported);
                        }
                    }
                } else {
                    msg = getString(R.string.not_supported);
                }
                break;
            }
            case R.id.rate_us: {
                String url = "https://play.google.com/store/apps/details?id=";
                // The market_kind resource picks the store's URL scheme; 0 or any other value
                // keeps the web store URL. The package name is appended either way.
                switch (getResources().getInteger(
                        R.integer.market_kind)) {
                    case 1: url = "samsungapps://AppRating/"; break;
                    case 2: url = "appmarket://details?id="; break;
                    case 3: url = "rustore://apps.rustore.ru/app/"; break;
                }

                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url + getPackageName()));
                // NO_HISTORY keeps the store page from staying on the back stack once the user
                // leaves it.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Main.this, ":(", Toast.LENGTH_LONG).show();
                }

                break;
            }
            case R.id.set_floating: {
                intent = new Intent(this, SetTopmost.class);
                startActivity(intent);
                break;
            }
            case R.id.full_screen: {
                intent = new Intent(this, ActivityFullScreen.class);
                startActivity(intent);
                break;
            }
            case R.id.help: {
                intent = new Intent(this, ActivityHelp.class);
                startActivity(intent);
                break;
            }
            case R.id.screen_saver: {
                try {
                    // Failure here uses a short toast, unlike the other items.
                    intent = new Intent(Settings.ACTION_DREAM_SETTINGS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    msg = getString(R.string.not_supported);
                    msgLength = Toast.LENGTH_SHORT;
                }

                break;
            }
        }

        if (null != msg)
            Toast.makeText(this, msg, msgLength).show();

        // Returns true for every item, including unknown ones, so the base handler never runs.
        return true;
    }

    @SuppressWarnings("UnusedParameters")
    public void onClick(View v) {
        // Only R.id.ok acts, and it opens the preferences screen.
        switch (v.getId()) {
            case R.id.ok: {
                startActivity(new Intent(this, PreferenceActivityMy.class));
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in ActivityWidgetConfig.
        setContentView(R.layout.main);

        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

        widgetReceiver = new WidgetUpdateReceiver(this, 0);

        // From Android 14 registration goes through WidgetPinner, since that version requires apps
        // to state whether a runtime-registered receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WidgetPinner.registerReceiverCompat(this, widgetReceiver, new IntentFilter("ACTION_SET_WIDGET"));
        } else {
            registerReceiver(widgetReceiver, new IntentFilter("ACTION_SET_WIDGET"));
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Any key reloads all settings, then position and size are reset for the in-app view: dx
        // and dy to 0 and size to 97, whatever was stored.
        clockView.params.loadSettings(getApplicationContext(), false);
        final ClockSettings clockParams = clockView.params;
        clockParams.dx = 0;
        clockParams.dy = 0;
        clockParams.size = 97;

        switch (key) {
            // Only these two keys also reload the background.
            case "image_update":
            case "color_back": {
                loadBackground();
                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the live-wallpaper request, and a successful result refreshes the
            // ad banner.
            switch (requestCode) {
                case 1: {
                    AdBannerHelper.refresh(this);
                    break;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The preference listener and the receiver are removed before super.onDestroy, matching
        // their registration in onCreate; unregisterReceiver throws if the receiver was never
        // registered.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        unregisterReceiver(widgetReceiver);
        super.onDestroy();
    }
}
