// Stand-in for the consent SDK's main-thread helpers: a, a main-thread Handler; a(), a main-thread check.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

public final class i0 {

    public static final Handler a = new Handler(Looper.getMainLooper());

    private i0() {
    }

    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be called on the main thread.");
        }
    }
}
