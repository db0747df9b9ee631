// Stand-in for the consent SDK's provider: get() returns the object it provides.
package com.google.android.gms.internal.consent_sdk;

public final class Provider<T> {

    private final T value;

    Provider(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
