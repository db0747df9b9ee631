/*
 * Robolectric tests drive the dictionary activity through typing, keyboard actions, lifecycle
 * steps and menu clicks, then read the saved search history back from the HistoryStore held by
 * SearchManager. Each test clears the SettingsHolder and SearchManager singletons, so both are
 * rebuilt against the application's SharedPreferences. start() must commit historyType and
 * historyDelay before the activity is built. type() sets the field and drains the main looper, and
 * awaitSaved() polls for the pause-triggered save. Other tests call HistoryStore directly to check
 * the ring of slots, the range checks on stored index and length, and which save kinds each
 * history type allows.
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_eng_ita.R;
import com.pelnedor.dico_universal.DICoActivity;
import com.pelnedor.dico_universal.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.settings.SettingsHolder;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
   /**
    * Controller of the activity built by start(), kept so a test can pause, stop and restart that
    * same instance.
    */
   private ActivityController<DICoActivity> c;

   @Before
   public void reset() {
      // Without nulling both singletons, the next getInstance or store() call would return objects
      // still holding an earlier test's settings and history.
      SettingsHolder.instance = null;
      SearchManager.instance = null;
   }

   private SharedPreferences sp() {
      // Tests write settings through this same SharedPreferences object that the app reads, so a
      // committed value is seen at once.
      return (SharedPreferences) SettingsHolder.getInstance(RuntimeEnvironment.getApplication()).target;
   }

   private DICoActivity start(String type) {
      // commit() rather than apply() guarantees the values are stored before setup() creates the
      // activity; a delay of "0" is the shortest typing pause, shown as 0.5 s in the settings
      // summary.
      sp().edit().putString("historyType", type).putString("historyDelay", "0").commit();
      c = Robolectric.buildActivity(DICoActivity.class).setup();
      return c.get();
   }

   private static void idle() {
      // Runs every task queued on the main looper, so posted work set off by a text change or
      // click finishes before the next step.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static void type(DICoActivity a, String s) {
      a.editText.setText(s);
      idle();
   }

   private static void done(DICoActivity a) {
      // Simulates the keyboard's Done key, one of the save triggers checked below.
      a.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
   }

   private static HistoryStore store() {
      // Tests that never start an activity still get a store, because the SearchManager is created
      // here on demand.
      if (SearchManager.instance == null) {
         SearchManager.instance = new SearchManager(RuntimeEnvironment.getApplication());
      }
      return SearchManager.instance.historyStore;
   }

   // Headwords of the saved history, newest first; * marks the other language.
   private static String saved() {
      String s = "";
      for (HistoryItem i : store().getHistory()) {
         // Keeps only the text before the first "|" and marks non-primary entries, so
         // "c[a]t|g[a]tto" saved as primary gives "c[a]t" and the same entry saved otherwise gives
         // "c[a]t*".
         s += (s.isEmpty() ? "" : ",") + i.text.split("\\|")[0] + (i.primary ? "" : "*");
      }
      return s;
   }

   private static String rows(RecyclerView v) {
      // The RecyclerView creates no child rows until it is measured and laid out; each visible row
      // is then rendered as "value1|value2;".
      v.measure(0, 0);
      v.layout(0, 0, 480, 800);
      String s = "";
      for (int i = 0; i < v.getChildCount(); i++) {
         s += ((TextView) v.getChildAt(i).findViewById(R.id.list_value1)).getText() + "|"
            + ((TextView) v.getChildAt(i).findViewById(R.id.list_value2)).getText() + ";";
      }
      return s;
   }

   private static void awaitSaved(String q) throws InterruptedException {
      // Polls up to 60 times at 50 ms, about 3 s in all, until lastSearch equals the query; on
      // timeout it returns quietly and the following assertion reports the failure.
      for (int i = 0; i < 60 && !q.equals(store().lastSearch); i++) {
         Thread.sleep(50);
      }
   }

   @Test
   public void typingPauseSavesFoundEntryAndTypingOnOverwritesIt() throws Exception {
      // Under type 0 a typing pause saves the entry found, here in the other language, and typing
      // on to "ragazzo" replaces that entry instead of adding a second one.
      DICoActivity a = start("0");
      type(a, "rag");
      awaitSaved("rag");
      assertEquals("la rag[a]zza*", saved());
      type(a, "ragazzo");
      awaitSaved("ragazzo");
      assertEquals("il rag[a]zzo*", saved());
   }

   @Test
   public void keyboardSavesOnDoneAndOnceOnEnterOnlyUnderType1() {
      // Type 1 saves once on Done for "cat" and once on Enter (down plus up) for "dog"; clearing,
      // typing "bed" and stopping add nothing and must leave no pending search timer.
      DICoActivity a = start("1");
      type(a, "cat");
      done(a);
      type(a, "dog");
      a.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
      a.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
      type(a, "");
      type(a, "bed");
      c.pause().stop();
      assertNull(a.controller.searchTimer);
      assertEquals("d[o]g,c[a]t", saved());
   }

   @Test
   public void clearingSavesThePhraseOfTheFieldAndLeavingSavesUnderType2() {
      // Under type 2, clearing after "house" then "hou" stores one entry, clearing after "ca" adds
      // none, and Done adds none; only stopping the activity puts "dog" in front.
      DICoActivity a = start("2");
      type(a, "house");
      type(a, "hou");
      type(a, "");
      type(a, "ca");
      type(a, "");
      type(a, "dog");
      done(a);
      assertEquals("h[ou]se", saved());
      c.pause().stop();
      assertEquals("d[o]g,h[ou]se", saved());
   }

   @Test
   public void contextMenuStoresUnderType3() {
      // Type 3 saves only through the context menu: leaving and returning stores nothing, while
      // tapping the first suggestion row opens a dialog whose first item stores "dog".
      DICoActivity a = start("3");
      type(a, "dog");
      c.pause().stop();
      c.restart().start().resume();
      rows(a.suggestionList);
      a.suggestionList.getChildAt(0).performClick();
      idle();
      ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
      idle();
      assertEquals("d[o]g", saved());
   }

   @Test
   public void historyScreenShowsSavedRowsNewestFirstButLeavingForItSavesNothing() {
      // Type 2 saves "cat" and "rag" on clearing; opening the history screen with "dog" still
      // typed does not save it, so the screen lists the two earlier entries, newest first.
      DICoActivity a = start("2");
      type(a, "cat");
      type(a, "");
      type(a, "rag");
      type(a, "");
      type(a, "dog");
      shadowOf(a).clickMenuItem(R.id.history_cat);
      // The captured intent is used to build HistoryActivity by hand, since the started activity
      // is only recorded, not launched.
      Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
      c.pause().stop();
      HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, i).setup().get();
      assertEquals("la ragazza|girl;cat|gatto, il gatto;", rows(h.historyList));
   }

   @Test
   public void pickingARowFillsTheFieldInItsLanguageAndLeavingWithoutOneChangesNothing() {
      // Done saves "rag" and then "cat", so row index 1 on the history screen is the older entry;
      // a cancelled result must leave the field at "cat".
      DICoActivity a = start("1");
      type(a, "rag");
      done(a);
      type(a, "cat");
      done(a);
      shadowOf(a).clickMenuItem(R.id.history_cat);
      Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
      shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
      assertEquals("cat", a.editText.getText().toString());
      HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, i).setup().get();
      rows(h.historyList);
      h.historyList.getChildAt(1).performClick();
      assertTrue(h.isFinishing());
      shadowOf(a).receiveResult(i, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
      idle();
      assertEquals("la ragazza", a.editText.getText().toString());
      // 10 is the length of "la ragazza", so the cursor ends after the last character; the entry's
      // language also switches the main language off.
      assertEquals(10, a.editText.getSelectionEnd());
      assertFalse(a.controller.prefs.getMainLanguage());
      assertTrue(rows(a.suggestionList).startsWith("la ragazza|girl;"));
   }

   @Test
   public void clearingTheHistoryAsksAndOnlyYesEmptiesIt() {
      store().appendEntry("c[a]t|g[a]tto", true);
      HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
      // Negative first, then positive: the checks at the top of the second pass prove the negative
      // button left the entry in place, and the checks after the loop prove the positive one
      // removed it.
      for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
         assertEquals("c[a]t", saved());
         assertEquals(1, h.historyList.getAdapter().getItemCount());
         shadowOf(h).clickMenuItem(1);
         ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
         idle();
      }
      assertEquals("", saved());
      assertEquals(0, h.historyList.getAdapter().getItemCount());
   }

   @Test
   public void historyTypesAllowTheirKindsOfSaving() {
      // allowed[t] lists the save kinds k (0 to 3) valid for history type t; for example, type 4
      // allows kinds 1 and 2 and type 5 allows none, giving 24 pairs checked.
      String[] allowed = {"012", "1", "2", "3", "12", ""};
      for (int t = 0; t < 6; t++) {
         for (int k = 0; k < 4; k++) {
            assertEquals(t + "/" + k, allowed[t].contains("" + k), HistoryStore.isValidCombination(k, t));
         }
      }
   }

   @Test
   public void ringWrapsPastSlotZeroAndLengthStopsAt250() {
      // With last index 248 and length 249, three appends move the last index 248 → 249 → 0 → 1,
      // while the length grows to 250 and stops there; "c" is primary, "d" and "e" are not.
      sp().edit().putString("historyLastIndex", "248").putString("historyLength", "249")
         .putString("history247", "a").putString("history248", "b").commit();
      HistoryStore s = store();
      for (String e : new String[] {"c", "d", "e"}) {
         s.appendEntry(e, e.equals("c"));
      }
      assertEquals(1, s.readLastIndex());
      assertEquals(250, s.getHistory().size());
      assertEquals("e*,d*,c,b,a", saved().substring(0, 11));
   }

   @Test
   public void outOfRangeStoredIndexAndLengthReadAsZero() {
      HistoryStore s = store();
      // Stored values 250 and 251 are out of range and read as 0, so the next append lands in slot
      // 1; -1 reads as 0 too, and writing length 251 stores "0".
      sp().edit().putString("historyLastIndex", "250").putString("historyLength", "251").commit();
      assertEquals(0, s.readLastIndex());
      assertEquals(0, s.getHistory().size());
      s.appendEntry("x", true);
      assertEquals("x", s.readEntry(1));
      sp().edit().putString("historyLastIndex", "-1").putString("historyLength", "-1").commit();
      assertEquals(0, s.readLastIndex() + s.readLength());
      s.writeLength(251);
      assertEquals("0", sp().getString("historyLength", null));
   }

   @Test
   public void pauseAndSaveSkipPrefixOfLongerWordBlankTextAndRepeats() {
      HistoryStore s = store();
      SearchManager m = SearchManager.instance;
      // With lastQuery "house", the task for "hou" counts as a prefix of a longer word and stores
      // nothing, and the blank "  " is also skipped.
      m.lastQuery = "house";
      for (String q : new String[] {"house", "hou", "house", "  "}) {
         new SearchTask(m, q, q.equals("hou") ? "hou!" : "H", true).run();
      }
      // saveIfChanged skips blank text and any text equal to the last one saved, even under a new
      // query such as "home", so only a single "H" remains.
      s.saveIfChanged(" ", "B", true);
      s.saveIfChanged("house", "H", true);
      s.saveIfChanged("home", "H", true);
      assertEquals("H", saved());
   }
}
