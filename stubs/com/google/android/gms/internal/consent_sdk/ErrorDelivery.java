// Stand-in for the consent SDK's error delivery task: passes error code to the listener.
package com.google.android.gms.internal.consent_sdk;

public final class ErrorDelivery implements Runnable {

    private static final String[] MESSAGES = {"Consent information is not available.",
        "No available form.", "Consent form is not required.", "No loaded form."};

    private final ConsentUpdateCallback listener;
    private final int code;

    public ErrorDelivery(ConsentUpdateCallback listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.onError(new ConsentError(code, MESSAGES[code]));
    }
}
