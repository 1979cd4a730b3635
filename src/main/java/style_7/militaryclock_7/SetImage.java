/*
 * Screen for choosing a background image for the clock. It shows the stored image over the
 * background colour, launches the system photo picker for a new one, clears it with reset, and on
 * OK saves on a worker thread behind a non-cancelable progress dialog. The picker's result goes to
 * a ResultCallback registered in onCreate.
 */
package style_7.militaryclock_7;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b3.ResultCallback;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.PickVisualMediaRequest;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.WidgetUtils;

import l.SaveRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SetImage extends ClockActivity {
	/**
	 * Preview shown in iv_back; recycled and cleared on reset.
	 */
	public Bitmap previewBitmap = null;
	public ActivityResultLauncher imageLauncher;

	@Override
	public final void onCreate(Bundle bundle) {
		setContentView(R.layout.set_image);

		super.onCreate(bundle);

		// Loaded before refreshImage so the first draw already shows the stored image.
		previewBitmap = WidgetUtils.loadBitmap(this, clockView.params.imagePath);
		refreshImage();

		// Registration happens in onCreate, before the activity starts, as activity-result
		// launchers require.
		imageLauncher = registerForActivityResult(new PickVisualMedia(),
												new ResultCallback(12, this));
	}

	public final void refreshImage() {
		ImageView imageView = findViewById(R.id.iv_back);

		imageView.setImageBitmap(previewBitmap);
		imageView.setBackgroundColor(clockView.params.backColor);
		imageView.invalidate();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Saving runs whenever a path is set, including the empty path reset writes.
			if (clockView.params.imagePath != null) {
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.saving));
				progressDialog.setCancelable(false);
				progressDialog.show();
				AdBannerHelper.refresh(this);
				// SaveRunnable runs off the main thread; the dialog shown above is handed to it,
				// as nothing here dismisses it.
				new Thread(new SaveRunnable(this, 14, progressDialog)).start();
			}
			break;

		case R.id.reset:
			clockView.params.imagePath = "";
			if (previewBitmap != null) {
				// The bitmap is recycled before the reference is dropped, releasing its pixels at
				// once.
				previewBitmap.recycle();
				previewBitmap = null;
			}
			refreshImage();
			break;

		case R.id.select: {
			// Launch the image picker through its registry, limited to images
			PickVisualMediaRequest request = new PickVisualMediaRequest();
			// Only images are offered, not videos.
			request.mediaType = PickVisualMedia.ImageOnly.INSTANCE;
			ActivityResultRegistry.Launcher launcher = (ActivityResultRegistry.Launcher) imageLauncher;
			// Looks up the request code stored for this launcher's key; a key with no code means
			// the launcher was never registered or has been unregistered.
			ActivityResultRegistry registry = launcher.registry;
			LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
			String key = launcher.key;
			Object requestCode = keyToRequestCode.get(key);
			ActivityResultContract contract = launcher.contract;
			if (requestCode == null) {
				throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract
						+ " and input " + request
						+ ". You must ensure the ActivityResultLauncher is registered before calling launch().");
			}
			int code = ((Number) requestCode).intValue();
			ArrayList launchedKeys = registry.launchedKeys;
			// The key is recorded as launched before onLaunch and removed again if onLaunch
			// throws, so a failed launch does not leave it marked.
			launchedKeys.add(key);
			try {
				registry.onLaunch(code, contract, request);
			} catch (Exception e) {
				launchedKeys.remove(key);
				throw e;
			}
			break;
		}
		}
	}
}
