// Stand-in for androidx.activity's PickVisualMedia.ImageOnly (result API, shrunk name c_2):
// a = the media type that picks images only.
package d;

public final class c_2 {
	public static final String a = "image/*";
}
