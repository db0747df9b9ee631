/*
 * Reacts to edits in the search field. After each change it removes character styling, passes the
 * text to the activity's onSearchChanged, and then applies the history mode through the shared
 * SearchManager (activity.controller). Save type 0 debounces with a fresh Timer and a SearchTask.
 * Save type 2 tracks the longest phrase typed and saves it when the field is cleared. In any other
 * mode, previousText is kept empty.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;

import com.pelnedor.dico_universal.DICoActivity;

import java.util.Timer;

/**
 * Obiekt reagujący na zmianę tekstu
 * w polu wyszukiwania słów.
 */
public final class SearchTextWatcher
    implements TextWatcher {

    /**
     * Aktywność DICo.
     */
    public final DICoActivity activity;

    /**
     * Konstruktor.
     *
     * @param actv Aktywność DICo.
     */
    public SearchTextWatcher(
            final DICoActivity actv) {
        this.activity = actv;
    }

    @Override
    public void beforeTextChanged(
            final CharSequence text,
            final int start,
            final int count,
            final int after) {}

    @Override
    public void onTextChanged(
            final CharSequence text,
            final int start,
            final int before,
            final int count) {}

    /**
     * Metoda wywoływana przy zmianie tekstu
     * w polu wyszukiwania.
     *
     * @param editable Zmieniony tekst.
     */
    @Override
    public void afterTextChanged(
            final Editable editable
    ) {
        final String text = editable.toString();
        // Getting spans with Object.class returns every span; only CharacterStyle ones are
        // removed, such as the bold or colour of pasted text. Other spans, such as the selection,
        // stay.
        final Object[] toRemove
            = editable
                .getSpans(
                    0,
                    editable.length(),
                    Object.class
                );

        // Usuwa formatowanie znaków:
        for (final Object o : toRemove) {
            if (o instanceof CharacterStyle) {
                editable.removeSpan(o);
            }
        }

        final DICoActivity mActivity
            = this.activity;

        // The history code below reads controller.lastPosition and currentDb only after this call.
        mActivity.onSearchChanged(text);

        // Zapis do historii z opóźnieniem (zegar):
        if (
            mActivity
                .controller
                .historyStore
                .canSave(0)
        ) {
            // Cancelling the old timer means only the last change within the delay is saved; each
            // edit then starts a new Timer.
            if (
                mActivity.controller.searchTimer != null
            ) {
                mActivity.controller.searchTimer.cancel();
            }
            mActivity.controller.searchTimer
                = new Timer();
            // SearchTask reads this field when it runs, so it must be set before the task is
            // scheduled.
            mActivity.controller.lastQuery = text;
            final String lastResult
                = mActivity.controller.currentDb.entryAt(
                    mActivity.controller.lastPosition
                );
            // With no result, nothing is scheduled, although any earlier timer has already been
            // cancelled above.
            if (lastResult != null) {
                // The delay is (historyDelay + 1) * 500 ms: a delay setting of 3 gives 2000 ms,
                // and 0 gives 500 ms.
                mActivity.controller.searchTimer.schedule(
                    new SearchTask(
                        mActivity.controller,
                        text,
                        lastResult,
                        mActivity.controller.prefs
                            .getMainLanguage()
                    ),
                    (mActivity.controller
                        .historyStore
                        .prefs
                        .getHistoryDelay() + 1) * 500
                );
            }
        }

        // According to isValidCombination, this holds for history types 0, 2 and 4, while
        // canSave(0) above holds only for type 0.
        if (mActivity.controller
                .historyStore
                .canSave(2)) {

            /*
             * Zapisuje poprzednio przeszukiwaną frazę
             * do historii po skasowaniu jej
             * z pola wyszukiwania.
             */

            if (text.equals("")) {
                if (!mActivity.controller
                        .previousText.equals("")) {
                    // On clearing, only a phrase longer than two characters is saved.
                    if (
                        mActivity
                            .controller
                            .previousText
                            .length() > 2) {
                        mActivity
                            .controller
                            .historyStore
                            .saveIfChanged(
                                mActivity.controller.previousText,
                                mActivity.controller.previousResult,
                                mActivity.controller.previousFlag
                            );
                    }
                }
                // The reset means that clearing an already empty field does not save the same
                // phrase again.
                mActivity.controller
                    .previousText = "";

            } else {
                // The stored phrase is kept while the new text is a prefix of it: deleting "house"
                // down to "hou" keeps "house" and its result for the save on clear.
                if (mActivity.controller
                        .previousText.equals("")
                        || !mActivity.controller
                                .previousText.startsWith(text)) {
                    mActivity.controller.previousText = text;
                    mActivity.controller.previousResult
                        = mActivity.controller.currentDb.entryAt(
                            mActivity.controller.lastPosition
                        );
                    mActivity.controller.previousFlag
                        = mActivity.controller.prefs
                            .getMainLanguage();
                }
            }
        } else {
            // Modes without type 2 saving keep this empty, so no old phrase is carried over if the
            // setting is changed.
            mActivity.controller.previousText = "";
        }
    }
}
