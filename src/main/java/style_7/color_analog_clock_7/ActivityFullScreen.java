/*
 * Shows the clock full screen. It uses the same main layout as Main with the settings button
 * hidden, lets a swipe close the screen, and hides the navigation bar in sticky immersive mode.
 */
package style_7.color_analog_clock_7;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.clock.ClockActivity;

import style_7.militaryclock_7.R;

public class ActivityFullScreen extends ClockActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // The layout is set before super.onCreate here, as in the other clock activities in this
        // package.
        super.onCreate(savedInstanceState);

        // Full-screen mode has no settings button: the layout's ok calls an onClick that only
        // Main has.
        findViewById(R.id.ok).setVisibility(View.GONE);
        updateKeepScreenOn();
        swipeToExit=true;
    }

    @Override
    public void onWindowFocusChanged(boolean b)
    {
        super.onWindowFocusChanged(b);
        // The flags are set again every time the window regains focus, so the bars hide again
        // after the window comes back to the front.
        if(b)
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
