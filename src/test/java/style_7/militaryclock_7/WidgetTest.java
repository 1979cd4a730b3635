/*
 * Tests the home-screen widget through Robolectric's ShadowAppWidgetManager at xhdpi, where one dp
 * is two pixels. addWidget creates a widget, resize sends new size options that rebuild its views,
 * and frame and tap read the rebuilt view, so each check comes after a resize. Preferences written
 * before a resize change what the rebuild shows; keys ending in the widget id belong to that
 * widget alone. The configuration activity writes those keys and triggers a redraw itself.
 */
package style_7.militaryclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.clock.ClockFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The home-screen widget and its configuration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class WidgetTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Shadow of the app's widget manager; it holds the inflated widget views, so tests can look
	 * views up in them.
	 */
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Returns the new widget's id; the widget shows the widget_init layout until a size arrives.
	 */
	int addWidget() {
		return widgets.createWidget(AppWidgetProviderMy.class, R.layout.widget_init);
	}

	/** Resizes the widget: portrait takes min width and max height, in dp. */
	void resize(int id, int minW, int maxW, int minH, int maxH) {
		Bundle b = new Bundle();
		b.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minW);
		b.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, maxW);
		b.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minH);
		b.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxH);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, b);
	}

	/**
	 * Width in px of the view with id fl in the widget's current layout.
	 */
	int frame(int id) {
		return widgets.getViewFor(id).findViewById(R.id.fl).getLayoutParams().width;
	}

	/** Taps the widget's dial and returns the intent it started. */
	Intent tap(int id) {
		// Clicking the view with id dial fires whatever intent was set on it, and the started
		// activity is read back from the application shadow.
		widgets.getViewFor(id).findViewById(R.id.dial).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void widgetShowsTheClock() {
		// Font index 4 and black date colour: the day text is expected in monospace and in the
		// hand colour at half intensity.
		sp.edit().putInt("font_index", 4).putBoolean("black_color_for_date", true).commit();
		int id = addWidget();
		assertEquals(100, frame(id)); // no size yet: the 100 px floor
		resize(id, 150, 300, 120, 200); // onAppWidgetOptionsChanged rebuilds: 150 dp at xhdpi
		View v = widgets.getViewFor(id);
		assertEquals(300, frame(id));
		assertTrue(v.findViewById(R.id.ac) instanceof android.widget.AnalogClock);
		TextView day = v.findViewById(R.id.slot_day);
		assertEquals(Typeface.MONOSPACE, day.getTypeface()); // widget_body_4
		assertEquals(0xff7f0000, day.getCurrentTextColor()); // red hands, halved
		assertEquals(View.VISIBLE, day.getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.digital_clock).getVisibility());
		assertEquals(app.getPackageName(), tap(id).getPackage());

		// With the date and digital clock off, their views become INVISIBLE rather than GONE;
		// without black colour, the month text takes the full hand colour.
		sp.edit().putBoolean("black_color_for_date", false).putBoolean("show_date", false)
				.putBoolean("show_digital_clock", false).commit();
		resize(id, 150, 300, 120, 200);
		v = widgets.getViewFor(id);
		assertEquals(0xffff0000, ((TextView) v.findViewById(R.id.slot_month)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.slot_date).getVisibility());
		assertEquals(View.INVISIBLE, v.findViewById(R.id.am_pm).getVisibility());
	}

	@Test
	public void alarmOptionOpensTheNextAlarmOrTheList() {
		int id = addWidget();
		// The alarm option key carries the widget id; with no alarm clock set, a tap opens the
		// alarm list.
		sp.edit().putBoolean("open_inbuilt_alarm_app" + id, true).commit();
		resize(id, 150, 300, 120, 200);
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, tap(id).getAction());

		Intent show = new Intent(app, Main.class).setAction("next");
		AlarmManager am = app.getSystemService(AlarmManager.class);
		// Once an alarm clock is set with a show intent, a tap after the next rebuild starts that
		// show intent, recognised here by its action next.
		am.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 60000,
				PendingIntent.getActivity(app, 1, show, PendingIntent.FLAG_IMMUTABLE)),
				PendingIntent.getActivity(app, 2, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		resize(id, 150, 300, 120, 200);
		assertEquals("next", tap(id).getAction());
	}

	@Test
	public void anErrorGivesWidgetInit() {
		sp.edit().putInt("font_index", 9).commit(); // no such font
		int id = addWidget();
		resize(id, 150, 300, 120, 200);
		// When the rebuild fails, the widget's root is a plain text view showing the app name.
		assertEquals(app.getString(R.string.app_name), ((TextView) widgets.getViewFor(id)).getText());
	}

	/** Options that come back null: the bounds stored by the last update are used. */
	@Implements(AppWidgetManager.class)
	public static class LostOptions extends ShadowAppWidgetManager {
		/**
		 * Static, so tests can switch it without holding the shadow instance; it is set back to
		 * false before the widget is read.
		 */
		static boolean lost;

		@Implementation
		protected Bundle getAppWidgetOptions(int id) {
			return lost ? null : super.getAppWidgetOptions(id);
		}
	}

	@Test
	@Config(shadows = LostOptions.class)
	public void missingOptionsReadTheStoredBounds() {
		int id = addWidget();
		resize(id, 120, 300, 110, 200);
		LostOptions.lost = true;
		resize(id, 150, 300, 120, 200); // rebuilt from the stored 120 dp, not 150
		LostOptions.lost = false;
		// 120 dp at two pixels per dp gives 240 px.
		assertEquals(240, frame(id));
	}

	@Test
	public void configurationWithoutIdClosesWithNoResult() {
		// Without EXTRA_APPWIDGET_ID the configuration finishes during create, cancelled and with
		// no result intent.
		Activity a = Robolectric.buildActivity(ActivityWidgetConfig.class).create().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void configurationSavesAndRedraws() {
		int id = addWidget();
		resize(id, 150, 300, 120, 200);
		ActivityWidgetConfig a = Robolectric.buildActivity(ActivityWidgetConfig.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		RadioGroup rg = a.findViewById(R.id.rg);
		// Eight theme buttons are labelled 1 to 8. Each click sets the preview hands to that
		// rainbow colour with full alpha added, so the last click leaves theme 7.
		assertEquals(8, rg.getChildCount());
		for (int i = 0; i < 8; i++) {
			RadioButton b = (RadioButton) rg.getChildAt(i);
			assertEquals("" + (i + 1), b.getText());
			b.performClick();
			assertEquals(ClockFace.rainbowColors[i] | 0xff000000, a.clockView.params.handColor);
		}
		// On the running SDK, the second-hand box is shown, hs_preview is GONE, and the Android 12
		// hint dialog appears.
		assertEquals(View.VISIBLE, a.findViewById(R.id.show_second_hand).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.hs_preview).getVisibility());
		assertEquals(app.getString(R.string.hint_widget_restrictions12),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		a.findViewById(R.id.show_second_hand).performClick();
		assertFalse(a.clockView.params.showSecondHand);
		// Turning on the alarm option here is what makes the later tap open the alarm list.
		a.findViewById(R.id.open_inbuilt_alarm_app).performClick();
		a.findViewById(R.id.ok).performClick();

		assertFalse(sp.getBoolean("second_hand_widget" + id, true));
		assertEquals(7, sp.getInt("widget_theme" + id, 0));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// Idling lets work posted to the main looper run before the redrawn widget is read.
		shadowOf(app.getMainLooper()).idle();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, tap(id).getAction()); // redrawn with the alarm option
		assertEquals(ClockFace.rainbowColors[7] | 0xff000000, // and in the chosen colour
				((TextView) widgets.getViewFor(id).findViewById(R.id.slot_month)).getCurrentTextColor());
	}

	/** Before Android 12 (the code's own version check): a fixed-size slot and the theme's hands. */
	@Test
	public void beforeAndroid12() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		// SDK_INT is a static field; it is set to 30 for this test and restored in finally, so
		// code after this test sees the configured level again.
		ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 30);
		try {
			int id = addWidget();
			sp.edit().putInt("widget_theme" + id, 3).commit();
			resize(id, 150, 300, 120, 200);
			View v = widgets.getViewFor(id);
			// At this level the widget shows the fixed s_300 slot, hides s_100, and takes the hand
			// colour from theme 3.
			assertEquals(View.VISIBLE, v.findViewById(R.id.s_300).getVisibility());
			assertEquals(View.GONE, v.findViewById(R.id.s_100).getVisibility());
			assertEquals(ClockFace.rainbowColors[3] | 0xff000000,
					((TextView) v.findViewById(R.id.slot_month)).getCurrentTextColor());

			ActivityWidgetConfig a = Robolectric.buildActivity(ActivityWidgetConfig.class,
					new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
			// The second-hand box is GONE and the older hint is shown, and OK still saves
			// second_hand_widget as false.
			assertEquals(View.GONE, a.findViewById(R.id.show_second_hand).getVisibility());
			assertEquals(app.getString(R.string.hint_widget_restrictions),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			a.findViewById(R.id.ok).performClick();
			assertFalse(sp.getBoolean("second_hand_widget" + id, true));
		} finally {
			ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
