// Stand-in for the consent SDK's ConsentInformation: consent status, update and retry flags, the loaded form.
package com.google.android.gms.internal.consent_sdk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import requests.RequestOptions;

public final class c3_2 {

    /** Times of the update requests. */
    public static final class Requests {
        public final AtomicReference<Queue<Long>> f = new AtomicReference<>(new ConcurrentLinkedQueue<>());
    }

    /** The consent form made available by an update. */
    public static final class Forms {
        public final AtomicReference<m_2> c = new AtomicReference<>();
    }

    public final d b;
    public final Object d = new Object();
    public final Object e = new Object();
    public final Requests f = new Requests();
    public final Forms c = new Forms();
    public boolean g;
    public boolean h;
    public RequestOptions i;
    // 0 unknown, 2 not required, 3 obtained.
    volatile int status;

    c3_2(d client) {
        this.b = client;
    }

    public boolean a() {
        return status == 2 || status == 3;
    }

    public int b() {
        return status;
    }

    public void c(boolean retrying) {
        synchronized (e) {
            h = retrying;
        }
    }

    public boolean d() {
        synchronized (d) {
            return g;
        }
    }

    public boolean e() {
        synchronized (e) {
            return h;
        }
    }
}
