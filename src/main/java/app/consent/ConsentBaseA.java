package app.consent;

import com.google.android.gms.internal.consent_sdk.ConsentCallback;
import com.google.android.gms.internal.consent_sdk.ConsentListener;

/**
 * Abstrakcyjna klasa bazowa.
 */
public abstract class ConsentBaseA
    implements  ConsentListener,
                ConsentCallback {
}
