// Stand-in for androidx.activity's ActivityResultContract: the intent to launch for an input,
// and the result parsed from what comes back.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
	public abstract Intent createIntent(Context context, Object input);

	public abstract Object parseResult(int resultCode, Intent intent);
}
