/*
 * Live wallpaper service; each engine the system requests is a new PlainWallpaperEngine given this
 * service.
 */
package style_7.color_analog_clock_7;

import android.service.wallpaper.WallpaperService;

import app.clock.PlainWallpaperEngine;

public class WallpaperServiceMy extends WallpaperService {
    public Engine onCreateEngine() {
        return new PlainWallpaperEngine(this);
    }

}
