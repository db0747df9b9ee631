package app.search;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Obiekt zwrotny dla klasy inicjującej SDK reklam.
 */
public final class AdInitCallback
    implements OnInitializationCompleteListener {

    /**
     * Metoda wywoływana po zakończeniu inicjowania.
     * Nie wykonuje żadnych dodatkowych działań.
     *
     * @param status Status inicjowania.
     */
    @Override
    public void onInitializationComplete(
            final InitializationStatus status) {
    }
}
