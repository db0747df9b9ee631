// Stand-in for the consent SDK's ConsentForm: showing it dismisses it at once, with no error.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import m5.ConsentUpdateCallback;

public final class m_2 {

    public void a(Activity activity, ConsentUpdateCallback onDismissed) {
        onDismissed.onError(null);
    }
}
