// Stand-in for androidx.activity's ActivityResultContracts, with only PickVisualMedia: it opens
// the system photo picker (Android 13+) or the document picker, for a PickVisualMediaRequest;
// the result is the picked Uri, null when cancelled.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;

public final class ActivityResultContracts {
	public static class PickVisualMedia extends ActivityResultContract {
		/**
		 * The media type that picks images only.
		 */
		public static final class ImageOnly {
			public static final String INSTANCE = "image/*";
		}

		@Override
		public Intent createIntent(Context context, Object input) {
			Intent intent;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
			} else {
				intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
			}
			intent.setType(((PickVisualMediaRequest) input).mediaType);
			return intent;
		}

		@Override
		public Object parseResult(int resultCode, Intent intent) {
			return (resultCode == Activity.RESULT_OK && intent != null) ? intent.getData() : null;
		}
	}
}
