// Stand-in for the consent SDK's info update request: records status 3 (obtained), then reports success on the main thread.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import m5.ConsentUpdateCallback;
import requests.RequestOptions;

public final class i7 implements Runnable {

    private final d client;
    private final ConsentUpdateCallback onSuccess;

    public i7(d client, Activity activity, RequestOptions options, ConsentUpdateCallback onSuccess,
              ConsentUpdateCallback onFailure, int kind) {
        this.client = client;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        ((c3_2) client.h.zzb()).status = 3;
        i0.a.post(() -> onSuccess.onError(null));
    }
}
