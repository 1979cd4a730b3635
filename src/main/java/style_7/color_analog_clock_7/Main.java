/*
 * Main clock screen with the options menu. While alive it listens to shared-preference changes,
 * reloading the clock parameters and, for the two background keys, the background. Menu items open
 * full-screen mode, widget help, the store page or the live-wallpaper picker, or request pinning
 * the widget. Which items show depends on the flags set in ApplicationMy. The ok button opens the
 * settings screen.
 */
package style_7.color_analog_clock_7;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import app.clock.ClockActivity;

import style_7.militaryclock_7.R;

public class Main extends ClockActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
       Intent intent;
       switch(item.getItemId())
       {
          // Asks the launcher to pin AppWidgetProvider12. On success the system fires
          // successCallback, and BroadcastReceiverPin then opens the config screen. The callback
          // is mutable so the system can add the widget id to its extras.
          case R.id.set_widget12:
              if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O)
              {
                  AppWidgetManager mAppWidgetManager=AppWidgetManager.getInstance(this);
                  // The package string is the application package, which differs from this class's
                  // Java package.
                  ComponentName myProvider=new ComponentName("style_7.militaryclock_7", AppWidgetProvider12.class.getName());
                  int flags=PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE;
                  Intent pinnedWidgetCallbackIntent=new Intent(this, BroadcastReceiverPin.class);
                  PendingIntent successCallback=PendingIntent.getBroadcast(this, 0, pinnedWidgetCallbackIntent, flags);
                  mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
              }
              return true;
          // Full screen and widget help only build the intent and share the startActivity call
          // after the switch. Every other case returns on its own.
          case R.id.full_screen:
              intent=new Intent(this, ActivityFullScreen.class);
              break;
          case R.id.rate_us:
              // The store link is the prefix plus the package name. Without an app to open it, a
              // toast is shown instead.
              intent=new Intent(Intent.ACTION_VIEW, Uri.parse(WidgetUtils.getAppUrlPrefix(this)+getPackageName()));
              try{startActivity(intent);}
              catch(android.content.ActivityNotFoundException ex){Toast.makeText(this, ":(", Toast.LENGTH_LONG).show();}
              return true;
          case R.id.set_as_wallpaper:
              try
              {
                  // First tries the chooser preset to this app's wallpaper service, then the
                  // general live-wallpaper chooser, then shows a toast. Request code 1 is matched
                  // in onActivityResult.
                  intent=new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                  intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, WallpaperServiceMy.class));
                  startActivityForResult(intent, 1);
              }
              catch(ActivityNotFoundException anfe)
              {
                  try
                  {
                      intent=new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                      startActivityForResult(intent, 1);
                  }
                  catch(ActivityNotFoundException anfe2)
                  {
                      Toast.makeText(this, "Upps! Error! ACTION_CHANGE_LIVE_WALLPAPER not found!", Toast.LENGTH_LONG).show();
                  }
              }
              return true;
          case R.id.widget_help:
              intent=new Intent(this, WidgetHelp.class);
              break;
          default:
              // Any other item is reported as handled without doing anything.
              return true;
       }

       startActivity(intent); //Общая часть для Full screen & widget help
       return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // Any key reloads all parameters. The offsets are then zeroed and the size fixed at 97,
        // whatever loadSettings set.
        clockView.params.loadSettings(getApplicationContext(), false);

        clockView.params.dy=0;
        clockView.params.dx=0;
        clockView.params.size=97;

        updateKeepScreenOn();

        // Only these two keys reload the background.
        if(key.equals("image_update") || key.equals("color_back")) loadBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes ads only after the wallpaper chooser (request code 1) returns OK.
        if(resultCode==RESULT_OK && requestCode==1) AdBannerHelper.refresh(this);
    }

    public void onClick(View v)
    {
        if(v.getId()==R.id.ok)
            startActivity(new Intent(this, PreferenceActivityMy.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.main);
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);

        ShareActionProvider mShareActionProvider=(ShareActionProvider)menu.findItem(R.id.share).getActionProvider();
        if(mShareActionProvider!=null)
            mShareActionProvider.setShareIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+"\n"+WidgetUtils.getAppUrlPrefix(this)+getPackageName()));

        // Widget help shows when widgets are supported without pinning. The pin item shows only
        // when both are supported.
        menu.findItem(R.id.widget_help).setVisible(ApplicationMy.appWidgetsSupported && !ApplicationMy.pinWidgetSupported);
        menu.findItem(R.id.set_widget12).setVisible(ApplicationMy.appWidgetsSupported && ApplicationMy.pinWidgetSupported);
        menu.findItem(R.id.set_as_wallpaper).setVisible(ApplicationMy.liveWallpaperSupported);
        return true;
    }

    @Override
    public void onDestroy()
    {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
