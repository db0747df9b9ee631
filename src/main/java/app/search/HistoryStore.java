package app.search;

import android.content.SharedPreferences;

import java.util.ArrayList;

import app.settings.SettingsHolder;

/**
 * Oddzielna klasa odpowiedzialna za przechowywanie historii
 * przeszukiwanych słów i fraz.
 */
public final class HistoryStore {

    /**
     * Ostatnie zapisane hasło.
     */
    public String lastSearch = "";

    /**
     * Ostatnie zapisane tłumaczenie.
     */
    public String lastResult = "";

    /**
     * Indeks ostatniego wpisu odczytany przy pobieraniu historii.
     */
    public int currentIndex = -1;

    /**
     * Ustawienia.
     */
    public final SettingsHolder prefs;

    /**
     * Konstruktor z parametrem.
     *
     * @param preferences Ustawienia.
     */
    public HistoryStore(
            final SettingsHolder preferences) {
        super();
        this.prefs = preferences;
    }

    /**
     * Określa, czy dany rodzaj zapisu jest dozwolony
     * dla wybranego typu historii.
     *
     * @param type        Rodzaj zapisu.
     * @param historyType Typ historii z ustawień.
     * @return Prawda, jeśli kombinacja jest dozwolona.
     */
    public static boolean
                isValidCombination(
                        final int type,
                        final int historyType) {
        boolean result = false;

        // Callers use type 0 for the typing timer, 1 for the keyboard action, 2 for clearing the
        // field, and 3 for the context menu. An unknown history type allows nothing.
        switch (
                historyType
        ) {
            case 0:
                if (  (type == 0)
                        || (type == 1)
                        || (type == 2)
                ) {
                    result = true;
                }
                break;
            case 1:
                if (type == 1) {
                    result = true;
                }
                break;
            case 2:
                if (type == 2) {
                    result = true;
                }
                break;
            case 3:
                if (type == 3) {
                    result = true;
                }
                break;
            // Type 4 allows the keyboard action and clearing, but not the timer.
            case 4:
                if (  (type == 1)
                        || (type == 2)
                ) {
                    result = true;
                }
                break;
            default:
        }
        return result;
    }

    /**
     * Sprawdza, czy dany rodzaj zapisu historii jest włączony.
     *
     * @param type Rodzaj zapisu.
     * @return Czy zapisywać?
     */
    public final boolean canSave(
            final int type) {
        return HistoryStore
                .isValidCombination(
                        type,
                        this.prefs.getHistoryType()
                );
    }

    /**
     * Zwraca całą historię
     * posortowaną od najnowszego elementu
     * do najstarszego.
     *
     * @return Wpisy historii.
     */
    public final ArrayList<HistoryItem> getHistory() {
        final ArrayList<HistoryItem> result
            = new ArrayList<>();
        this.currentIndex
            = this.readLastIndex();
        final int length
            = this.readLength();
        // The history is a ring of 250 slots. Reading goes down from the newest slot and wraps to
        // slot 249. For example, last index 2 with length 5 reads 2, 1, 0, 249, 248.
        int i = this.currentIndex;
        int counter = 0;

        // Pobieranie historii zaczynając
        // od indeksu ostatniego wpisu w dół:
        while ((i >= 0) && (counter < length)) {
            final String tmpEntry
                = this.readEntry(i);
            final boolean tmpFlag
                = this.readMainFlag(i);
            result.add(
                new HistoryItem(
                    tmpEntry,
                    tmpFlag
                )
            );
            i--;
            counter++;
        }
        /*
         * Pobiera resztę elementów historii,
         * zaczynając od końca bufora,
         * tylko gdy nie zostało wcześniej pobrane
         * odpowiednia ilość danych.
         */
        if (counter < length) {
            // This continues from the top of the ring when the newest entries sat near slot 0.
            i = 249;
            while ((i >= 0) && (counter < length)) {
                final String tmpEntry
                    = this.readEntry(i);
                final boolean tmpFlag
                    = this.readMainFlag(i);
                result.add(
                    new HistoryItem(
                        tmpEntry,
                        tmpFlag
                    )
                );
                i--;
                counter++;
            }
        }

        return result;
    }

    /**
     * Odczytuje wpis historii.
     *
     * @param index Indeks żądanego wpisu.
     * @return Tekst z historii przeszukiwań.
     */
    public final String readEntry(
            final int index) {
        // A slot that was never written reads as "".
        return ((SharedPreferences)
            this.prefs.target
        ).getString("history" + index, "");
    }

    /**
     * Odczytuje flagę języka wpisu historii.
     *
     * @param index Indeks żądanego wpisu.
     * @return Flaga języka głównego.
     */
    public final boolean readMainFlag(
            final int index) {
        // A slot that was never written counts as the main language.
        return ((SharedPreferences)
            this.prefs.target)
            .getBoolean(
                "historyMain" + index,
                true
            );
    }

    /**
     * Zapisuje wpis historii.
     *
     * @param index Indeks wpisu.
     * @param text  Tekst do zapisania.
     * @param flag  Flaga języka głównego.
     */
    public final void writeEntry(
            final int index,
            final String text,
            final boolean flag) {

        final SharedPreferences.Editor editor
            = ((SharedPreferences)
                this.prefs.target
            ).edit();

        editor.putString(
                "history" + index,
                text
        );
        editor.putBoolean(
                "historyMain" + index,
                flag
        );
        editor.apply();
    }

    /**
     * Odczytuje indeks ostatniego wpisu.
     *
     * @return Indeks ostatniego wpisu.
     */
    public final int readLastIndex() {

        // The index is stored as a string. Integer.valueOf throws NumberFormatException if the
        // string is not numeric.
        final Integer i = Integer.valueOf(
            ((SharedPreferences)
                this.prefs.target
            ).getString(
                "historyLastIndex",
                "0"
            )
        );

        // Zwraca 0, gdy wartość wyszła poza zakres:
        return (i < 0) || (i > 249) ? 0 : i;
    }

    /**
     * Zapisuje długość historii.
     *
     * @param length Ilość wpisów w historii.
     */
    public final void writeLength(
            final int length) {

        // Lengths outside 0..250 are stored as 0, not clamped.
        final int l = (
                (length < 0) || (length > 250)
            ) ? 0 : length;

        final SharedPreferences.Editor editor
            = ((SharedPreferences)
                this.prefs.target
            ).edit();

        editor.putString(
            "historyLength",
            String.valueOf(l)
        );
        editor.apply();
    }

    /**
     * Odczytuje długość historii.
     *
     * @return Liczba wpisów w historii.
     */
    public final int readLength() {
        final Integer i = Integer.valueOf(
            ((SharedPreferences)
                this.prefs.target
            ).getString(
                "historyLength",
                "0"
            )
        );

        // Zwraca 0, gdy wartość wyszła poza zakres:
        return (i < 0) || (i > 250) ? 0 : i;
    }

    /**
     * Zapisuje wpis, jeśli różni się od ostatnio zapisanego.
     *
     * @param text  Tekst.
     * @param reply Tłumaczenie.
     * @param flag  Flaga języka głównego.
     */
    public final void saveIfChanged(
            final String text,
            final String reply,
            final boolean flag) {
        // Nothing is stored for null input or blank text, or when the pair repeats the last save.
        // It is also skipped when the reply equals the newest stored entry, unless the history is
        // empty.
        if (  (text != null) && (reply != null)
                && (  !text.equals(this.lastSearch)
                        || !reply.equals(this.lastResult)
                    )

                // Nie zapisuje pustych haseł
                // ani powtórzeń ostatniego wpisu:

                && !text.trim()
                        .equals("")
                && (  !reply.equals(
                            this.readEntry(
                                this.readLastIndex()
                            )
                        )
                    || (this.readLength() == 0)
                    )

        ) {
            this.appendEntry(
                reply,
                flag
            );
            // The last pair is updated only after a write, so rejected input never counts as
            // saved.
            this.lastSearch = text;
            this.lastResult = reply;
        }
    }

    /**
     * Dodaj wpis do istniejącej historii.
     *
     * @param reply Tekst tłumaczenia do zapisania.
     * @param flag  Flaga języka głównego.
     */
    public final void appendEntry(
            final String reply,
            final boolean flag) {

        // The first append on an empty history writes slot 1, because the stored index defaults to
        // 0.
        int tmpLastIndex
            = this.readLastIndex() + 1;

        // Maksymalna liczba pozycji to 250:
        if (tmpLastIndex >= 250) {
            tmpLastIndex = 0;
        }

        // The entry is written before the index points to it.
        this.writeEntry(
                tmpLastIndex,
                reply,
                flag
        );

        if ((tmpLastIndex < 0) || (tmpLastIndex > 249)) {
            tmpLastIndex = 0;
        }

        final SharedPreferences.Editor editor
            = ((SharedPreferences)
                this.prefs.target
            ).edit();

        editor.putString(
            "historyLastIndex",
            String.valueOf(
                tmpLastIndex
            )
        );
        editor.apply();

        // Powiększa długość historii o 1
        // i zapisuje ją:
        int tmpLength
            = this.readLength();
        tmpLength++;
        // The length stops at 250 once the ring is full, while the index keeps cycling.
        if (tmpLength > 250) {
            tmpLength = 250;
        }
        this.writeLength(tmpLength);
    }
}
