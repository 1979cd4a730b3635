package app.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;

import lib.shared.app.common.util.speech.SpeechState;

/**
 * One engine per wallpaper instance. It redraws at most once per second and reloads settings
 * whenever any shared preference changes.
 */
public class PlainWallpaperEngine extends WallpaperService.Engine
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final Handler handler = new Handler();

    public ClockSettings settings = new ClockSettings();
    public ClockFace clockRenderer;
    public Point size = new Point();
    public Point pendingSize = new Point();
    /**
     * Every scheduling path posts this same Runnable, so removeCallbacks in drawFrame cancels
     * all pending frames at once.
     */
    public final Runnable drawRunnable = new Runnable() {
        public void run() {
            drawFrame();
        }
    };
    public Bitmap backgroundBitmap;
    public boolean reloadPending;
    public GestureDetector gestureDetector;
    /**
     * The service this engine draws for, giving the context for settings, images and speech.
     */
    public final WallpaperService service;

    public PlainWallpaperEngine(WallpaperService service) {
        service.super();
        this.service = service;
        clockRenderer = new ClockFace();
    }

    /**
     * Draw the clock on the SurfaceHolder.
     */
    public final synchronized void drawFrame() {

        // Surface callbacks only record pendingSize. The size and the bitmaps change here,
        // inside the synchronized draw, so a frame never draws with bitmaps of the wrong size.
        if (size.x != pendingSize.x || size.y != pendingSize.y) {
            size.x = pendingSize.x;
            size.y = pendingSize.y;
            // A zero size comes from onSurfaceDestroyed. Drawing then stops until a real size
            // arrives.
            if (size.x > 0 && size.y > 0) {
                clockRenderer.ensureBitmaps(size.x, size.y);
                loadBackground();
            }
        }

        if (size.x > 0 && size.y > 0) {

            // Preference changes only set this flag, so the background is reloaded here, on
            // the drawing path.
            if (reloadPending) {
                reloadPending = false;
                loadBackground();
            }

            boolean update = false;
            Calendar calendar = Calendar.getInstance();

            // lastMinute holds the minute last drawn, from 0 to 59. Setting it to -1 forces
            // the face to be redrawn on the next frame.
            if (calendar.get(Calendar.MINUTE) != clockRenderer.lastMinute) {

                clockRenderer.drawFace(service.getApplicationContext(),
                        clockRenderer.faceBitmap, settings, false);

                update = true;

            } else if (settings.showSecondHand) {

                int v = calendar.get(Calendar.SECOND);

                if (v != clockRenderer.lastSecond) {
                    update = true;
                }
            }
            if (update) {
                SpeechState.speakIfDue(service.getApplicationContext(), settings);
                clockRenderer.lastMinute = calendar.get(Calendar.MINUTE);
                clockRenderer.lastSecond = calendar.get(Calendar.SECOND);
                Bitmap bm = clockRenderer.selectBitmap(settings);
                present(bm);
            }
        }

        // This drops any frame already queued, so that posts from several callbacks do not
        // stack into parallel loops.
        handler.removeCallbacks(drawRunnable);
        if (isVisible()
        ) {
            // The delay lands the next frame just after the next whole second, from 1 to 1000
            // ms. At 12:00:05.300 the delay is 700 ms.
            handler.postDelayed(drawRunnable,
                    1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
        }
    }

    /**
     * Posts one frame on the engine's surface through a locked canvas.
     */
    public void present(Bitmap bm) {
        SurfaceHolder holder = getSurfaceHolder();
        if (holder != null) {
            Canvas c;
            // On API 26 and above the hardware canvas is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                c = holder.lockHardwareCanvas();
            } else {
                c = holder.lockCanvas();
            }
            // lockCanvas can return null when the surface is not ready, and then this
            // frame is not posted.
            if (c != null) {
                paintFrame(c, bm);
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    /**
     * Draws one whole frame on c: the background colour, the image and the clock bitmap bm.
     */
    public final void paintFrame(Canvas c, Bitmap bm) {
        // Draw background
        c.drawColor(settings.backColor);
        // The bitmap is drawn over backColor, so the colour shows alone when
        // there is no background image.
        if (backgroundBitmap != null) {
            c.drawBitmap(backgroundBitmap, 0, 0, null);
        }
        // Draw clock
        clockRenderer.drawCenteredBitmap(c, settings, bm);
    }

    public final void loadBackground() {

        // When there is no file or no usable size, the old background is released.
        if (!WidgetUtils.getImageFile(service.getApplicationContext()).exists() || size.x <= 0 || size.y <= 0) {
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            return;
        }

        Bitmap bt = WidgetUtils.loadBitmap(service.getApplicationContext(), (String) null);

        // If no image can be had, the current background is kept.
        if (bt == null) {
            return;
        }

        try {
            // A bitmap of the current size is reused. Any other size is replaced.
            if (backgroundBitmap != null) {
                if (backgroundBitmap.getWidth() != size.x ||
                        backgroundBitmap.getHeight() != size.y) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
            }

            if (backgroundBitmap == null) {
                backgroundBitmap = Bitmap.createBitmap(size.x, size.y,
                        Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(backgroundBitmap);

            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Example: image 2000x1000, surface 1000x2000. This gives asx=2 and asy=0.5, so
            // the full height is kept. w=500 and left=750, giving a 500x1000 crop with the
            // same 1:2 aspect as the surface.
            float asx = (1.0f * bt.getWidth()) / size.x;
            float asy = (1.0f * bt.getHeight()) / size.y;

            // Center-crop the image to the surface aspect ratio
            Rect r = new Rect();
            if (asx > asy) {
                r.bottom = bt.getHeight();
                int w = Math.round(size.x * asy);
                r.left = (bt.getWidth() - w) / 2;
                r.right = r.left + w;
            } else {
                r.right = bt.getWidth();
                int h = Math.round(size.y * asx);
                r.top = (bt.getHeight() - h) / 2;
                r.bottom = r.top + h;
            }
            // Clamping keeps the rounded crop inside the source image.
            r.left = Math.max(r.left, 0);
            r.top = Math.max(r.top, 0);
            r.right = Math.min(r.right, bt.getWidth());
            r.bottom = Math.min(r.bottom, bt.getHeight());

            canvas.drawBitmap(bt, r,
                    new RectF(0, 0, size.x, size.y),
                    p);

            // bt is used only here, so it is recycled once it has been drawn.
            bt.recycle();

        } catch (OutOfMemoryError e) {
            if (backgroundBitmap == null) {
                return;
            }
            // On running out of memory the background is dropped, and the clock draws over
            // backColor.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Touches reach onTouchEvent, and so the double tap, only once enabled.
        setTouchEventsEnabled(true);

        settings.loadSettings(service.getApplicationContext(), true);

        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(
                        service.getApplicationContext());
        // The listener is removed again in onDestroy.
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        gestureDetector = new GestureDetector(
                service.getApplicationContext(),
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        return false;
                    }
                });

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {

                Context c = service.getApplicationContext();

                if (settings.ttsDoubleTap) {
                    SpeechState.speak(c);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();

        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(
                        service.getApplicationContext());
        defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        settings.loadSettings(service.getApplicationContext(), true);
        // Only these keys reload the background. Any change forces a face redraw.
        if (key.equals("image_update") || key.equals("color_back")) {
            reloadPending = true;
        }
        clockRenderer.lastMinute = -1;
    }

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // This is applied on the next drawFrame.
        pendingSize.x = width;
        pendingSize.y = height;
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        // A zero size stops drawing until onSurfaceChanged reports a real size.
        pendingSize.y = 0;
        pendingSize.x = 0;
        super.onSurfaceDestroyed(holder);
    }

    public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        super.onSurfaceRedrawNeeded(holder);
        // The surface may be new and empty, so the whole frame is drawn again.
        clockRenderer.lastMinute = -1;
        handler.post(drawRunnable);
    }

    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
    }

    public void onVisibilityChanged(boolean visible) {

        // Frames run only while visible. Hiding cancels the queued frame, and drawFrame does
        // not reschedule itself then.
        if (visible) {
            handler.post(drawRunnable);
        } else {
            handler.removeCallbacks(drawRunnable);
        }
    }
}
