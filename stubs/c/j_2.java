// Stand-in for androidx.activity's ActivityResultRegistry as ComponentActivity holds it
// (result API, shrunk name j_2): keys with their request codes, launching for a result and
// handing the parsed result to the registered callback.
package c;

import android.app.Activity;
import android.content.Intent;

import d.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class j_2 {
	public final LinkedHashMap<String, Integer> b = new LinkedHashMap<>();
	public final ArrayList<String> d = new ArrayList<>();
	private final HashMap<Integer, i_2> launchers = new HashMap<>();
	private final HashMap<String, ActivityResultCallback> callbacks = new HashMap<>();
	private final Activity activity;

	public j_2(Activity activity) {
		this.activity = activity;
	}

	// Codes from 0x10000 up stay clear of the codes the activities use themselves.
	public i_2 register(a contract, ActivityResultCallback callback) {
		String key = "activity_rq#" + b.size();
		int code = 0x10000 + b.size();
		i_2 launcher = new i_2(this, key, contract);
		b.put(key, code);
		launchers.put(code, launcher);
		callbacks.put(key, callback);
		return launcher;
	}

	public void b(int code, a contract, Object input) {
		activity.startActivityForResult(contract.createIntent(activity, input), code);
	}

	public boolean dispatchResult(int code, int resultCode, Intent data) {
		i_2 launcher = launchers.get(code);
		if (launcher == null) {
			return false;
		}
		d.remove(launcher.b);
		callbacks.get(launcher.b).onActivityResult(launcher.c.parseResult(resultCode, data));
		return true;
	}
}
