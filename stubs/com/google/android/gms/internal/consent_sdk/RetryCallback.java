// Stand-in for the consent SDK's retry callback: ends the retry and, when it succeeded, makes a form available.
package com.google.android.gms.internal.consent_sdk;

public final class RetryCallback implements ConsentUpdateCallback {

    private final ConsentInformation info;

    public RetryCallback(ConsentInformation info) {
        this.info = info;
    }

    @Override
    public void onError(ConsentError error) {
        info.setRetryInProgress(false);
        if (error == null) {
            info.forms.loaded.set(new ConsentForm());
        }
    }
}
