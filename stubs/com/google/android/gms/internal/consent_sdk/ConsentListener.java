// Stand-in for a consent SDK listener interface (no members are used).
package com.google.android.gms.internal.consent_sdk;

public interface ConsentListener {
}
