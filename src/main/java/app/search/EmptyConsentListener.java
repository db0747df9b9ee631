package app.search;

import h2.ConsentError;
import m5.ConsentUpdateCallback;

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
