// Stand-in for androidx.activity's PickVisualMediaRequest (result API, shrunk name m_2):
// a = the media type to pick (a MIME type, e.g. d.c_2.a for images only).
package c;

public class m_2 {
	public String a;
}
