/*
 * Launches Main in the test application class and renders the whole window into a bitmap written
 * to target/main.png. It then samples pixels inside the clock view's window area, counting exact
 * white, black and 0xffff0000 values, and each count must pass a minimum.
 */
package style_7.militaryclock_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does and writes the main screen to target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartTest {
	@Test
	public void launcherShowsTheClockFace() throws Exception {
		assertEquals(ApplicationMy.class, RuntimeEnvironment.getApplication().getClass());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewClock clock = main.clockView;
		assertTrue(clock.getWidth() > 0);

		View root = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// target is relative to the working directory; mkdirs creates it when absent and does
		// nothing otherwise.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// the face is drawn: white dial, black marks and the red hands inside the clock view
		int[] at = new int[2];
		clock.getLocationInWindow(at);
		int white = 0, black = 0, red = 0;
		// Stepping by two in each direction reads a quarter of the view's pixels, so the
		// thresholds are counts of samples, not of pixels.
		for (int y = at[1]; y < at[1] + clock.getHeight(); y += 2)
			for (int x = at[0]; x < at[0] + clock.getWidth(); x += 2) {
				int c = screen.getPixel(x, y);
				if (c == 0xffffffff) white++;
				else if (c == 0xff000000) black++;
				else if (c == 0xffff0000) red++;
			}
		assertTrue("white " + white, white > 1000);
		assertTrue("black " + black, black > 100);
		assertTrue("red " + red, red > 20);
	}
}
