package lib.shared.app.common.util.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.clock.ClockFace;
import app.clock.ClockSettings;
import app.clock.SpeechInitListener;

/**
 * The app's one speech engine and what it is doing. SpeechInitListener sets initialized and speaks
 * a request that came before the engine was ready.
 */
public final class SpeechState {
	public static TextToSpeech textToSpeech;
	public static boolean initialized;
	public static boolean pendingSpeak;
	/**
	 * Minute of the day last spoken by speakIfDue, so each due minute is spoken once however many
	 * clocks tick.
	 */
	public static int lastSpokenMinute = -1;

	/**
	 * Says the current time, in 24 or 12 hours as the clock shows it. With the high volume setting
	 * it speaks on the alarm stream, which is loud and not muted with the media volume.
	 */
	public static void speak(Context context) {
		if (!initialized) {
			pendingSpeak = true;
			return;
		}
		pendingSpeak = false;
		ClockSettings settings = new ClockSettings();
		settings.loadSettings(context, false);
		Bundle params = new Bundle();
		if (settings.ttsHighVolume) {
			params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_ALARM);
		}
		String text = new SimpleDateFormat(ClockFace.use24Hour ? "H:mm" : "h:mm a", Locale.getDefault())
				.format(Calendar.getInstance().getTime());
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, "time");
	}

	/**
	 * Starts a new engine, so a voice or engine picked in the system's speech settings applies.
	 */
	public static void restart(Context context) {
		if (textToSpeech != null)
			textToSpeech.shutdown();
		initialized = false;
		Context appContext = context.getApplicationContext();
		textToSpeech = new TextToSpeech(appContext, new SpeechInitListener(appContext));
	}

	/**
	 * Speaks once at each whole multiple of ttsInterval minutes of the day; 0 turns it off.
	 */
	public static void speakIfDue(Context context, ClockSettings settings) {
		if (settings.ttsInterval == 0)
			return;
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		if (minute % settings.ttsInterval == 0 && minute != lastSpokenMinute) {
			lastSpokenMinute = minute;
			speak(context);
		}
	}
}
