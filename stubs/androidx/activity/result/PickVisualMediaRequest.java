// Stand-in for androidx.activity's PickVisualMediaRequest: the media type to pick, a MIME type
// (e.g. PickVisualMedia.ImageOnly.INSTANCE for images only).
package androidx.activity.result;

public class PickVisualMediaRequest {
	public String mediaType;
}
