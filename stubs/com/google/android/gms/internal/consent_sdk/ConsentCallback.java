// Stand-in for a consent SDK callback interface (no members are used).
package com.google.android.gms.internal.consent_sdk;

public interface ConsentCallback {
}
