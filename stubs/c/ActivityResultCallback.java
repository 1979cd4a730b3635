// Stand-in for androidx.activity's ActivityResultCallback (result API, under the shrunk
// names the program uses): receives the parsed result of a launched activity.
package c;

public interface ActivityResultCallback {
	void onActivityResult(Object result);
}
