/*
 * Live wallpaper service that creates a fresh PlainWallpaperEngine, bound to this service, on
 * every engine request.
 */
package style_7.militaryclock_7;

import android.service.wallpaper.WallpaperService;

import app.clock.PlainWallpaperEngine;

public class WallpaperServiceMy extends WallpaperService {

    @Override
    final public Engine onCreateEngine() {
        return new PlainWallpaperEngine(this);
    }

}
