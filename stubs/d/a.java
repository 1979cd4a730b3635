// Stand-in for androidx.activity's ActivityResultContract (result API, shrunk name d.a):
// the intent to launch for an input, and the result parsed from what comes back.
package d;

import android.content.Context;
import android.content.Intent;

public abstract class a {
	public abstract Intent createIntent(Context context, Object input);

	public abstract Object parseResult(int resultCode, Intent intent);
}
