package app.clock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The plain engine's frames presented through OpenGL ES 2: each frame is painted into a bitmap,
 * which is the texture of one quad covering the surface. Settings, schedule and reloads are the
 * plain engine's.
 */
public class GLWallpaperEngine extends PlainWallpaperEngine {
	public static final String VERTEX_SHADER =
			"attribute vec2 pos;\n" +
			"varying vec2 uv;\n" +
			"void main() {\n" +
			"  uv = vec2(pos.x + 1.0, 1.0 - pos.y) * 0.5;\n" +
			"  gl_Position = vec4(pos, 0.0, 1.0);\n" +
			"}\n";
	public static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D tex;\n" +
			"varying vec2 uv;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(tex, uv);\n" +
			"}\n";

	public EGLDisplay display;
	public EGLConfig config;
	public EGLContext context = EGL14.EGL_NO_CONTEXT;
	public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
	/**
	 * Two triangles as a strip over the whole clip space. The context reads the vertices from
	 * this buffer at each draw, so the engine keeps it.
	 */
	public final FloatBuffer quad = ByteBuffer.allocateDirect(8 * Float.BYTES).order(ByteOrder.nativeOrder())
			.asFloatBuffer().put(new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });
	/**
	 * The frame as drawn on a canvas, uploaded as the quad's texture.
	 */
	public Bitmap frameBitmap;

	public GLWallpaperEngine(WallpaperService service) {
		super(service);
	}

	@Override
	public void present(Bitmap bm) {
		if (frameBitmap == null || frameBitmap.getWidth() != size.x || frameBitmap.getHeight() != size.y) {
			if (frameBitmap != null)
				frameBitmap.recycle();
			frameBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
		}
		paintFrame(new Canvas(frameBitmap), bm);

		// The window surface is made on the first frame after the surface appears.
		if (eglSurface == EGL14.EGL_NO_SURFACE)
			createSurface();
		EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
		GLES20.glViewport(0, 0, size.x, size.y);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frameBitmap, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		EGL14.eglSwapBuffers(display, eglSurface);
	}

	/**
	 * Makes the EGL window surface on the engine's surface; the first time also the context, the
	 * shader pair, the texture and the quad, which live as long as the context.
	 */
	public final void createSurface() {
		boolean newContext = context == EGL14.EGL_NO_CONTEXT;
		if (newContext) {
			display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			EGL14.eglInitialize(display, version, 0, version, 1);
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			EGL14.eglChooseConfig(display, new int[] {
					EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
					EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE }, 0,
					configs, 0, 1, count, 0);
			config = configs[0];
			context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
		}
		eglSurface = EGL14.eglCreateWindowSurface(display, config, getSurfaceHolder().getSurface(),
				new int[] { EGL14.EGL_NONE }, 0);
		if (!newContext)
			return;
		EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);

		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glBindAttribLocation(program, 0, "pos");
		GLES20.glLinkProgram(program);
		GLES20.glUseProgram(program);

		quad.position(0);
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, quad);
		GLES20.glEnableVertexAttribArray(0);

		// The sampler stays on unit 0. A texture of any size needs no mipmaps and edge clamping.
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	public static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	/**
	 * The window surface goes with the engine's surface; the context is kept for the next one.
	 */
	public final void releaseSurface() {
		if (eglSurface != EGL14.EGL_NO_SURFACE) {
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(display, eglSurface);
			eglSurface = EGL14.EGL_NO_SURFACE;
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		releaseSurface();
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseSurface();
		// The display is shared by every engine of the process, so it is not terminated.
		if (context != EGL14.EGL_NO_CONTEXT) {
			EGL14.eglDestroyContext(display, context);
			context = EGL14.EGL_NO_CONTEXT;
		}
		if (frameBitmap != null) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
	}
}
