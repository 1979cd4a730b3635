package l;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.clock.WidgetUtils;
import style_7.militaryclock_7.SetImage;

/**
 * Run on its own thread by SetImage's OK (kind 14): saves the previewed image as the background, or
 * deletes the saved one after a reset, then closes the progress dialog and the screen.
 */
@SuppressWarnings("deprecation")
public final class SaveRunnable implements Runnable {
	public final SetImage activity;
	public final ProgressDialog progressDialog;

	public SaveRunnable(SetImage activity, int kind, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		Bitmap bitmap = activity.previewBitmap;
		File file = WidgetUtils.getImageFile(activity);
		String error = null;
		if (bitmap != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				error = e.getLocalizedMessage();
			}
		} else if (file.exists()) {
			file.delete();
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// A new value on every save tells the listeners to load the background again.
		prefs.edit().putInt("image_update", prefs.getInt("image_update", 0) + 1).apply();
		final String message = error;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.dismiss();
				if (message != null)
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		});
	}
}
