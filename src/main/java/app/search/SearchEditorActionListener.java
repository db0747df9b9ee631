package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelnedor.dico_universal.DICoActivity;

/**
 * Nasłuchiwacz akcji klawiatury w polu wyszukiwania.
 */
public final class SearchEditorActionListener
    implements TextView.OnEditorActionListener {

    /**
     * Aktywność DICo.
     */
    public final DICoActivity activity;

    /**
     * Konstruktor.
     *
     * @param actv Aktywność DICo.
     */
    public SearchEditorActionListener(
            final DICoActivity actv) {
        this.activity = actv;
    }

    /**
     * Metoda wywoływana przy akcji klawiatury.
     * Zapisuje wyszukiwaną frazę do historii.
     *
     * @param v        Pole tekstowe.
     * @param actionId Identyfikator akcji.
     * @param event    Obiekt zdarzenia powiązany z przyciskiem.
     * @return Zawsze false.
     */
    @Override
    public boolean onEditorAction(
            final TextView v,
            final int actionId,
            final KeyEvent event) {
        final DICoActivity mActivity
            = this.activity;
        // A null event comes from the soft keyboard's action button. Only DONE is handled there.
        if (event == null) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                final SearchManager manager = mActivity.controller;
                final String text = mActivity.editText.getText()
                    .toString();
                final HistoryStore store = manager.historyStore;
                if (store.canSave(1)) {
                    store.saveIfChanged(
                        text,
                        manager.currentDb.entryAt(manager.lastPosition),
                        manager.prefs.getMainLanguage()
                    );
                    return false;
                }
            }
        } else {
            // Hardware Enter arrives with an unspecified action (from API 34, with the field's
            // Done action). Checking for ACTION_DOWN alone keeps the up event from saving a
            // second time.
            if (  (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_DONE)
                    && (event.getAction()
                            == KeyEvent.ACTION_DOWN)
            ) {
                final SearchManager manager = mActivity.controller;
                final String text = mActivity.editText.getText()
                    .toString();
                final HistoryStore store = manager.historyStore;
                if (store.canSave(1)) {
                    store.saveIfChanged(
                        text,
                        manager.currentDb.entryAt(manager.lastPosition),
                        manager.prefs.getMainLanguage()
                    );
                }
            }
        }
        // Returning false on every path leaves default editor handling in place.
        return false;
    }
}
