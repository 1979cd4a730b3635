/*
 * Checks the main screen's menu items, its button and its settings listener, along with the start
 * pieces they rely on. These are pin support learned on a background thread, the pin callback
 * receiver and restarting the floating clock. select drives one menu item and returns the activity
 * it started, or null. noActivities makes any later start fail to resolve, so the tests reach the
 * app's fallback toast, which toast reads. Static ApplicationMy flags are set directly to pick
 * each branch.
 */
package style_7.militaryclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import style_7.color_analog_clock_7.ActivityFullScreen;

/** The main screen's button, its menu items and settings, and the start pieces they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A fresh, fully set up Main for each test, since JUnit makes a new test object per test
	 * method.
	 */
	final Main main = Robolectric.buildActivity(Main.class).setup().get();

	Intent select(Activity activity, int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		// Null when the item started nothing, for example when it showed a toast or asked the
		// launcher to pin.
		return shadowOf(activity).getNextStartedActivity();
	}

	void noActivities() {
		// From here, starting an intent that no activity resolves throws, as on a device with no
		// matching app.
		shadowOf(app).checkActivities(true);
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void pinnedWidgetOpensItsConfigScreen() throws Exception {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_APP_WIDGETS, true);
		shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
		// Widgets and pinning are both reported as supported, while the flag starts false, so the
		// check run by onCreate must be what sets it.
		ApplicationMy.canPinWidget = false;
		app.onCreate();
		// the pin support is learned on a thread of its own
		for (int i = 0; i < 100 && !ApplicationMy.canPinWidget; i++)
			Thread.sleep(20);
		// The wait above allows up to 100 sleeps of 20 ms, about two seconds, before this fails.
		assertTrue(ApplicationMy.canPinWidget);

		// the launcher adds the widget and sends the callback with its id
		assertEquals(null, select(main, R.id.set_app_widget));
		// Running the main looper delivers the launcher's callback to the pin receiver, which
		// starts the config screen with the new widget's id.
		shadowOf(Looper.getMainLooper()).idle();
		int id = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, AppWidgetProviderMy.class))[0];
		Intent config = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityWidgetConfig.class.getName(), config.getComponent().getClassName());
		assertEquals(id, config.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void widgetWithoutPinningOrWidgets() {
		// With widgets but no pinning, the item opens WidgetHelp; without widget support it starts
		// nothing and shows the not supported toast.
		ApplicationMy.hasAppWidgetSupport = true;
		ApplicationMy.canPinWidget = false;
		assertEquals(WidgetHelp.class.getName(), select(main, R.id.set_app_widget).getComponent().getClassName());
		ApplicationMy.hasAppWidgetSupport = false;
		assertEquals(null, select(main, R.id.set_app_widget));
		assertEquals(app.getString(R.string.not_supported), toast());
	}

	@Test
	public void setAsWallpaper() {
		ApplicationMy.hasLiveWallpaper = true;
		Intent intent = select(main, R.id.set_as_wallpaper);
		// The system's live wallpaper picker, preset to the GL wallpaper service.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(app, WallpaperServiceGL.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		ApplicationMy.hasLiveWallpaper = false;
		assertEquals(null, select(main, R.id.set_as_wallpaper));
		assertEquals(app.getString(R.string.not_supported), toast());
	}

	@Test
	public void rateOpensTheStore() {
		// market_kind picks the Play link here, followed by the package name.
		assertEquals("https://play.google.com/store/apps/details?id=style_7.militaryclock_7",
				select(main, R.id.rate_us).getDataString());
		noActivities();
		select(main, R.id.rate_us);
		// ":(" is the toast shown when no app can open the store link.
		assertEquals(":(", toast());
	}

	@Test
	public void itemsOpenTheirScreens() {
		assertEquals(SetTopmost.class.getName(), select(main, R.id.set_floating).getComponent().getClassName());
		assertEquals(ActivityFullScreen.class.getName(), select(main, R.id.full_screen).getComponent().getClassName());
		assertEquals(ActivityHelp.class.getName(), select(main, R.id.help).getComponent().getClassName());
		assertEquals(Settings.ACTION_DREAM_SETTINGS, select(main, R.id.screen_saver).getAction());
		// The main button opens PreferenceActivityMy.
		main.findViewById(R.id.ok).performClick();
		assertEquals(PreferenceActivityMy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		noActivities();
		select(main, R.id.screen_saver);
		assertEquals(app.getString(R.string.not_supported), toast());
	}

	@Test
	public void fullScreenKeepsScreenOnAndSwipeCloses() {
		// commit writes the setting before the full screen activity is built and reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keep_screen_on", true).commit();
		ActivityFullScreen full = Robolectric.buildActivity(ActivityFullScreen.class).setup().get();
		assertEquals(View.GONE, full.findViewById(R.id.ok).getVisibility());
		assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		full.onWindowFocusChanged(true);
		// Immersive sticky mode with hidden navigation is set once the window gains focus.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				full.getWindow().getDecorView().getSystemUiVisibility());
		long t = SystemClock.uptimeMillis();
		// Down, move and up along y 500, from x 100 to 600, make a horizontal swipe that finishes
		// the screen.
		full.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		full.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 500, 0));
		full.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, 500, 0));
		assertTrue(full.isFinishing());
	}

	@Test
	public void helpMenuOpensDisplaySettings() {
		ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
		assertEquals(Settings.ACTION_DISPLAY_SETTINGS, select(help, R.id.settings).getAction());
		noActivities();
		select(help, R.id.screen_saver);
		assertEquals(app.getString(R.string.not_supported), toast());
	}

	@Test
	public void shareSendsNameAndStoreLink() {
		// Building the menu gives the share provider its intent, read back from the chooser model
		// kept under the default history file name.
		main.onCreateOptionsMenu(new MenuBuilder(main));
		Intent share = ActivityChooserModel.get(main, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(app.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=style_7.militaryclock_7",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void savedSettingsReloadTheClock() {
		// These in-memory changes are undone by the save below, since any saved change reloads all
		// settings. size returns to 97 and dx to 0, and the saved colour 0x123456 shows with full
		// alpha as 0xff123456.
		main.clockView.params.size = 50;
		main.clockView.params.dx = 20;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("color_back", 0x123456).commit();
		assertEquals(97, main.clockView.params.size);
		assertEquals(0, main.clockView.params.dx);
		assertEquals(0xff123456, ((ColorDrawable) main.findViewById(R.id.iv_back).getBackground()).getColor());
	}

	@Test
	public void startRestartsTheFloatingClock() {
		// With overlay permission granted and topmost_on saved, starting the app starts
		// ServiceTopmost again.
		ShadowSettings.setCanDrawOverlays(true);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("topmost_on", true).commit();
		app.onCreate();
		assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
