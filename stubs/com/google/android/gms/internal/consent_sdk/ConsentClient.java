// Stand-in for the consent SDK's (User Messaging Platform) client: one per process, holding the consent information, the form manager and the request executor.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ConsentClient {

    private static ConsentClient instance;

    // Requests run directly on the calling thread; their results are still posted to the main thread.
    public final Executor executor = Runnable::run;
    public final Provider<ConsentInformation> informationProvider = new Provider<>(new ConsentInformation(this));
    public final Provider<FormManager> formManagerProvider = new Provider<>(new FormManager(executor));

    private ConsentClient() {
    }

    public static synchronized ConsentClient getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentClient();
        }
        return instance;
    }
}
