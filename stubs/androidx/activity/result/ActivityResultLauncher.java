// Stand-in for androidx.activity's ActivityResultLauncher: the type registerForActivityResult
// returns; ActivityResultRegistry.Launcher is the registry's own.
package androidx.activity.result;

public abstract class ActivityResultLauncher {
}
