// Stand-in for the consent SDK's form manager: loadedForm holds the loaded form, executor loads the next one.
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class FormManager {

    public final AtomicReference<ConsentForm> loadedForm = new AtomicReference<>();
    public final Executor executor;

    FormManager(Executor executor) {
        this.executor = executor;
        executor.execute(new FormLoader(1, this));
    }
}
