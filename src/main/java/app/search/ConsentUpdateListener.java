package app.search;

import android.util.Log;

import com.pelnedor.dico_universal.DICoActivity;
import com.google.android.gms.internal.consent_sdk.ConsentError;
import com.google.android.gms.internal.consent_sdk.ConsentUpdateCallback;

/**
 * Nasłuchiwacz aktualizacji zgody.
 */
public final class ConsentUpdateListener
    implements ConsentUpdateCallback {

    /**
     * Aktywność DICo.
     */
    public final DICoActivity activity;

    /**
     * Konstruktor.
     *
     * @param actv Aktywność DICo.
     */
    public ConsentUpdateListener(
            final DICoActivity actv) {
        this.activity = actv;
    }

    /**
     * Metoda wywoływana w razie błędu podczas
     * aktualizowania informacji o zgodzie.
     *
     * @param formError Błąd wygenerowany przez SDK.
     */
    @Override
    public void onError(
            final ConsentError formError
    ) {
        // The SDK may pass a null error. Logging is skipped then, but ads are still considered
        // below.
        if (formError != null) {
            Log.w(
                "ContentValues",
                formError.code + ": "
                    + formError.message
            );
        }

        /*
         * Inicjuje reklamy, jeśli
         * obiekt zgody na to pozwala.
         */
        if (this.activity.consentInformation.canRequestAds()) {
            this.activity.initAds();
        }
    }
}
