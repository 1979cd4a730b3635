package b3;

import android.net.Uri;

import app.clock.WidgetUtils;

import androidx.activity.result.ActivityResultCallback;

import style_7.militaryclock_7.SetImage;

/**
 * Receives an activity result; kind 12: the image picked in SetImage (a Uri, null when
 * cancelled) becomes its preview.
 */
public final class ResultCallback implements ActivityResultCallback {
	public final int kind;
	public final Object owner;

	public ResultCallback(int kind, Object owner) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onActivityResult(Object result) {
		switch (kind) {
		case 12: {
			Uri uri = (Uri) result;
			if (uri != null) {
				SetImage activity = (SetImage) owner;
				// The picked image's URI string is kept as the image source.
				activity.clockView.params.imagePath = uri.toString();
				if (activity.previewBitmap != null)
					activity.previewBitmap.recycle();
				activity.previewBitmap = WidgetUtils.loadBitmap(activity, activity.clockView.params.imagePath);
				activity.refreshImage();
			}
			break;
		}
		}
	}
}
