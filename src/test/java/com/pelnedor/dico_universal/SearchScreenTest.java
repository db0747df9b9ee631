/*
 * Drives DICoActivity's search screen under Robolectric. Each test starts a fresh activity with
 * start() and types a query into the search field. It then flushes the main looper and lays out
 * the suggestion list so rows exist, and checks the rows, the field's background and the stored
 * language direction. Static singletons are cleared before each test and the controller c is torn
 * down after it. Tests that need other settings write the shared preferences before start(), or
 * while the activity runs to see how it reacts.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.pelnedor.dico_eng_ita.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Iterator;
import java.util.Locale;

import app.search.SearchManager;
import app.settings.SettingsHolder;
import app.settings.ViewChildrenSequenceKt;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
   private ActivityController<DICoActivity> c;
   private DICoActivity a;

   @Before
   public void reset() {
      // These static fields outlive a single test, so they are reset and each new activity starts
      // from null rather than from objects an earlier test left behind.
      SettingsHolder.instance = null;
      SearchManager.instance = null;
   }

   @After
   public void end() {
      // Every test calls start() first, so c is set here; driving the lifecycle down to destroy
      // keeps the activity from staying alive into the next test.
      c.pause().stop().destroy();
   }

   /**
    * Opens the default shared preferences file, named after the package plus _preferences in
    * private mode 0, which the activity reads its settings from and writes its counters to.
    */
   private static SharedPreferences prefs() {
      Application app = RuntimeEnvironment.getApplication();
      return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
   }

   private void start() {
      // setup() takes the activity through create, start, resume and visible; the controller is
      // kept for teardown and lifecycle steps, the activity for direct field access.
      a = (c = Robolectric.buildActivity(DICoActivity.class).setup()).get();
      idle();
   }

   private static void idle() {
      // Runs every task queued on the paused main looper so assertions see the finished state.
      shadowOf(Looper.getMainLooper()).idle();
   }

   private void type(String q) {
      a.editText.setText(q);
      lay();
   }

   private void lay() {
      idle();
      // A fixed 480x800 measure and layout makes the list bind and attach rows; without it
      // getChildAt(0) finds no child.
      a.suggestionList.measure(0, 0);
      a.suggestionList.layout(0, 0, 480, 800);
   }

   private TextView row(int id) {
      return a.suggestionList.getChildAt(0).findViewById(id);
   }

   private String first() {
      return row(R.id.list_value1).getText().toString();
   }

   private String at() {
      // findViewByPosition gives null for a position that is not laid out, so lay() must run
      // before this.
      TextView v = a.suggestionList.getLayoutManager().findViewByPosition(a.controller.lastPosition).findViewById(R.id.list_value1);
      return v.getText().toString();
   }

   private static int res(Drawable d) {
      // Robolectric records which resource a drawable was created from, so backgrounds and icons
      // are compared by resource id.
      return shadowOf(d).getCreatedFromResId();
   }

   private boolean red() {
      return res(a.editText.getBackground()) == R.drawable.apptheme_edit_text_holo_dark_red;
   }

   private boolean main() {
      return prefs().getBoolean("mainLanguage", true);
   }

   private void button(boolean main) {
      assertEquals(main ? R.drawable.language_button1 : R.drawable.language_button2, res(a.languageMenuItem.getIcon()));
      assertEquals(a.getString(main ? R.string.language_button_title1 : R.string.language_button_title2), a.languageMenuItem.getTitle().toString());
   }

   private int titles() {
      int n = 0;
      // Counts TextViews that are shown, have non-zero width and read the app name, so a hidden or
      // collapsed title does not count.
      for (Iterator<View> i = ViewChildrenSequenceKt.viewChildrenSequence(a.getWindow().getDecorView()).iterator(); i.hasNext(); ) {
         View v = i.next();
         if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && a.getString(R.string.app_name).contentEquals(((TextView) v).getText())) n++;
      }
      return n;
   }

   @Test
   public void actionBarShowsTitleOnce() {
      start();
      // The action bar's custom view must be the language button, and the app name must appear
      // only once across the window.
      assertEquals(R.id.language_button_cat, a.getSupportActionBar().getCustomView().getId());
      assertEquals(1, titles());
   }

   @Test
   public void typedWordIsFoundInMainDictionary() {
      start();
      // 'hou' is a prefix of house, so the first row is house with its translations joined by ', '
      // and the field keeps the normal background.
      type("hou");
      assertEquals("house", first());
      assertEquals("casa, la casa", row(R.id.list_value2).getText().toString());
      assertEquals(R.drawable.apptheme_edit_text_holo_dark, res(a.editText.getBackground()));
      assertTrue(main());
      // 'be' lands on 'to be', whose leading article is ignored when matching.
      type("be");
      assertEquals("to be", first());
   }

   @Test
   public void wordInNeitherDictionaryIsRedEmptyFieldIsNot() {
      start();
      type("xyzzy");
      assertTrue(red());
      assertTrue(main());
      // An empty query must clear the red background rather than count as not found.
      type("");
      assertFalse(red());
   }

   @Test
   public void twoWaySearchFlipsLanguageUnlessSwitchedOff() {
      // With two-way search off, the Italian word is looked up only in the main dictionary, so the
      // field goes red and the direction stays main.
      prefs().edit().putBoolean("bidirectionalSearch", false).commit();
      start();
      type("gatto");
      assertTrue(red());
      assertTrue(main());
      button(true);
      // The setting changes while the activity runs; the next query already flips to the second
      // dictionary, finds 'il gatto' and the menu item follows to set 2.
      prefs().edit().putBoolean("bidirectionalSearch", true).commit();
      type("gatto");
      assertFalse(red());
      assertFalse(main());
      assertEquals("il gatto", first());
      button(false);
   }

   @Test
   public void languageSwitchRerunsQuery() {
      start();
      type("zoo");
      // Switching language with 'zoo' in the field reruns the search in the other dictionary; at()
      // reads the row at the controller's lastPosition, here 'lo zoo'.
      a.onOptionsItemSelected(a.languageMenuItem);
      lay();
      assertFalse(main());
      assertEquals("lo zoo", at());
      button(false);
      shadowOf(a).clickMenuItem(R.id.switch_cat);
      lay();
      assertTrue(main());
      assertEquals("zoo", at());
      button(true);
      type("cat");
      // 'cat' matches in the main dictionary, but after the switch the second has no match, so the
      // field turns red while the direction stays switched.
      a.onOptionsItemSelected(a.languageMenuItem);
      assertTrue(red());
      assertFalse(main());
   }

   private void rowLooks(float size, int margin) {
      // getTextSize is in pixels, which equal the expected sp values at Robolectric's default
      // density.
      assertEquals(size, row(R.id.list_value1).getTextSize(), 0.01);
      assertEquals(size, row(R.id.list_value2).getTextSize(), 0.01);
      assertEquals(margin, ((LinearLayout.LayoutParams) row(R.id.list_value1).getLayoutParams()).bottomMargin);
      assertEquals(margin, ((LinearLayout.LayoutParams) row(R.id.list_value2).getLayoutParams()).topMargin);
   }

   private void span(String q, int color, int start) {
      type(q);
      // The headword must carry exactly one ForegroundColorSpan; its colour and start offset show
      // which kind of mark it has.
      Spanned s = (Spanned) row(R.id.list_value1).getText();
      ForegroundColorSpan[] f = s.getSpans(0, s.length(), ForegroundColorSpan.class);
      assertEquals(1, f.length);
      assertEquals(color, f[0].getForegroundColor());
      assertEquals(start, s.getSpanStart(f[0]));
   }

   @Test
   public void rowsShowColouredMarksAndFollowFontSize() {
      start();
      // 'cat' has a blue mark starting at offset 1 and 'night' a red one at offset 2, so the two
      // mark kinds get different colours.
      span("cat", 0xff1565c0, 1);
      rowLooks(16, 6);
      span("night", 0xffc62828, 2);
      prefs().edit().putString("fontSize", "0").commit();
      // The new fontSize is applied when onActivityResult arrives with request code 1000; rows
      // then use size 14 with a 2-pixel gap.
      a.onActivityResult(1000, 0, null);
      lay();
      rowLooks(14, 2);
   }

   private static MotionEvent ev(int action) {
      return MotionEvent.obtain(0, 0, action, 10, 10, 0);
   }

   @Test
   public void listTouchHidesKeyboardFieldTouchShowsIt() {
      start();
      type("cat");
      ShadowInputMethodManager imm = shadowOf(a.getSystemService(InputMethodManager.class));
      // With show-on-focus off, the keyboard appears only through the activity's own touch
      // handling: not on ACTION_DOWN, but on ACTION_UP, and a touch on the list hides it again.
      a.editText.setShowSoftInputOnFocus(false);
      a.editText.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN));
      assertFalse(imm.isSoftInputVisible());
      a.editText.dispatchTouchEvent(ev(MotionEvent.ACTION_UP));
      assertTrue(imm.isSoftInputVisible());
      a.suggestionList.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN));
      assertFalse(imm.isSoftInputVisible());
   }

   @Test
   public void rateLinkOpensMarketOrDoesNothing() {
      start();
      shadowOf(a).clickMenuItem(R.id.rate_app_cat);
      Intent i = shadowOf(a).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, i.getAction());
      assertEquals(a.getString(R.string.market_link), i.getDataString());
      // checkActivities(true) makes starting an activity fail when nothing resolves the intent;
      // the second click must then start nothing and not crash.
      shadowOf(a.getApplication()).checkActivities(true);
      shadowOf(a).clickMenuItem(R.id.rate_app_cat);
      assertNull(shadowOf(a).getNextStartedActivity());
   }

   @Test
   public void firstRunMigratesSettings() {
      // Values from before any first-run revision: backgroundColor '0' and fontSize '9' become
      // '2', 'it' becomes the default Locale and night mode NO is reset to follow the system.
      prefs().edit().putString("backgroundColor", "0").putString("fontSize", "9").putString("locale", "it").commit();
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      start();
      assertEquals(5, prefs().getInt("firstRunRevision", 0));
      assertEquals("2", prefs().getString("backgroundColor", null));
      assertEquals("2", prefs().getString("fontSize", null));
      assertEquals(1, prefs().getInt("runNo", 0));
      assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
      assertEquals("it", Locale.getDefault().getLanguage());
   }

   private void back(int runNo) {
      // Stops the activity and brings it back to resumed, as when returning to it, then checks the
      // run counter.
      c.pause().stop().restart().start().resume();
      assertEquals(runNo, prefs().getInt("runNo", 0));
   }

   @Test
   public void laterStartKeepsNightModeAndCountsRunsFromOutside() {
      // With revision 5 already stored, backgroundColor '0' is applied as night mode YES rather
      // than migrated, and stored run 4 becomes 5 on start.
      prefs().edit().putInt("firstRunRevision", 5).putString("backgroundColor", "0").putInt("runNo", 4).commit();
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      start();
      assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
      assertEquals(5, prefs().getInt("runNo", 0));
      // Returning from history does not add a run but the next plain return does, giving 6;
      // returning from preferences does not either, then 7.
      shadowOf(a).clickMenuItem(R.id.history_cat);
      back(5);
      back(6);
      shadowOf(a).clickMenuItem(R.id.preferences_cat);
      back(6);
      back(7);
      // Recreating the activity does not count as a new run.
      c.recreate();
      assertEquals(7, prefs().getInt("runNo", 0));
   }
}
