/*
 * Runs the clock as a non-interactive full-screen screen saver. The clock view is found when the
 * window attaches. tickTask is posted on the handler when dreaming starts and its pending posts
 * are removed when dreaming stops, so clockView must exist before onDreamingStarted.
 */
package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.os.Handler;
import android.service.dreams.DreamService;

import task.DelayedTask;

public class DreamServiceMy extends DreamService {
    public ViewClock clockView;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        setInteractive(false);
        setFullscreen(true);

        setContentView(R.layout.dream_service);

        // This is the file behind the default preferences: the package name plus _preferences.
        SharedPreferences sp = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

        setScreenBright(sp.getBoolean("ss_high_brightness", false));

        clockView = (ViewClock) findViewById(R.id.clock);
    }

    public final Handler handler = new Handler();
    public final DelayedTask tickTask = new DelayedTask(15, this);

    @Override
    public final void onDreamingStopped() {
        handler.removeCallbacks(tickTask);
        super.onDreamingStopped();
    }

    @Override
    public final void onDreamingStarted() {
        super.onDreamingStarted();

        // Reset before the first tick, so a value left from an earlier dream does not carry over.
        clockView.renderer.lastSecond = -1;
        handler.post(tickTask);
    }
}
