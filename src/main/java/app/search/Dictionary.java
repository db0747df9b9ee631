package app.search;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Vector;

import text.TextUtils;

/**
 * Słownik jednego języka: plik z assets, linia "hasło|tłumaczenie;...",
 * posortowany tak, jak porównuje find(), w blokach po 1000 pozycji.
 */
public final class Dictionary {

    /**
     * Bloki pozycji (ładowane przy pierwszym użyciu).
     */
    public final Vector<Vector<String>> blocks = new Vector<>();

    /**
     * Czy ostatnie find() znalazło hasło?
     */
    public boolean found;

    /**
     * Czy język główny?
     */
    public final boolean primary;

    private final Context context;
    private final String name;
    private final int count;

    public Dictionary(final Context ctx, final String name, final boolean primary) {
        this.context = ctx;
        this.name = name;
        this.primary = primary;
        int lines = 0;
        // The asset is read once here only to count its lines.
        try (BufferedReader reader = this.open()) {
            while (reader.readLine() != null) {
                lines++;
            }
        } catch (IOException e) {
            // A failed read keeps the lines counted so far, and zero lines gives an empty
            // dictionary.
            e.printStackTrace();
        }
        this.count = lines;
        // There is always at least one block, even for an empty file. For example, 2500 lines give
        // three blocks (0-999, 1000-1999, 2000-2499) and 2000 lines give two.
        do {
            this.blocks.add(new Vector<>());
        } while (this.blocks.size() * 1000 < lines);
    }

    private BufferedReader open() throws IOException {
        return new BufferedReader(new InputStreamReader(
            this.context.getAssets().open(this.name), StandardCharsets.UTF_8));
    }

    /**
     * Ładuje blok k, jeśli jest pusty (wypełnia ten sam Vector).
     */
    public final void loadBlock(final int k) {
        final Vector<String> block = this.blocks.elementAt(k);
        // A block that is not empty counts as loaded and is not read again.
        if (!block.isEmpty()) {
            return;
        }
        try (BufferedReader reader = this.open()) {
            String line;
            for (int n = 0; n < (k + 1) * 1000 && (line = reader.readLine()) != null; n++) {
                if (n >= k * 1000) {
                    block.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pozycja o podanym indeksie, null poza danymi.
     */
    public final String entryAt(final int pos) {
        // This covers negative input and also the search's end position, where lo == count.
        if (pos < 0 || pos >= this.count) {
            return null;
        }
        this.loadBlock(pos / 1000);
        // Position 2345 is block 2, index 345.
        return this.blocks.elementAt(pos / 1000).elementAt(pos % 1000);
    }

    // Markers, case and a leading article of this language are ignored.
    private String key(final String text) {
        // Locale.ROOT keeps the key independent of the device locale.
        return TextUtils.dropArticle(TextUtils.stripMarks(text).toLowerCase(Locale.ROOT), this.primary);
    }

    /**
     * Pozycja pierwszego hasła zaczynającego się od frazy, lub -1.
     */
    public final int find(final String query) {
        final String q = this.key(query);
        int lo = 0;
        int hi = this.count;
        // Binary search for the first headword not below the query.
        while (lo < hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final String entry = this.entryAt(mid);
            // Both sides go through key(); the file must be sorted by this same key, or the search
            // misses entries.
            if (this.key(TextUtils.headword(entry)).compareTo(q) < 0) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        final String entry = this.entryAt(lo);
        // A prefix is enough: "car" finds "carrot" when that is the first key not below it. When
        // lo == count, entryAt gives null and nothing is found.
        this.found = entry != null && this.key(TextUtils.headword(entry)).startsWith(q);
        return this.found ? lo : -1;
    }
}
