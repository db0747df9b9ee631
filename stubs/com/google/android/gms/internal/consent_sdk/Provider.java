// Stand-in for the consent SDK's provider: get() returns the object it provides.
package com.google.android.gms.internal.consent_sdk;

public final class Provider {

    private final Object value;

    Provider(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
