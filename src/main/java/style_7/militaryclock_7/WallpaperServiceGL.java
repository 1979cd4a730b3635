/*
 * Live wallpaper service that gives the system a new GLWallpaperEngine for each engine request.
 */
package style_7.militaryclock_7;

import android.service.wallpaper.WallpaperService;

import app.clock.GLWallpaperEngine;

public class WallpaperServiceGL extends WallpaperService {

    @Override
    final public Engine onCreateEngine() {
        return new GLWallpaperEngine(this);
    }

}
