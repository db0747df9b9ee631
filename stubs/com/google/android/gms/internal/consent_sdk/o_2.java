// Stand-in for the consent SDK's error delivery task: passes error n to the listener.
package com.google.android.gms.internal.consent_sdk;

import h2.ConsentError;
import m5.ConsentUpdateCallback;

public final class o_2 implements Runnable {

    private static final String[] MESSAGES = {"Consent information is not available.",
        "No available form.", "Consent form is not required.", "No loaded form."};

    private final ConsentUpdateCallback listener;
    private final int code;

    public o_2(ConsentUpdateCallback listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onError(new ConsentError(code, MESSAGES[code]));
    }
}
