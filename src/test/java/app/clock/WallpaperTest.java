package app.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import lib.shared.app.common.util.speech.SpeechState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import style_7.militaryclock_7.WallpaperServiceGL;
import style_7.militaryclock_7.WallpaperServiceMy;

/** Both live wallpapers, their engines driven through the surface and visibility callbacks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
	static PlainWallpaperEngine start(Class<? extends WallpaperService> service) {
		PlainWallpaperEngine e = (PlainWallpaperEngine) Robolectric.buildService(service).create().get()
				.onCreateEngine();
		e.onCreate(e.getSurfaceHolder());
		e.onSurfaceChanged(e.getSurfaceHolder(), 0, 300, 500);
		e.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return e;
	}

	/** Down, up, down, up. */
	static void doubleTap(PlainWallpaperEngine e) {
		long t = SystemClock.uptimeMillis();
		for (long d : new long[] { 0, 50, 100, 150 })
			e.onTouchEvent(MotionEvent.obtain(t, t + d, d % 100 == 0 ? 0 : 1, 9, 9, 0));
	}

	@Test
	public void plainEngineDrawsSpeaksAndStops() {
		PlainWallpaperEngine e = start(WallpaperServiceMy.class);
		assertTrue(e.clockRenderer.lastMinute >= 0); // the minute drawn
		assertEquals(300, e.clockRenderer.faceBitmap.getWidth());

		ShadowTextToSpeech tts = shadowOf(SpeechState.textToSpeech);
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		doubleTap(e);
		assertTrue(tts.getLastSpokenText().matches("\\d+:\\d\\d.*"));
		tts.clearLastSpokenText();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(e.service);
		prefs.edit().putBoolean("tts_double_tap", false).apply();
		doubleTap(e);
		assertNull(tts.getLastSpokenText());

		// a changed setting redraws the face, and the interval speech is said with it
		prefs.edit().putInt("tts_by_interval", 1).apply();
		SpeechState.lastSpokenMinute = -1;
		e.drawFrame();
		assertTrue(tts.getLastSpokenText().matches("\\d+:\\d\\d.*"));

		// hidden, the queued frame goes; with the surface gone nothing is drawn
		e.onVisibilityChanged(true);
		assertTrue(e.handler.hasCallbacks(e.drawRunnable));
		e.onVisibilityChanged(false);
		assertFalse(e.handler.hasCallbacks(e.drawRunnable));
		e.onSurfaceDestroyed(e.getSurfaceHolder());
		prefs.edit().putInt("size", 80).apply();
		e.drawFrame();
		assertEquals(-1, e.clockRenderer.lastMinute);
	}

	@Test
	public void glEngineFrameShowsColourImageAndClock() throws Exception {
		GLWallpaperEngine e = (GLWallpaperEngine) start(WallpaperServiceGL.class);
		// no saved image: the colour, the clock in the middle
		assertEquals(0xff0080ff, e.frameBitmap.getPixel(0, 0));
		assertNotEquals(0xff0080ff, e.frameBitmap.getPixel(150, 150));

		// a new image (blue, red, green thirds, wider than the surface) is centre-cropped;
		// the face moves down by its offset
		Bitmap img = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		img.eraseColor(Color.RED);
		img.setPixels(new int[100 * 100], 0, 100, 0, 0, 100, 100);
		img.setPixels(new int[100 * 100], 0, 100, 200, 0, 100, 100);
		try (FileOutputStream out = new FileOutputStream(WidgetUtils.getImageFile(e.service))) {
			img.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(e.service);
		prefs.edit().putInt("dy", 100).putInt("image_update", 1).apply();
		e.drawFrame();
		assertEquals(Color.RED, e.frameBitmap.getPixel(0, 0));
		assertEquals(Color.RED, e.frameBitmap.getPixel(299, 0));
		assertEquals(Color.RED, e.frameBitmap.getPixel(150, 150));

		// image deleted, colour changed: the new colour alone behind the clock
		WidgetUtils.getImageFile(e.service).delete();
		prefs.edit().putInt("color_back", 0x00ff00).apply();
		e.drawFrame();
		assertEquals(0xff00ff00, e.frameBitmap.getPixel(0, 0));

		// a surface made again at the same size is drawn again when the system asks
		prefs.edit().putBoolean("show_second_hand", false).apply();
		e.drawFrame();
		e.onSurfaceDestroyed(e.getSurfaceHolder());
		e.drawFrame();
		e.frameBitmap.eraseColor(0);
		e.onSurfaceChanged(e.getSurfaceHolder(), 0, 300, 500);
		e.onSurfaceRedrawNeeded(e.getSurfaceHolder());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff00ff00, e.frameBitmap.getPixel(0, 0));
	}
}
