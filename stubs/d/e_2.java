// Stand-in for androidx.activity's PickVisualMedia contract (result API, shrunk name e_2):
// opens the system photo picker (Android 13+) or the document picker, for a c.m_2 request;
// the result is the picked Uri, null when cancelled.
package d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import c.m_2;

public class e_2 extends a {
	@Override
	public Intent createIntent(Context context, Object input) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= 33) {
			intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType(((m_2) input).a);
		return intent;
	}

	@Override
	public Object parseResult(int resultCode, Intent intent) {
		return (resultCode == Activity.RESULT_OK && intent != null) ? intent.getData() : null;
	}
}
