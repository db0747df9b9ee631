package app.search;

import com.google.android.gms.internal.consent_sdk.ConsentError;
import com.google.android.gms.internal.consent_sdk.ConsentUpdateCallback;

/**
 * Pusty listener.
 */
public final class EmptyConsentListener
    implements ConsentUpdateCallback {

    /**
     * Pusta metoda wywoływana w przypadku błędu.
     *
     * @param formError Błąd podany przez SDK.
     */
    @Override
    public void onError(
            final ConsentError formError) {
    }
}
