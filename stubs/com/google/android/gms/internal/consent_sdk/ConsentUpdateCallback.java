// Stand-in for the consent SDK's update/dismiss listener: onError gets null on success.
package com.google.android.gms.internal.consent_sdk;

public interface ConsentUpdateCallback {

    void onError(ConsentError error);
}
