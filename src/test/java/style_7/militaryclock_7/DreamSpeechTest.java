/*
 * Runs the screen saver through a test dream manager, and the time-to-speech screen through its
 * menu and controls. The checks are that each clock ticks, that speech waits for the engine's init
 * callback, and that interval speech fires once per due minute. clockAt moves the default time
 * zone to choose the local minute.
 */
package style_7.militaryclock_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.speech.tts.TextToSpeech;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.clock.ClockFace;
import lib.shared.app.common.util.speech.SpeechState;

/** The screen saver, and the time spoken on request and at the chosen interval. */
@RunWith(RobolectricTestRunner.class)
public class DreamSpeechTest {
	/**
	 * The default zone when the test object is made; clockAt replaces it, and restoreZone sets
	 * this one back so later tests read the real local time.
	 */
	TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Moves the main looper's clock on by ms and runs every task that falls due, such as the
	 * posted clock ticks.
	 */
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Sets the local time to a minute of the day by moving the time zone. */
	static void clockAt(int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Minutes ahead of UTC that put the local clock on minute; adding 2880 keeps the
		// difference non-negative before the modulo. Example: at UTC 23:50 (1430), minute 7 gives
		// (7 - 1430 + 2880) % 1440 = 17, so the zone is GMT+00:17 and local time is 00:07.
		int off = (minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 2880) % 1440;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", off / 60, off % 60)));
	}

	@Test
	public void screenSaverTicksFromStartToStop() throws Exception {
		// With initialized true, speak goes straight to the engine. Since any minute is a multiple
		// of 1, lastSpokenMinute -1 makes the current minute due.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ss_high_brightness", true).putInt("tts_by_interval", 1).apply();
		SpeechState.initialized = true;
		SpeechState.lastSpokenMinute = -1;
		// the system's dream manager: the dream's window is an activity it starts
		Intent[] window = new Intent[1];
		ShadowServiceManager.addBinderService("dreams", IDreamManager.class, new IDreamManager.Default() {
			@Override
			public void startDreamActivity(Intent i) {
				window[0] = i;
			}
		});
		DreamServiceMy d = Robolectric.buildService(DreamServiceMy.class).create().get();
		// Binding and attaching starts the dream, which asks the manager above for its window; the
		// captured intent then builds that DreamActivity.
		IDreamService dream = IDreamService.Stub.asInterface(d.onBind(new Intent(DreamService.SERVICE_INTERFACE)));
		dream.attach(new Binder(), false, false, new IRemoteCallback.Stub() {
			public void sendResult(Bundle b) {}
		});
		idle(10);
		Robolectric.buildActivity(DreamActivity.class, window[0]).setup();
		idle(10);
		assertTrue(d.isFullscreen() && !d.isInteractive() && d.isScreenBright());
		assertNotEquals(-1, d.clockView.renderer.lastSecond);
		assertTrue(d.handler.hasCallbacks(d.tickTask));
		assertNotNull(shadowOf(SpeechState.textToSpeech).getLastSpokenText());

		dream.detach();
		idle(10);
		// After detach, two seconds of looper time would set lastSecond back to a real second if a
		// tick were still posted.
		d.clockView.renderer.lastSecond = -1;
		idle(2000);
		assertEquals(-1, d.clockView.renderer.lastSecond);
	}

	@Test
	public void speaksTheTimeOnRequestAndAtTheInterval() {
		SpeechState.initialized = false; // the engine started with the app is not ready yet
		SpeechState.lastSpokenMinute = -1;
		SetTimeToSpeech set = Robolectric.buildActivity(SetTimeToSpeech.class).setup().get();
		ShadowTextToSpeech tts = shadowOf(SpeechState.textToSpeech);
		// The engine is not ready, so the test item only marks the request pending, and nothing is
		// spoken until onInit.
		shadowOf(set).clickMenuItem(R.id.test);
		assertNull(tts.getLastSpokenText());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// 12 hours as the system is set here, on the usual stream
		assertTrue(tts.getLastSpokenText().matches("\\d\\d?:\\d\\d [AP]M"));
		assertFalse(ShadowTextToSpeech.getLastParams().containsKey(TextToSpeech.Engine.KEY_PARAM_STREAM));
		idle(2000); // its clock ticks with the interval off
		assertEquals(1, tts.getSpokenTextList().size());

		// every 5 minutes, loud; OK starts the engine afresh
		set.intervalSpinner.setSelection(1);
		set.findViewById(R.id.high_sound_volume).performClick();
		set.findViewById(R.id.ok).performClick();
		tts = shadowOf(SpeechState.textToSpeech);
		ClockFace.use24Hour = true; // as ApplicationMy sets it where the system uses 24 hours
		// 7 is not a multiple of 5, so neither the new screen's ticks nor the init callback speak.
		clockAt(7);
		Robolectric.buildActivity(SetTimeToSpeech.class).setup();
		idle(2000);
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertNull(tts.getLastSpokenText());
		// Minute 10 is due. Three seconds of ticks speak it exactly once, because lastSpokenMinute
		// holds 10 after the first.
		clockAt(10);
		idle(3000);
		assertEquals(1, tts.getSpokenTextList().size());
		assertTrue(tts.getLastSpokenText().matches("\\d\\d?:\\d\\d"));
		assertEquals(android.media.AudioManager.STREAM_ALARM,
				ShadowTextToSpeech.getLastParams().getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));
	}
}
