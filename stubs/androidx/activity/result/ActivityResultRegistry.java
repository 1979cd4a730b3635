// Stand-in for androidx.activity's ActivityResultRegistry as ComponentActivity holds it: keys
// with their request codes, launching for a result and handing the parsed result to the
// registered callback.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ActivityResultRegistry {
	public final LinkedHashMap<String, Integer> keyToRequestCode = new LinkedHashMap<>();
	public final ArrayList<String> launchedKeys = new ArrayList<>();
	private final HashMap<Integer, Launcher> launchers = new HashMap<>();
	private final HashMap<String, ActivityResultCallback> callbacks = new HashMap<>();
	private final Activity activity;

	/**
	 * The launcher register returns: the registry it belongs to, its key there and its contract.
	 */
	public static class Launcher extends ActivityResultLauncher {
		public final ActivityResultRegistry registry;
		public final String key;
		public final ActivityResultContract contract;

		public Launcher(ActivityResultRegistry registry, String key, ActivityResultContract contract) {
			this.registry = registry;
			this.key = key;
			this.contract = contract;
		}
	}

	public ActivityResultRegistry(Activity activity) {
		this.activity = activity;
	}

	// Codes from 0x10000 up stay clear of the codes the activities use themselves.
	public Launcher register(ActivityResultContract contract, ActivityResultCallback callback) {
		String key = "activity_rq#" + keyToRequestCode.size();
		int code = 0x10000 + keyToRequestCode.size();
		Launcher launcher = new Launcher(this, key, contract);
		keyToRequestCode.put(key, code);
		launchers.put(code, launcher);
		callbacks.put(key, callback);
		return launcher;
	}

	public void onLaunch(int code, ActivityResultContract contract, Object input) {
		activity.startActivityForResult(contract.createIntent(activity, input), code);
	}

	public boolean dispatchResult(int code, int resultCode, Intent data) {
		Launcher launcher = launchers.get(code);
		if (launcher == null) {
			return false;
		}
		launchedKeys.remove(launcher.key);
		callbacks.get(launcher.key).onActivityResult(launcher.contract.parseResult(resultCode, data));
		return true;
	}
}
