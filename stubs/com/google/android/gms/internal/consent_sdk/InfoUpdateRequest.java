// Stand-in for the consent SDK's info update request: records status 3 (obtained), then reports success on the main thread.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import requests.RequestOptions;

public final class InfoUpdateRequest implements Runnable {

    private final ConsentClient client;
    private final ConsentUpdateCallback onSuccess;

    public InfoUpdateRequest(ConsentClient client, Activity activity, RequestOptions options, ConsentUpdateCallback onSuccess,
              ConsentUpdateCallback onFailure, int kind) {
        this.client = client;
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        client.informationProvider.get().status = 3;
        MainThread.handler.post(() -> onSuccess.onError(null));
    }
}
