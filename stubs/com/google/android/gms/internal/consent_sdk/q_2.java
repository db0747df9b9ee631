// Stand-in for the consent SDK's form manager: d holds the loaded form, b loads the next one.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class q_2 {

    public final AtomicReference<m_2> d = new AtomicReference<>();
    public final Executor b;

    q_2(Executor b) {
        this.b = b;
        b.execute(new j_2(1, this));
    }
}
