package app.search;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_universal.DICoActivity;

import java.util.Objects;
import java.util.Timer;

import app.settings.SettingsHolder;

/**
 * Klasa wykorzystywana przez aktywności
 * w celu zarządzania przeszukiwaniem.
 */
public final class SearchManager {

    /**
     * Baza leksykalna języka głównego.
     */
    public Dictionary mainDb = null;

    /**
     * Baza leksykalna drugiego języka.
     */
    public Dictionary secondDb = null;

    /**
     * Aktualna baza leksykalna.
     */
    public Dictionary currentDb = null;

    /**
     * Druga (nieaktywna) baza danych.
     */
    public Dictionary otherDb = null;

    /**
     * Instancja klasy.
     */
    public static SearchManager instance;

    /**
     * Aktywność DICo.
     */
    public DICoActivity activity = null;

    /**
     * Czy nastąpiła zmiana języka?
     */
    public boolean languageSwitched = false;

    /**
     * Ostatnia pozycja w wyniku przeszukiwania.
     */
    public int lastPosition = -1;

    /**
     * Timer dla historii wyszukiwań.
     */
    public Timer searchTimer = null;

    /**
     * Ostatnie hasło.
     */
    public String lastQuery = "";

    /**
     * Poprzednie hasło (Tryb 2).
     */
    public String previousText = "";

    /**
     * Poprzedni wynik (Tryb 2).
     */
    public String previousResult = "";

    /**
     * Poprzednia flaga (Tryb 2).
     */
    public boolean previousFlag = true;

    /**
     * Kontekst.
     */
    public final Context context;

    /**
     * Obiekt przechowywania historii
     * przeszukiwanych fraz.
     */
    public final HistoryStore historyStore;

    /**
     * Referencja do instancji ustawień użytkownika.
     */
    public final SettingsHolder prefs;

    /**
     * Konstruktor.
     *
     * @param ctx Kontekst.
     */
    public SearchManager(
            final Context ctx
    ) {
        super();
        this.context = ctx;
        this.prefs = SettingsHolder
            .getInstance(ctx);
        this.historyStore
            = new HistoryStore(
                this.prefs
            );
    }

    /**
     * Wybiera bazę danych na podstawie ustawień użytkownika.
     *
     * @param mainLanguage Czy język główny?
     */
    public final void selectDatabases(
            final boolean mainLanguage) {
        if (mainLanguage) {
            this.currentDb = this.mainDb;
            this.otherDb = this.secondDb;
        } else {
            this.currentDb = this.secondDb;
            this.otherDb = this.mainDb;
        }
    }

    /**
     * Ustawia listę.
     *
     * @param listView Obszar wyświetlania listy wyszukiwań.
     */
    public final void setupList(
            final RecyclerView listView
    ) {
        // Databases load lazily on first use, for the language stored in the settings.
        if (this.currentDb == null) {
            // Pobiera wartość logiczną,
            // która określa słownik
            // do załadowania i ustawienia
            // (true dla głównego słownika):
            final boolean mainLanguage
                = this.prefs
                    .getMainLanguage();
            this.ensureDatabase(
                mainLanguage
            );
            this.selectDatabases(
                mainLanguage
            );
        }

        final Context ctx = listView.getContext();

        // Utwórz adapter, który zapewnia dostęp do elementów
        // we wszystkich tłumaczeniach:
        final SearchResultAdapter listAdapter
            = new SearchResultAdapter(
                ctx,
                this.currentDb,
                this.prefs.getFontSize(),
                this.activity
            );

        listAdapter.layoutMode
            = this.prefs.getFontSize();

        // Przypisz adapter do widoku listy:
        listView.setAdapter(
            listAdapter
        );
    }

    /**
     * Przeszukiwanie bazy danych.
     *
     * @param query              Hasło.
     * @param selfSearch       Czy szukać tylko w bieżącym słowniku?
     * @param queryResultsView Wyniki przeszukiwań.
     * @return Czy znaleziono wynik?
     */
    public final boolean search(
            final String query,
            final boolean selfSearch,
            final RecyclerView queryResultsView) {

        // Reset on every search, so the flag only reflects this call.
        this.languageSwitched = false;

        // Pobieranie pozycji:
        final int position
            = this.currentDb.find(
                query
            );
        ((LinearLayoutManager)
            Objects.requireNonNull(
                queryResultsView.getLayoutManager()
            )
        ).scrollToPositionWithOffset(position, 0);
        this.lastPosition = position;

        // Jeśli wyszukiwanie zakończyło się niepowodzeniem,
        // a wyszukiwanie dwukierunkowe jest włączone,
        // spróbuj wyszukać w drugim słowniku:
        if (!this.currentDb.found
                && (((SharedPreferences) this.prefs.target)
                        .getBoolean(
                            "bidirectionalSearch",
                            true
                        )
                    && !selfSearch)
            ) {

            // Tworzony jest drugi słownik:
            if (this.otherDb == null) {
                final boolean mainLanguage
                    = this.prefs
                        .getMainLanguage();
                this.ensureDatabase(
                    !mainLanguage
                );
                // The language is unchanged here, so currentDb stays the same and only otherDb
                // gets filled.
                this.selectDatabases(
                    mainLanguage
                );
            }

            final int position2
                = this.otherDb.find(
                    query
                );

            // A hit in the other dictionary flips the stored language.
            if (this.otherDb.found) {
                // Przełączenie języków w ustawieniach
                // użytkownika:
                final boolean mainLang
                    = !this.prefs
                        .getMainLanguage();

                final SharedPreferences.Editor editor
                    = ((SharedPreferences) this.prefs.target).edit();
                editor.putBoolean(
                    "mainLanguage",
                    mainLang
                );
                editor.apply();

                // apply() updates the in-memory preferences at once, so this read already returns
                // the flipped value.
                final boolean newMainLanguage
                    = this.prefs
                        .getMainLanguage();
                this.ensureDatabase(
                    newMainLanguage
                );
                this.selectDatabases(
                    newMainLanguage
                );

                // Zapamiętuje przełączenie
                // dla później wywołanych metod:
                this.languageSwitched = true;

                // Odświeżenie listy:
                this.setupList(
                    queryResultsView
                );

                ((LinearLayoutManager)
                    queryResultsView.getLayoutManager()
                ).scrollToPositionWithOffset(position2, 0);
                this.lastPosition
                    = position2;
            }
        }

        // Zwraca flagę sukcesu:
        return this.currentDb.found;
    }

    /**
     * Upewnia się,
     * że utworzony jest główny/drugi słownik.
     *
     * @param mainLanguage Czy język główny?
     */
    public final void ensureDatabase(
            final boolean mainLanguage) {
        if (mainLanguage) {
            if (this.mainDb == null) {
                // The main dictionary is created only once and reused afterwards.
                this.mainDb = new Dictionary(
                        this.context,
                        "a",
                        true
                    );
            }
        } else {
            if (this.secondDb == null) {
                // The second dictionary is created only once, the first time it is needed.
                this.secondDb = new Dictionary(
                        this.context,
                        "b",
                        false
                    );
            }
        }
    }
}
