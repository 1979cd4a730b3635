/*
 * Holds the clock's display options, which loadSettings reads from the default shared preferences,
 * and converts the size percentage into a face size for a given bitmap. A widget reads its size
 * and offsets from preferences, while other callers get fixed values.
 */
package app.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

public class ClockSettings
{
	public boolean showSecondHand;
	public boolean showDate;
	public boolean showDigitalClock;
	public boolean blackDateColor;
	public boolean showBattery;
	public boolean hideHandsByDoubleTap;
	public int size;
	public int widgetTheme;
	public String imagePath;

	/**
	 * ClockFace.drawCenteredBitmap applies these in steps of 1/200 of the free space, so ±100
	 * moves the face to an edge.
	 */
	public int dx,dy;
	public boolean ttsDoubleTap;
	public int ttsInterval;
	
	public int fontIndex;
	public int backColor;
	public int handColor;
	public boolean keepScreenOn;
	public boolean ttsHighVolume;
	public boolean openInbuiltAlarmApp;
	public boolean topmostOn;
	public int sizeDp;
	public int posX,posY;

	
	/**
	 * Takes size percent of the bitmap width minus 2 and makes the result odd. Example: width 402
	 * at 97 gives 400*97/100 = 388, which is returned as 387.
	 */
	public int getFaceSize(Bitmap bitmap)
	{
		int size=(bitmap.getWidth()-2)*this.size/100;
		// keep the face size odd
		if((size&1)==0)
			size--;
		return size;
	}

	public void loadSettings(Context context, boolean isWidget)
	{
	 	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	 	   	
	 	showSecondHand=prefs.getBoolean("show_second_hand", true);
	    // Stored colours are plain RGB, and OR-ing in 0xff000000 makes them opaque, so the default
	    // 0x0080ff becomes 0xff0080ff.
	    backColor=0xff000000 | prefs.getInt("color_back", 0x0080ff);
	    handColor=0xff000000 | prefs.getInt("color_2", 0xff0000);
	    showDigitalClock=prefs.getBoolean("show_digital_clock", true);
	    showDate=prefs.getBoolean("show_date", true);
	    fontIndex=prefs.getInt("font_index", 0);
	    keepScreenOn=prefs.getBoolean("keep_screen_on", false);
	    blackDateColor=prefs.getBoolean("black_color_for_date", false);
	    showBattery=prefs.getBoolean("show_battery", true);
	    ttsDoubleTap=prefs.getBoolean("tts_double_tap", true);
	    ttsInterval=prefs.getInt("tts_by_interval", 0);
	    ttsHighVolume=prefs.getBoolean("tts_high_sound_volume", false);
	    topmostOn=prefs.getBoolean("topmost_on", false);
	    sizeDp=prefs.getInt("topmost_size", 64);
	    posX=prefs.getInt("topmost_x", -1);
	    posY=prefs.getInt("topmost_y", 0);

	    
	    boolean showSecondHandWidget=prefs.getBoolean("show_second_hand_widget", true); 
	    int clickEvent=prefs.getInt("widget_action", 1);
	    
	    ttsDoubleTap=prefs.getBoolean("tts_double_tap", true);
	    hideHandsByDoubleTap=prefs.getBoolean("hide_hands_by_double_tap", false);
	    
	    // Only a widget uses the stored size, dx and dy; otherwise the face fills 97% of the width
	    // and stays centred.
	    if(isWidget)
		{
			size=prefs.getInt("size", 97);
	    	dx=prefs.getInt("dx", 0);
	    	dy=prefs.getInt("dy", 0);
		}
		else
		{
			size=97;
			dy=0;
			dx=0;
		}
	}
	
}
