package style_7.militaryclock_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.clock.ClockFace;
import lib.shared.app.common.util.speech.SpeechState;

/** The floating clock: its settings screen and its service (density 1, screen 320x470 here). */
@RunWith(RobolectricTestRunner.class)
public class TopmostTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(ServiceTopmost s, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		s.clockView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle(50);
	}

	static String doubleTap(ServiceTopmost s) {
		ShadowTextToSpeech tts = shadowOf(SpeechState.textToSpeech);
		tts.clearLastSpokenText();
		for (int i = 0; i < 2; i++) {
			touch(s, MotionEvent.ACTION_DOWN, 10, 10);
			touch(s, MotionEvent.ACTION_UP, 10, 10);
		}
		return tts.getLastSpokenText();
	}

	@Test
	public void switchOnShowsATickingClockThatMovesResizesAndSpeaks() {
		ShadowSettings.setCanDrawOverlays(true);
		SpeechState.initialized = true;
		SetTopmost set = Robolectric.buildActivity(SetTopmost.class).setup().get();
		assertFalse(set.sizeSeekBar.isEnabled());
		set.enableSwitch.performClick();
		assertTrue(prefs.getBoolean("topmost_on", false) && set.sizeSeekBar.isEnabled());
		ServiceController<ServiceTopmost> sc =
				Robolectric.buildService(ServiceTopmost.class, shadowOf(app).getNextStartedService()).create();
		ServiceTopmost s = sc.get();
		assertEquals(5, shadowOf(s).getLastForegroundNotificationId());
		assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("topmost"));

		// 64 dp at the right edge, ticking each second
		idle(10);
		WindowManager.LayoutParams lp = s.layoutParams;
		assertTrue(s.clockView.isAttachedToWindow());
		assertEquals(64, lp.width);
		assertEquals(320 - 64, lp.x);
		assertNotEquals(-1, s.clockView.renderer.lastSecond);
		assertTrue(s.handler.hasCallbacks(s.tickRunnable));

		// a drag past the corner stops at the screen's edges, also when the screen turns
		touch(s, MotionEvent.ACTION_DOWN, 300, 100);
		touch(s, MotionEvent.ACTION_MOVE, -5000, 5000);
		assertEquals(0, lp.x);
		assertEquals(470 - 64, lp.y);
		RuntimeEnvironment.setQualifiers("land");
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		idle(10);
		assertEquals(320 - 64, lp.y);

		// the size bar resizes it, kept on the screen
		set.sizeSeekBar.setProgress(100);
		assertEquals(148, lp.width);
		assertEquals(320 - 148, lp.y);

		// screen off pauses the ticking; a time change still redraws; screen on resumes
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(10);
		assertFalse(s.handler.hasCallbacks(s.tickRunnable));
		s.clockView.renderer.lastMinute = 99;
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle(10);
		assertNotEquals(99, s.clockView.renderer.lastMinute);
		// a zone change draws the digital time in the new zone, on a face of the view's size
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle(10);
		ClockFace face = s.clockView.renderer;
		TimeZone.setDefault(zone);
		assertEquals("05:30", (ClockFace.use24Hour ? face.format24h : face.format12h).format(new Date(0)));
		assertEquals(s.clockView.getWidth(), face.faceBitmap.getWidth());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(10);
		assertTrue(s.handler.hasCallbacks(s.tickRunnable));

		// a double tap speaks, until double-tap speech is turned off
		assertNotNull(doubleTap(s));
		prefs.edit().putBoolean("tts_double_tap", false).apply();
		assertNull(doubleTap(s));

		// off stops it; it saves its place and leaves the screen
		set.enableSwitch.performClick();
		assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		sc.destroy();
		idle(10);
		assertEquals(0, prefs.getInt("topmost_x", -1));
		assertEquals(320 - 148, prefs.getInt("topmost_y", 0));
		assertFalse(s.clockView.isAttachedToWindow());
	}

	@Test
	public void withoutPermissionItIsAskedFirst() {
		ShadowSettings.setCanDrawOverlays(false);
		ActivityController<SetTopmost> c = Robolectric.buildActivity(SetTopmost.class).setup();
		c.get().enableSwitch.performClick();
		Intent asked = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
		assertEquals("package:style_7.militaryclock_7", asked.getDataString());
		assertNull(shadowOf(app).getNextStartedService());

		// granted there: back on the screen the clock starts
		ShadowSettings.setCanDrawOverlays(true);
		c.pause().resume();
		assertNotNull(shadowOf(app).getNextStartedService());

		// taken away: the next start of the app turns the switch off
		ShadowSettings.setCanDrawOverlays(false);
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(prefs.getBoolean("topmost_on", true));
		c.pause().resume();
		assertFalse(c.get().enableSwitch.isChecked());
	}
}
