/*
 * Holds a content URI, its clip description and a link URI in final fields that are set once by
 * the constructor.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

public class InputContentBase {

    public final Uri uri;
    public final ClipDescription description;
    public final Uri linkUri;

    public InputContentBase(Uri uri, ClipDescription description, Uri linkUri) {
        this.uri = uri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
