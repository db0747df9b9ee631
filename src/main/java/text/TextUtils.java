package text;

import java.util.ArrayList;

/**
 * Teksty haseł: linia "hasło|tłumaczenie;tłumaczenie", wymowa w znacznikach
 * [ ] (kolor 1) i { } (kolor 2).
 */
public final class TextUtils {

    /**
     * The markers are mutable and read at each call, so a change applies to later calls.
     */
    public static String pronunciation1Open = "[";
    public static String pronunciation1Close = "]";
    public static String pronunciation2Open = "{";
    public static String pronunciation2Close = "}";

    // Articles of the main and the second language, filled by DICoActivity.onCreate (null slots
    // allowed).
    public static String primaryArticle1, primaryArticle2, primaryArticle3, primaryArticle4;
    public static String secondaryArticle1, secondaryArticle2, secondaryArticle3, secondaryArticle4;

    /**
     * Usuwa znaczniki wymowy.
     */
    public static String stripMarks(final String text) {
        // Open and close markers are removed separately, so the unbalanced "a[b" becomes "ab".
        return text.replace(pronunciation1Open, "").replace(pronunciation1Close, "")
            .replace(pronunciation2Open, "").replace(pronunciation2Close, "");
    }

    /**
     * Usuwa początkowy rodzajnik języka (true dla głównego).
     */
    // An article counts when a space follows it, or when it ends with an apostrophe (l'acqua).
    public static String dropArticle(final String text, final boolean primary) {
        final String[] articles = primary
            ? new String[]{primaryArticle1, primaryArticle2, primaryArticle3, primaryArticle4}
            : new String[]{secondaryArticle1, secondaryArticle2, secondaryArticle3, secondaryArticle4};
        for (final String a : articles) {
            // Slots are tried in order and the first match wins. Matching is case-sensitive, so
            // callers lowercase first, as Dictionary.key() does.
            if (a != null && text.startsWith(a + " ")) {
                return text.substring(a.length() + 1);
            }
            if (a != null && a.endsWith("'") && text.startsWith(a)) {
                return text.substring(a.length());
            }
        }
        return text;
    }

    /**
     * Hasło pozycji: tekst przed '|' (cała linia, gdy go brak).
     */
    public static String headword(final String entry) {
        final int bar = entry.indexOf('|');
        return bar < 0 ? entry : entry.substring(0, bar);
    }

    /**
     * Hasło jako HTML, znaczniki zamienione na kolorowe fragmenty.
     */
    public static String formatPrimaryHtml(final String entry, final boolean primary,
            final String color1Hex, final String color2Hex) {
        // Encoding runs first, so the markers must pass htmlEncode unchanged; [ ] { } do, but a
        // marker containing '<' or '&' would already be escaped.
        return android.text.TextUtils.htmlEncode(headword(entry))
            .replace(pronunciation1Open, "<font color=\"" + rgb(color1Hex) + "\">")
            .replace(pronunciation1Close, "</font>")
            .replace(pronunciation2Open, "<font color=\"" + rgb(color2Hex) + "\">")
            .replace(pronunciation2Close, "</font>");
    }

    // Html reads #RRGGBB only (an #AARRGGBB colour overflows and is dropped), so the alpha goes.
    private static String rgb(final String hex) {
        // For example, "#80FF0000" becomes "#FF0000"; values of 7 characters or fewer pass
        // unchanged.
        return hex.length() > 7 ? "#" + hex.substring(hex.length() - 6) : hex;
    }

    /**
     * Tłumaczenia rozdzielone przecinkami.
     */
    public static String formatSecondary(final String entry, final boolean primary) {
        return android.text.TextUtils.join(", ", splitTranslations(entry, primary));
    }

    public static ArrayList<String> splitEntries(final String entry) {
        return splitTranslations(entry, true);
    }

    /**
     * Tłumaczenia po kolei, bez znaczników.
     */
    public static ArrayList<String> splitTranslations(final String entry, final boolean primary) {
        final ArrayList<String> result = new ArrayList<>();
        // With no '|', indexOf gives -1 and the whole line is split; "car|a;b" gives [a, b]. split
        // drops trailing empty parts but keeps inner ones.
        for (final String t : stripMarks(entry.substring(entry.indexOf('|') + 1)).split(";")) {
            result.add(t);
        }
        return result;
    }

    /**
     * Tłumaczenia do wyszukania w drugim słowniku, bez rodzajnika (obu języków).
     */
    public static ArrayList<String> splitSearchTerms(final String entry) {
        final ArrayList<String> result = splitTranslations(entry, true);
        for (int i = 0; i < result.size(); i++) {
            final String t = dropArticle(result.get(i), true);
            // The second language's article is tried only when the main language's removed
            // nothing, so at most one article goes.
            result.set(i, t.equals(result.get(i)) ? dropArticle(t, false) : t);
        }
        return result;
    }
}
