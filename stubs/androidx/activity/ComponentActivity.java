// Stand-in for androidx.activity's ComponentActivity, reduced to its result API:
// registerForActivityResult and the results that come back to the activity.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public class ComponentActivity extends Activity {
	private final ActivityResultRegistry registry = new ActivityResultRegistry(this);

	public ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
		return registry.register(contract, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!registry.dispatchResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
