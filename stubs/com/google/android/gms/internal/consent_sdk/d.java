// Stand-in for the consent SDK's (User Messaging Platform) client: one per process, holding the consent information, the form manager and the request executor.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import java.util.concurrent.Executor;

public final class d {

    private static d instance;

    // Requests run directly on the calling thread; their results are still posted to the main thread.
    public final Executor c = Runnable::run;
    public final f7 h = new f7(new c3_2(this));
    public final f7 e = new f7(new q_2(c));

    private d() {
    }

    public static synchronized d d(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }
}
