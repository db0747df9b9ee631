// Stand-in for the consent SDK's retry callback: ends the retry and, when it succeeded, makes a form available.
package com.google.android.gms.internal.consent_sdk;

import h2.ConsentError;
import m5.ConsentUpdateCallback;

public final class f2_2 implements ConsentUpdateCallback {

    private final c3_2 info;

    public f2_2(c3_2 info) {
        this.info = info;
    }

    @Override
    public void onError(ConsentError error) {
        info.c(false);
        if (error == null) {
            info.c.c.set(new m_2());
        }
    }
}
