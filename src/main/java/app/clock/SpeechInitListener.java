package app.clock;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import lib.shared.app.common.util.speech.SpeechState;

/**
 * Marks the speech engine as ready and speaks a request that was waiting for it.
 */
public final class SpeechInitListener implements TextToSpeech.OnInitListener
{
	public final Context appContext;

	@Override
	public void onInit(int status)
	{
		// The engine is marked ready whatever status is given, even on failure.
		SpeechState.initialized=true;
		if (SpeechState.pendingSpeak) SpeechState.speak(appContext);
	}
	
	public SpeechInitListener(Context appContext)
	{
		this.appContext = appContext;
	}
}
