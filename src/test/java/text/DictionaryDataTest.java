/*
 * Checks the Dictionary loader and the TextUtils helpers against the bundled asset files 'a'
 * (primary) and 'b' (secondary), read line by line as UTF-8 to give the expected content. Tests
 * cover block loading and entryAt bounds, and that find() returns each headword's line index and
 * sets found. They also cover how queries ignore marks, case and leading articles, and how entries
 * become HTML and translation lists.
 */
package text;

import static org.junit.Assert.*;

import app.search.Dictionary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    private Dictionary a;
    private Dictionary b;

    @Before
    public void setUp() {
        // The article fields are shared statics, and one test sets primaryArticle2 to null, so all
        // eight are restored before every test.
        TextUtils.primaryArticle1 = "the";
        TextUtils.primaryArticle2 = "a";
        TextUtils.primaryArticle3 = "an";
        TextUtils.primaryArticle4 = "to";
        TextUtils.secondaryArticle1 = "il";
        TextUtils.secondaryArticle2 = "lo";
        TextUtils.secondaryArticle3 = "la";
        TextUtils.secondaryArticle4 = "l'";
        // The boolean marks the primary dictionary, as the primary field asserted later shows.
        a = new Dictionary(RuntimeEnvironment.getApplication(), "a", true);
        b = new Dictionary(RuntimeEnvironment.getApplication(), "b", false);
    }

    private static List<String> lines(String name) throws Exception {
        List<String> result = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(name), StandardCharsets.UTF_8))) {
            for (String s; (s = r.readLine()) != null; ) {
                result.add(s);
            }
        }
        return result;
    }

    @Test
    public void blocksHoldTheWholeFileAndLoadInPlace() throws Exception {
        for (Dictionary db : new Dictionary[]{a, b}) {
            List<String> all = lines(db == a ? "a" : "b");
            // Each file holds 31 to 999 lines, and each dictionary keeps it in exactly one block.
            assertTrue(all.size() > 30 && all.size() < 1000);
            assertEquals(1, db.blocks.size());
            Vector<String> block = db.blocks.get(0);
            // The block exists before loading but is empty; loadBlock fills that same Vector in
            // place, and a second call does not append duplicates.
            assertTrue(block.isEmpty());
            db.loadBlock(0);
            assertEquals(all, block);
            db.loadBlock(0);
            assertEquals(all.size(), block.size());
            // entryAt gives null outside 0..size-1.
            assertNull(db.entryAt(-1));
            assertNull(db.entryAt(all.size()));
            assertEquals(all.get(all.size() - 1), db.entryAt(all.size() - 1));
            // After the block is cleared, entryAt reloads it into the same Vector object, so any
            // holder of the block sees it refilled.
            block.clear();
            assertEquals(all.get(3), db.entryAt(3));
            assertSame(block, db.blocks.get(0));
            assertEquals(all.size(), block.size());
        }
        assertTrue(a.primary);
        assertFalse(b.primary);
    }

    @Test
    public void everyHeadwordIsFoundAtItsLine() throws Exception {
        for (Dictionary db : new Dictionary[]{a, b}) {
            List<String> all = lines(db == a ? "a" : "b");
            for (int pos = 0; pos < all.size(); pos++) {
                // The headword is the text before the first '|'. find must return its own line
                // index and set found, also for the upper-cased headword with marks stripped, as
                // 'h[ou]se' searched as 'HOUSE'.
                String head = all.get(pos).substring(0, all.get(pos).indexOf('|'));
                assertEquals(head, pos, db.find(head));
                assertTrue(db.found);
                assertEquals(pos, db.find(TextUtils.stripMarks(head).toUpperCase()));
            }
        }
    }

    /**
     * The trailing '|' in the expected line makes sure the whole headword matched, not just its
     * start.
     */
    private void assertFound(Dictionary db, String line, String... queries) {
        for (String q : queries) {
            int pos = db.find(q);
            assertTrue(q, db.found);
            assertTrue(q, db.entryAt(pos).startsWith(line));
        }
    }

    @Test
    public void matchingIgnoresMarksCaseAndArticles() {
        // Leading articles, case and either kind of mark bracket are ignored, and a prefix such as
        // 'ho' lands on house.
        assertFound(a, "h[ou]se|", "house", "HOUSE", "the house", "h[ou]se", "ho", "The Ho");
        assertFound(a, "to go|", "go", "to go", "To Go");
        assertFound(a, "w[a]ter|", "water", "a wat", "w{a}ter");
        assertFound(a, "to be|", "be", "the b");
        assertFound(a, "bed|", "bed");
        // The elided article l' is stripped with or without a following space.
        assertFound(b, "l'[a]cqua|", "acqua", "l'acqua", "L'Acqua", "l' acq", "[a]cq");
        assertFound(b, "la c[a]sa|", "casa", "la casa", "cas");
        assertFound(b, "il c[a]ne|", "cane", "il cane");
        assertFound(b, "il g[a]tto|", "gatto", "il gatto");
        assertFound(b, "il l[i]bro|", "libro");
        assertFound(b, "la citt[à]|", "città");
        // An empty query, or one made only of an article, lands on apple.
        assertFound(a, "apple|", "", "the ");
        // Words of the other language, or absent ones, give -1 and clear found; the primary
        // dictionary does not strip Italian articles.
        for (String q : new String[]{"gatto", "zzz", "la casa", "l'acqua", "xylophone"}) {
            assertEquals(q, -1, a.find(q));
            assertFalse(q, a.found);
        }
        for (String q : new String[]{"zzz", "the house", "house", "to go"}) {
            assertEquals(q, -1, b.find(q));
            assertFalse(q, b.found);
        }
    }

    @Test
    public void headwordBecomesHtmlWithColourSpans() {
        // Square-bracketed marks become font tags in the third argument's colour and curly ones in
        // the fourth's; the text after '|' is dropped.
        assertEquals("h<font color=\"#ff0000\">ou</font>se",
            TextUtils.formatPrimaryHtml("h[ou]se|c[a]sa", true, "#ff0000", "#00ff00"));
        // The apostrophe comes out escaped as &#39; and is turned back before comparing.
        assertEquals("l'aut<font color=\"#1\">o</font>m<font color=\"#2\">o</font>bile",
            TextUtils.formatPrimaryHtml("l'aut{o}m[o]bile|car", false, "#2", "#1")
                .replace("&#39;", "'"));
        assertEquals("a&lt;b &amp; c", TextUtils.formatPrimaryHtml("a<b & c|x", true, "#1", "#2"));
    }

    @Test
    public void translationsSplitAndJoinInOneOrder() {
        // Translations follow '|' separated by ';', with marks stripped; formatSecondary joins
        // them with ', ', and splitSearchTerms also drops leading articles, so 'l'automobile'
        // becomes 'automobile'.
        String entry = "car|m[a]cchina;aut{o}m[o]bile;l'aut{o}m[o]bile";
        List<String> expected = Arrays.asList("macchina", "automobile", "l'automobile");
        assertEquals(expected, TextUtils.splitTranslations(entry, false));
        assertEquals(expected, TextUtils.splitEntries(entry));
        assertEquals("macchina, automobile, l'automobile", TextUtils.formatSecondary(entry, false));
        assertEquals(Arrays.asList("macchina", "automobile", "automobile"),
            TextUtils.splitSearchTerms(entry));
        String it = "la l[u]na|moon;the moon;a l{i}ttle moon;tomorrow";
        assertEquals(Arrays.asList("moon", "the moon", "a little moon", "tomorrow"),
            TextUtils.splitTranslations(it, true));
        // 'tomorrow' is not cut although it begins with the article 'to'.
        assertEquals(Arrays.asList("moon", "moon", "little moon", "tomorrow"),
            TextUtils.splitSearchTerms(it));
        assertEquals("dog", TextUtils.formatSecondary("il c[a]ne|dog", true));
        // With primaryArticle2 null, 'a cat' keeps its article while 'the cat' loses it, so a null
        // article is skipped rather than matched.
        TextUtils.primaryArticle2 = null;
        assertEquals(Arrays.asList("a cat", "cat"), TextUtils.splitSearchTerms("x|a cat;the cat"));
    }
}
