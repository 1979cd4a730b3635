/*
 * Lets the user choose a background image through the system document picker, asking for the
 * image-read permission first where the platform needs it. The chosen image is decoded into
 * backgroundBitmap and shown over the background color; the reset menu item clears it. OK saves
 * the bitmap as a PNG in a worker thread, or deletes the saved file when there is no bitmap, then
 * increments image_update in preferences and closes.
 */
package style_7.color_analog_clock_7;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.clock.ClockActivity;

import ads.AdBannerHelper;
import app.clock.WidgetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import style_7.militaryclock_7.R;

public class SetImage extends ClockActivity {
	/**
	 * Holds the decoded image behind the preview; null means only the background color shows, and
	 * OK then deletes the saved image file.
	 */
	public Bitmap backgroundBitmap = null;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			// OK does nothing while imagePath is null. Picking an image or the reset item sets it.
			if (clockView.params.imagePath != null) {
				// The dialog cannot be cancelled, so the screen stays blocked until the worker
				// thread dismisses it.
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.saving));
				progressDialog.setCancelable(false);
				progressDialog.show();
				AdBannerHelper.refresh(this);
				Thread thread = new Thread(new Runnable() {
					public void run() {
						// A local copy is taken so the whole save works on one bitmap.
						Bitmap bitmap = backgroundBitmap;
						File file = WidgetUtils.getImageFile(SetImage.this);
						if (bitmap != null) {
							try (FileOutputStream out = new FileOutputStream(file)) {
								// PNG is lossless, so the quality value 100 has no effect on the
								// output.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							} catch (IOException e) {
								// A Toast must be shown on the UI thread, so the error is posted
								// there; the counter is still incremented and the screen still
								// closes afterward.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(SetImage.this,
												"Upps! Error! " + Build.VERSION.SDK_INT,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						} else {
							if (file.exists()) {
								file.delete();
							}
						}
						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(SetImage.this);
						int update = pref.getInt("image_update", 0);
						// The counter changes on every save, so its stored value differs after
						// each save even when the file name stays the same.
						pref.edit().putInt("image_update", update+1).apply();
						progressDialog.dismiss();
						finish();
					}
				});
				thread.start();
			}
			break;
		}
		case R.id.select: {
			String storagePermissionString;
			// API 33 and later use the media-images permission; older versions use the
			// storage-read permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				storagePermissionString = android.Manifest.permission.READ_MEDIA_IMAGES;
			} else {
				storagePermissionString = android.Manifest.permission.READ_EXTERNAL_STORAGE;
			}
				
			// Below API 23 permissions are granted at install time, so the check is skipped there.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					&& (checkSelfPermission(storagePermissionString)
							!= PackageManager.PERMISSION_GRANTED)) {
				if (shouldShowRequestPermissionRationale(storagePermissionString)) {
					new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.rationale)
						.setPositiveButton(R.string.open_system_dialog,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										requestPermissions(new String[]{storagePermissionString}, 1);
									}})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
				} else {
					requestPermissions(new String[]{storagePermissionString}, 1);
				}
				// The picker is not opened yet; onRequestPermissionsResult clicks select again
				// once the permission is granted.
				return;
			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/*");
			// Request code 1 is the same code onActivityResult checks before reading the picked
			// image.
			startActivityForResult(intent, 1);
			break;
		}
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((grantResults.length > 0)
				&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) { 
			// The repeated click now passes the permission check and opens the picker.
			findViewById(R.id.select).performClick();
		}
	}

	/**
	 * The bitmap is drawn over the background color, so with a null bitmap only the color shows.
	 */
	public final void refreshBackground() {
		ImageView iv = (ImageView) findViewById(R.id.iv_back);
		iv.setImageBitmap(backgroundBitmap);
		iv.setBackgroundColor(clockView.params.backColor);
		iv.invalidate();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if ((resultCode == RESULT_OK) && (requestCode == 1)) {
			Uri uri = intent.getData();
			if (uri != null) {
				// The URI string becomes imagePath, which also makes it non-null so OK will save.
				clockView.params.imagePath = uri.toString();
				// Destroy old Bitmaps
				if (backgroundBitmap != null) {
					// The old bitmap is recycled before the replacement is loaded, so its pixel
					// memory is freed first.
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
				backgroundBitmap = WidgetUtils.loadBitmap(this, clockView.params.imagePath);
				refreshBackground();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.reset: {
			// An empty path is non-null, so OK still runs its save path, which deletes the stored
			// file because the bitmap is now null.
			clockView.params.imagePath = "";
			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
				backgroundBitmap = null;
			}
			refreshBackground();
			return true;
		}
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_image, menu);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_image);
		super.onCreate(savedInstanceState);
		// Decodes the image from the currently stored path so the preview opens with it.
		backgroundBitmap = WidgetUtils.loadBitmap(this, clockView.params.imagePath);
		refreshBackground();
	}
    
    
}
