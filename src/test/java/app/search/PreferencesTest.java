/*
 * Robolectric tests for the settings screen and for SettingsHolder, which turns stored strings
 * into checked settings values. Before each test both singletons are cleared, and the shared
 * consent state has its status forced back to 0 through reflection and its loaded form cleared.
 * This keeps a consent obtained in one test from leaking into the next. Helpers build
 * PreferencesActivity from an optional intent, take its SettingsFragment, or start DICoActivity
 * with a query already typed. The tests cover summaries, the delay's enabled state, the restart
 * warning after a language change, the privacy row, the return to the main screen, range fallbacks
 * and the one-time first-run migration.
 */
package app.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.*;
import app.settings.SettingsHolder;
import com.google.android.gms.internal.consent_sdk.*;
import com.pelnedor.dico_eng_ita.R;
import com.pelnedor.dico_universal.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.IntSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
   private final Context ctx = RuntimeEnvironment.getApplication();
   private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
   /**
    * Consent state reached through ConsentClient's provider; reset() changes this object in place,
    * so the app sees the reset values.
    */
   private final ConsentInformation info = ConsentClient.getInstance(ctx).informationProvider.get();

   @Before
   public void reset() throws Exception {
      SettingsHolder.instance = null;
      SearchManager.instance = null;
      // The status field is private, so it is set through reflection; starting DICoActivity in an
      // earlier test would otherwise leave the privacy row visible.
      Field f = ConsentInformation.class.getDeclaredField("status");
      f.setAccessible(true);
      f.setInt(info, 0);
      // Clearing the loaded form lets the privacy test check that a click loads one.
      info.forms.loaded.set(null);
   }

   private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

   private static ActivityController<PreferencesActivity> screen(Intent i) { return Robolectric.buildActivity(PreferencesActivity.class, i).setup(); }

   private static SettingsFragment prefs() { return screen(null).get().settingsFragment; }

   /**
    * The text change posts its search, so idling runs that search before the controller is
    * returned.
    */
   private static ActivityController<DICoActivity> app(String query) {
      var m = Robolectric.buildActivity(DICoActivity.class).setup();
      m.get().editText.setText(query);
      idle();
      return m;
   }

   @Test
   public void menuItemOpensPreferencesScreen() {
      DICoActivity a = app("cat").get();
      shadowOf(a).clickMenuItem(R.id.preferences_cat);
      var r = shadowOf(a).getNextStartedActivityForResult();
      // The main screen opens settings with request code 1000; appConsent is visible below only
      // because app() was started first.
      assertEquals(1000, r.requestCode);
      SettingsFragment f = screen(r.intent).get().settingsFragment;
      for (String k : "fontSize locale backgroundColor contextMenuClick historyType historyDelay bidirectionalSearch enableSuggestions appNameVersion appConsent".split(" "))
         assertTrue(k, f.findPreference(k).isVisible());
   }

   @Test
   public void summariesShowEntriesAndFollowChanges() {
      // "x" is not a valid history type and falls back to 2; historyDelay is unset, reads as 3 and
      // is shown as 2 s, while "0" is later shown as 0.5 s.
      sp.edit().putString("fontSize", "4").putString("historyType", "x").commit();
      SettingsFragment f = prefs();
      assertEquals("Large", f.fontSizePref.getSummary());
      assertEquals("Opened by: a tap", f.contextMenuPref.getSummary());
      assertEquals("On clearing the field and leaving", f.historyTypePref.getSummary());
      assertEquals("Saved after a pause of 2 s in typing", f.historyDelayPref.getSummary());
      assertEquals("Version 1.0", f.versionPref.getSummary());
      f.fontSizePref.setValue("-2");
      f.contextMenuPref.setValue("1");
      f.historyDelayPref.setValue("0");
      f.historyTypePref.setValue("1");
      f.backgroundPref.setValue("1");
      assertEquals("Smallest", f.fontSizePref.getSummary());
      assertEquals("Opened by: a long press", f.contextMenuPref.getSummary());
      assertEquals("Saved after a pause of 0.5 s in typing", f.historyDelayPref.getSummary());
      assertEquals("On the keyboard's Done only", f.historyTypePref.getSummary());
      assertEquals("Light", f.backgroundPref.getSummary());
      // Out-of-range "9" yields the same summary as the invalid "x" stored above.
      f.historyTypePref.setValue("9");
      assertEquals("On clearing the field and leaving", f.historyTypePref.getSummary());
   }

   @Test
   public void historyDelayEnabledOnlyForTypeZero() {
      // The pause delay only matters for type 0, so the delay row is enabled only while type 0 is
      // selected.
      sp.edit().putString("historyType", "0").commit();
      SettingsFragment f = prefs();
      assertTrue(f.historyDelayPref.isEnabled());
      f.historyTypePref.setValue("3");
      assertFalse(f.historyDelayPref.isEnabled());
      f.historyTypePref.setValue("0");
      assertTrue(f.historyDelayPref.isEnabled());
   }

   @Test
   public void restartWarningAfterLanguageChangeSurvivesRotation() {
      var c = screen(null);
      // A font size change alone lets Back finish the screen at once.
      c.get().settingsFragment.fontSizePref.setValue("4");
      c.get().onBackPressed();
      assertTrue(c.get().isFinishing());
      c = screen(null);
      c.get().settingsFragment.localePref.setValue("it");
      // The language change must survive recreation: after it, Back shows a non-cancelable dialog,
      // and the screen finishes only once its positive button is clicked.
      PreferencesActivity p = c.recreate().get();
      p.onBackPressed();
      idle();
      var w = (ConsentDialogFragment) p.getSupportFragmentManager().findFragmentByTag("ConsentDialogFragment");
      assertFalse(w.isCancelable());
      assertFalse(p.isFinishing());
      ((AlertDialog) w.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      idle();
      assertTrue(p.isFinishing());
   }

   @Test
   public void privacyOptionsRowOnlyWhenConsentObtained() {
      // The row stays hidden until starting the main activity changes the consent state; each
      // click then loads a form, and the second click replaces the first form object.
      assertFalse(prefs().findPreference("appConsent").isVisible());
      app("cat");
      Preference row = prefs().findPreference("appConsent");
      assertTrue(row.isVisible());
      row.performClick();
      idle();
      assertNotNull(info.forms.loaded.get());
      FormManager forms = ConsentClient.getInstance(ctx).formManagerProvider.get();
      ConsentForm shown = forms.loadedForm.get();
      row.performClick();
      idle();
      assertNotSame(shown, forms.loadedForm.get());
   }

   @Test
   public void returnRebuildsListAndSearchesAgain() {
      var m = app("dog");
      DICoActivity a = m.get();
      shadowOf(a).clickMenuItem(R.id.preferences_cat);
      Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
      m.pause().stop();
      SettingsFragment f = screen(i).get().settingsFragment;
      // After return, the suggestion rows use the base font size plus 5, and with suggestions on
      // the field's input type is plain text, 1.
      f.fontSizePref.setValue("5");
      ((CheckBoxPreference) f.findPreference("enableSuggestions")).setChecked(true);
      f.requireActivity().onBackPressed();
      // Result code 0 is RESULT_CANCELED; the main screen still rebuilds its list and searches
      // again on restart.
      shadowOf(a).receiveResult(i, 0, null);
      m.restart().resume();
      a.suggestionList.measure(0, 0);
      a.suggestionList.layout(0, 0, 480, 800);
      TextView row = a.suggestionList.getChildAt(0).findViewById(R.id.list_value1);
      assertEquals("dog", row.getText().toString());
      assertEquals(a.getResources().getInteger(R.integer.listItemFontSize) + 5, row.getTextSize(), 0.01);
      assertEquals(1, a.editText.getInputType());
   }

   /**
    * Writes each value in turn and calls the getter after each write, so one holder must re-read
    * the preferences on every call; a null value removes the key.
    */
   private List<Integer> read(String key, IntSupplier getter, String... values) {
      List<Integer> r = new ArrayList<>();
      for (String v : values) {
         sp.edit().putString(key, v).commit();
         r.add(getter.getAsInt());
      }
      return r;
   }

   @Test
   public void settingsFallBackOutsideTheirRanges() {
      SettingsHolder h = new SettingsHolder(ctx);
      // Ranges and fallbacks: fontSize -5..5 with default and fallback 2; historyDelay 0..5 with
      // default 3 and fallback 0; historyType 0..4 with default 2 and fallback 0; backgroundColor
      // 0..2 falling back to 2; contextMenuClick 1, else 0.
      assertEquals(asList(2, -5, 5, 2, 2), read("fontSize", h::getFontSize, null, "-5", "5", "-6", "6"));
      assertEquals(asList(3, 0, 5, 0, 0), read("historyDelay", h::getHistoryDelay, null, "0", "5", "-1", "6"));
      assertEquals(asList(2, 0, 4, 0, 0), read("historyType", h::getHistoryType, null, "0", "4", "-1", "5"));
      assertEquals(asList(2, 0, 2, 2, 2), read("backgroundColor", h::getBackgroundColor, null, "0", "2", "-1", "3"));
      assertEquals(asList(0, 1, 0, 0, 0), read("contextMenuClick", h::getContextMenuClick, null, "1", "-1", "2", "x"));
   }

   @Test
   public void firstRunMigrationSanitizesOnce() {
      // On first run, fontSize -3 is kept, while backgroundColor "0" becomes 2, historyType 7 and
      // historyDelay 8 become 0, "x" becomes 0, and the remaining defaults plus firstRunRevision=5
      // are written.
      sp.edit().putString("fontSize", "-3").putString("backgroundColor", "0").putString("historyType", "7")
         .putString("historyDelay", "8").putString("contextMenuClick", "x").putBoolean("enableSuggestions", true).commit();
      SettingsHolder.getInstance(ctx);
      assertEquals("{backgroundColor=2, bidirectionalSearch=true, contextMenuClick=0, enableSuggestions=true, firstRunRevision=5,"
         + " fontSize=-3, historyDelay=0, historyType=0, locale=, mainLanguage=true, runNo=0, showRateApp=true}", new TreeMap<>(sp.getAll()).toString());
      SettingsHolder.instance = null;
      // Once firstRunRevision is stored, a new holder leaves backgroundColor 1 untouched, so the
      // migration runs only once.
      sp.edit().putString("backgroundColor", "1").commit();
      SettingsHolder.getInstance(ctx);
      assertEquals("1", sp.getString("backgroundColor", null));
   }
}
