/*
 * Robolectric tests of the context menu opened from a suggestion row: which gesture opens it,
 * which rows it lists, and what copy, search and store-to-history do. The helpers set two
 * preferences, start DICoActivity and type a query. After each step they drain the main looper and
 * lay views out in a fixed 480 by 800 box, so list children exist to be clicked. click() skips the
 * dialog and drives MenuClickListener directly with a hand-built MenuBuilder. This checks how the
 * menu id, the chosen action and the row id select what happens.
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnedor.dico_eng_ita.R;
import com.pelnedor.dico_universal.DICoActivity;
import com.pelnedor.dico_universal.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.SettingsHolder;
import menu.MenuBuilder;

@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {
   private DICoActivity a;
   private DialogFragment f;

   @Before
   public void setUp() {
      // Cleared so that getInstance builds a fresh holder on this test's application, which holds
      // the values written below.
      SettingsHolder.instance = null;
      SearchManager.instance = null;
   }

   /**
    * Writes through the holder's backing SharedPreferences. The tests show that "contextMenuClick"
    * chooses tap or long press and that "historyType" changes which rows are listed.
    */
   private void set(String click, String history) {
      ((SharedPreferences) SettingsHolder.getInstance(RuntimeEnvironment.getApplication()).target).edit()
         .putString("contextMenuClick", click).putString("historyType", history).commit();
   }

   private void start(String click, String history, String query) {
      set(click, history);
      a = Robolectric.setupActivity(DICoActivity.class);
      type(query);
   }

   private void type(String query) {
      a.editText.setText(query);
      lay(a.suggestionList);
   }

   private void lay(ViewGroup v) {
      shadowOf(Looper.getMainLooper()).idle();
      // measure(0, 0) passes UNSPECIFIED specs. The fixed layout then makes ListView and
      // RecyclerView create child rows without a real window.
      v.measure(0, 0);
      v.layout(0, 0, 480, 800);
   }

   private String text(View row, int id) {
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   private ListView open(boolean longPress) {
      View row = a.suggestionList.getChildAt(0);
      if (longPress) row.performLongClick(); else row.performClick();
      lay(a.suggestionList);
      // Null when the gesture opened no menu, which is how the first test checks the setting.
      f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment");
      if (f == null) return null;
      ListView lv = ((AlertDialog) f.getDialog()).getListView();
      lay(lv);
      return lv;
   }

   // part: the view touched before the choice (0: none)
   private void choose(ListView lv, int pos, int part) {
      View row = lv.getChildAt(pos);
      // The ACTION_DOWN marks which part of the row was touched, and the item click that follows
      // then acts on that part.
      if (part != 0) row.findViewById(part).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
      lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
      lay(a.suggestionList);
   }

   private String rows(ListView lv) {
      String s = "";
      for (int i = 0; i < lv.getChildCount(); i++) {
         View r = lv.getChildAt(i);
         // Each row becomes its text, plus "+" when its search icon is visible (0 is VISIBLE),
         // ended by ';'.
         s += text(r, R.id.contextMenuTextView) + (r.findViewById(R.id.imageViewSearch).getVisibility() == 0 ? "+;" : ";");
      }
      return s;
   }

   private String clip() {
      ClipboardManager c = a.getSystemService(ClipboardManager.class);
      // Null when nothing has been copied, which the no-op test expects.
      return c.hasPrimaryClip() ? c.getPrimaryClip().getItemAt(0).getText().toString() : null;
   }

   private void click(int menuId, MenuAction action, int id) {
      // One row with the given id. The entry is the current suggestion line, so the id is resolved
      // against its translations.
      MenuBuilder b = new MenuBuilder(15);
      ((ContextMenuAdapter) b.adapter).items.add(new MenuEntry(id, "", true));
      b.contextListener = a;
      b.action = action;
      Bundle args = new Bundle();
      args.putString("entry", a.controller.currentDb.entryAt(a.controller.lastPosition));
      args.putInt("menuId", menuId);
      b.args = args;
      // The dialog is null and the index is 0, so only the builder's action, arguments and row id
      // decide the outcome.
      new MenuClickListener(1, b).onClick(null, 0);
   }

   @Test
   public void opensOnTapOrLongPressAsSet() {
      start("0", "2", "car");
      // With contextMenuClick "0", a long press opens nothing and a tap opens the menu. "1"
      // reverses this.
      assertNull(open(true));
      assertNotNull(open(false));
      // The dialog receives the whole entry line, starting with the headword and '|'.
      assertTrue(f.requireArguments().getString("entry").startsWith("car|"));
      // The dialog window must span the full screen width.
      assertEquals(WindowManager.LayoutParams.MATCH_PARENT, f.getDialog().getWindow().getAttributes().width);
      f.dismiss();
      set("1", "2");
      assertNull(open(false));
      assertNotNull(open(true));
   }

   @Test
   public void rowsFollowHistoryTypeAndEntry() {
      start("0", "3", "car");
      // For "car" with type "3", the menu lists Store to history, Copy all and then each
      // translation with its search icon. For "big" with type "2", only its single translation
      // appears.
      assertEquals("Store to history;Copy all;macchina+;automobile+;l'automobile+;", rows(open(false)));
      f.dismiss();
      set("0", "2");
      type("big");
      assertEquals("grande+;", rows(open(false)));
   }

   @Test
   public void copyOne() {
      start("0", "2", "car");
      // Under type "2" the copy-all row is row 0 (see the next test), so row 2 is the second
      // translation, "automobile".
      choose(open(false), 2, R.id.contextMenuTextView);
      assertEquals("automobile", clip());
      assertEquals("Copied: automobile", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void copyAllAsTheSecondLine() {
      start("0", "2", "car");
      // The suggestion's second line holds the joined translations, and Copy all must copy exactly
      // that text.
      String line = text(a.suggestionList.getChildAt(0), R.id.list_value2);
      choose(open(false), 0, R.id.contextMenuTextView);
      assertEquals(line, clip());
      assertEquals("Copied: " + line, ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void searchOneInTheOtherLanguage() {
      start("0", "2", "car");
      // The search icon of row 3, "l'automobile", searches in the other language without the
      // article. The field gets "automobile" with the cursor at its end (10), and the first result
      // is "l'automobile".
      choose(open(false), 3, R.id.imageViewSearch);
      assertFalse(a.controller.prefs.getMainLanguage());
      assertEquals("automobile", a.editText.getText().toString());
      assertEquals(10, a.editText.getSelectionEnd());
      assertEquals("l'automobile", text(a.suggestionList.getChildAt(0), R.id.list_value1));
      assertEquals(a.getString(R.string.language_button_title2), a.languageMenuItem.getTitle().toString());
   }

   @Test
   public void storeToHistoryShowsInHistory() {
      start("0", "3", "car");
      // Under type "3" row 0 is Store to history, after which the history screen shows a single
      // row with "car".
      choose(open(false), 0, R.id.contextMenuTextView);
      HistoryActivity h = Robolectric.setupActivity(HistoryActivity.class);
      lay(h.historyList);
      assertEquals(1, h.historyList.getChildCount());
      assertEquals("car", text(h.historyList.getChildAt(0), R.id.list_value1));
   }

   @Test
   public void idsPickTheirAction() {
      start("0", "3", "car");
      // With menu id 2000, a positive id copies that translation (1 gives "macchina" and 3 gives
      // "l'automobile"), and -1 copies all of them joined by ", ".
      click(2000, MenuAction.COPY, 1);
      assertEquals("macchina", clip());
      click(2000, MenuAction.COPY, 3);
      assertEquals("l'automobile", clip());
      click(2000, MenuAction.COPY, -1);
      assertEquals("macchina, automobile, l'automobile", clip());
      // Id -2 with the SEARCH action writes one history record and keeps the main language, so the
      // id takes precedence over the action.
      click(2000, MenuAction.SEARCH, -2);
      assertEquals(1, a.controller.historyStore.readLength());
      assertTrue(a.controller.prefs.getMainLanguage());
   }

   @Test
   public void otherMenuIdOrNoTouchDoesNothing() {
      start("0", "3", "car");
      // Menu id 1999 does nothing for any action or id. Choosing row 4 with no part touched does
      // nothing either, so there is no clip, toast, history record, language switch or text
      // change.
      for (MenuAction m : MenuAction.values()) for (int id : new int[]{-2, -1, 1}) click(1999, m, id);
      choose(open(false), 4, 0);
      assertNull(clip());
      assertNull(ShadowToast.getTextOfLatestToast());
      assertEquals(0, a.controller.historyStore.readLength());
      assertTrue(a.controller.prefs.getMainLanguage());
      assertEquals("car", a.editText.getText().toString());
   }
}
