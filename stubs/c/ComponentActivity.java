// Stand-in for androidx.activity's ComponentActivity, reduced to its result API:
// registerForActivityResult and the results that come back to the activity.
package c;

import android.app.Activity;
import android.content.Intent;

import d.a;

public class ComponentActivity extends Activity {
	private final j_2 registry = new j_2(this);

	public d_2 registerForActivityResult(a contract, ActivityResultCallback callback) {
		return registry.register(contract, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!registry.dispatchResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
