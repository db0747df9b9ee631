/*
 * Reports consent update failures to the log under the tag "ContentValues" as the error code and
 * message.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.ConsentError;
import com.google.android.gms.internal.consent_sdk.ConsentUpdateCallback;

/**
 * Failure listener of the consent information request: logs the error.
 */
public final class MultiListener implements ConsentUpdateCallback {
    public final int kind;

    public MultiListener(final int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(final ConsentError formError) {
        // A null error writes nothing.
        if (formError != null) {
            // Example: code 3 with the message "No loaded form." logs "3: No loaded form.".
            Log.w("ContentValues", formError.code + ": " + formError.message);
        }
    }
}
