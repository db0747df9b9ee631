// Stand-in for the consent SDK's ConsentForm: showing it dismisses it at once, with no error.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

public final class ConsentForm {

    public void show(Activity activity, ConsentUpdateCallback onDismissed) {
        onDismissed.onError(null);
    }
}
