/*
 * Wraps the three content values in the platform InputContentInfo, which exists from API level 25.
 */
package inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentApi25 {

    public final InputContentInfo info;

    public InputContentApi25(Uri uri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(uri, description, linkUri);
    }
}
