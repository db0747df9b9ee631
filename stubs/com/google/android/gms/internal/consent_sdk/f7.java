// Stand-in for the consent SDK's provider: zzb() returns the object it provides.
package com.google.android.gms.internal.consent_sdk;

public final class f7 {

    private final Object value;

    f7(Object value) {
        this.value = value;
    }

    public Object zzb() {
        return value;
    }
}
