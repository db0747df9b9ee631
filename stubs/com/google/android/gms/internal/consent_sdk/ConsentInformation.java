// Stand-in for the consent SDK's ConsentInformation: consent status, update and retry flags, the loaded form.
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import requests.RequestOptions;

public final class ConsentInformation {

    /** Times of the update requests. */
    public static final class Requests {
        public final AtomicReference<Queue<Long>> times = new AtomicReference<>(new ConcurrentLinkedQueue<>());
    }

    /** The consent form made available by an update. */
    public static final class Forms {
        public final AtomicReference<ConsentForm> loaded = new AtomicReference<>();
    }

    public final ConsentClient client;
    public final Object updateLock = new Object();
    public final Object retryLock = new Object();
    public final Requests requests = new Requests();
    public final Forms forms = new Forms();
    public boolean updateRequested;
    public boolean retryInProgress;
    public RequestOptions requestOptions;
    // 0 unknown, 2 not required, 3 obtained.
    volatile int status;

    ConsentInformation(ConsentClient client) {
        this.client = client;
    }

    public boolean canRequestAds() {
        return status == 2 || status == 3;
    }

    public int getConsentStatus() {
        return status;
    }

    public void setRetryInProgress(boolean retrying) {
        synchronized (retryLock) {
            retryInProgress = retrying;
        }
    }

    public boolean isUpdateRequested() {
        synchronized (updateLock) {
            return updateRequested;
        }
    }

    public boolean isRetryInProgress() {
        synchronized (retryLock) {
            return retryInProgress;
        }
    }
}
