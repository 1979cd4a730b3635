// Stand-in for androidx.activity's ActivityResultLauncher (result API, shrunk name d_2):
// the type registerForActivityResult returns; i_2 is the registry's launcher.
package c;

public abstract class d_2 {
}
