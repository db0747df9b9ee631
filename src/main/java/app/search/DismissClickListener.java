package app.search;

import android.content.DialogInterface;

/**
 * Obsługa kliknięcia w przycisk dialogu.
 */
public final class DismissClickListener
    implements DialogInterface.OnClickListener {

    /**
     * Metoda wywoływana przy naciśnięciu przycisku.
     * Nie wykonuje żadnej akcji.
     *
     * @param dialog Dialog.
     * @param which  Naciśnięty przycisk.
     */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which) {
    }
}
