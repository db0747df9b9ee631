/*
 * TimerTask, scheduled by SearchTextWatcher, that writes a search result to HistoryStore once
 * typing has paused. It runs on the Timer's own thread and reads and updates the shared store
 * fields lastSearch and lastResult, as well as the history entries in preferences. If the new
 * query extends the last saved one, it overwrites the newest entry in place; otherwise it appends
 * a new entry.
 */
package app.search;

import java.util.TimerTask;

/**
 * Zadanie zegara wyszukiwania,
 * zapisujące wyszukaną frazę w historii.
 */
public final class SearchTask
    extends TimerTask {

    /**
     * Menedżer wyszukiwania.
     */
    public final SearchManager manager;

    /**
     * Przeszukiwane hasło.
     */
    public final String query;

    /**
     * Wynik przeszukiwania.
     */
    public final String result;

    /**
     * Flaga języka głównego.
     */
    public final boolean mainLanguage;

    /**
     * Konstruktor z parametrem.
     *
     * @param mngr Menedżer wyszukiwania.
     * @param query  Przeszukiwane hasło.
     * @param textFromDb          Wynik z bazy.
     * @param mainLanguage Flaga języka głównego.
     */
    public SearchTask(
            final SearchManager mngr,
            final String query,
            final String textFromDb,
            final boolean mainLanguage) {
        super();
        this.manager = mngr;
        this.query = query;
        this.result = textFromDb;
        this.mainLanguage = mainLanguage;
    }

    /**
     * Zapisuje wpis w historii. Jeśli nowe hasło jest
     * rozwinięciem poprzedniego, nadpisuje ostatni wpis.
     */
    @Override
    public void run() {
        final SearchManager mManager = this.manager;
        // This reads manager.lastQuery at run time, not the captured query. For example, "ab" is
        // never saved and "abc" goes on.
        if (mManager.lastQuery.length() > 2) {
            final HistoryStore store = mManager.historyStore;
            final String mQuery = this.query;
            if (mQuery != null) {
                final String mResult = this.result;
                // Nothing is saved when both the query and the result match the last saved pair.
                if (mResult != null
                        && (!mQuery.equals(store.lastSearch)
                            || !mResult.equals(store.lastResult))) {
                    final String trimmed = mQuery.trim();
                    // A query that is blank, equal to lastSearch, or a prefix of it is skipped:
                    // after "house", deleting back to "hous" saves nothing.
                    if (!trimmed.equals("")
                            && !trimmed.equals(store.lastSearch)
                            && !store.lastSearch.startsWith(trimmed)) {
                        final boolean startsWith
                            = trimmed.startsWith(store.lastSearch);
                        // The empty lastSearch is excluded because every string starts with "". A
                        // query that extends lastSearch, such as "hou" followed by "house",
                        // replaces the newest entry, so typing a word keeps it in one slot.
                        if (startsWith && !store.lastSearch.equals("")) {
                            // This writes to the current last index and leaves the stored index
                            // and length unchanged.
                            store.writeEntry(
                                store.readLastIndex(),
                                mResult,
                                this.mainLanguage
                            );
                            store.lastSearch = trimmed;
                            store.lastResult = mResult;
                            return;
                        }
                        // The result is appended unless it matches the newest stored entry; an
                        // empty history (length 0) always appends.
                        if (!mResult.equals(
                                    store.readEntry(store.readLastIndex()))
                                || store.readLength() == 0) {
                            store.appendEntry(
                                mResult,
                                this.mainLanguage
                            );
                            store.lastSearch = trimmed;
                            store.lastResult = mResult;
                        }
                    }
                }
            }
        }
    }
}
