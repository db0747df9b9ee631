/*
 * Robolectric tests of DICoActivity's banner behaviour: the stored run counter, the run-number
 * gate, screen qualifiers, returns from outside the app and consent error handling. Each test
 * clears the SettingsHolder and SearchManager singletons, seeds "runNo" in the default shared
 * preferences and creates the activity. It then drains the main looper so posted work runs before
 * the asserts. Visibility is compared as raw ints: 0 is View.VISIBLE and 8 is View.GONE.
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelnedor.dico_eng_ita.R;
import com.pelnedor.dico_universal.DICoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import app.settings.SettingsHolder;
import callbacks.MultiListener;
import com.google.android.gms.internal.consent_sdk.ConsentError;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {
   ActivityController<DICoActivity> c;
   DICoActivity a;

   @Before
   public void reset() {
      // Static singletons survive between tests in one JVM, so they are cleared to make each
      // activity read freshly seeded preferences.
      SettingsHolder.instance = null;
      SearchManager.instance = null;
   }

   SharedPreferences prefs() {
      Application app = RuntimeEnvironment.getApplication();
      // The default preferences file, named as the package name plus "_preferences" and opened in
      // private mode.
      return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
   }

   void create(int runNo) {
      // commit writes synchronously, so the counter is stored before create() runs onCreate.
      prefs().edit().putInt("runNo", runNo).commit();
      a = (c = Robolectric.buildActivity(DICoActivity.class).create()).get();
   }

   void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   // Leaves the app and comes back; asserts the run count and whether the banner shows.
   void back(int runNo, boolean shown) {
      // stop then restart brings the same activity back without recreating it, as when the user
      // returns to the app.
      c.stop().restart();
      idle();
      assertEquals(runNo, prefs().getInt("runNo", 0));
      assertEquals(shown ? 0 : 8, a.adView.getVisibility());
   }

   @Test
   public void startWithConsentLoadsBannerOnce() {
      create(6);
      // A stored 6 must read 7 afterwards, so onCreate counts this run.
      assertEquals(7, prefs().getInt("runNo", 0));
      assertTrue(a.initStarted.get() && a.adLoaded);
      // The load has been requested, but nothing is shown until the looper is drained.
      assertFalse(a.adShown);
      assertEquals(8, a.adView.getVisibility());
      idle();
      assertTrue(a.adShown);
      assertEquals(0, a.adView.getVisibility());
      a.adView.setVisibility(8);
      // After the banner has been shown once, a null consent error followed by idling must leave
      // the hidden banner hidden.
      new ConsentUpdateListener(a).onError(null);
      idle();
      assertEquals(8, a.adView.getVisibility());
   }

   @Test
   public void startOutsideGateInitsWithoutBanner() {
      // A stored 4 becomes run 5, which the gate rejects, so initialisation starts but no banner
      // is loaded.
      create(4);
      idle();
      assertTrue(a.initStarted.get());
      assertFalse(a.adLoaded || a.adShown);
      assertEquals(8, a.adView.getVisibility());
   }

   @Test
   public void gateByRunNumber() {
      create(0);
      // Expected gate results for runs 5 to 10: true only for 7, 8 and 10.
      boolean[] expected = {false, false, true, true, false, true};
      for (int run = 5; run <= 10; run++) {
         prefs().edit().putInt("runNo", run).commit();
         // The counter is rewritten in place, so shouldShowAd is checked against each stored value
         // without recreating the activity.
         assertEquals("run " + run, expected[run - 5], a.shouldShowAd());
      }
   }

   /**
    * Same run as the first test, but a landscape screen of the default size gets no banner.
    */
   @Test
   @Config(qualifiers = "land")
   public void noBannerInLandscape() {
      create(6);
      idle();
      assertFalse(a.adLoaded || a.adShown);
      assertEquals(8, a.adView.getVisibility());
   }

   /**
    * A landscape screen of xlarge size still gets the banner.
    */
   @Test
   @Config(qualifiers = "xlarge-land")
   public void bannerOnExtraLargeLandscape() {
      create(6);
      idle();
      assertTrue(a.adShown);
      assertEquals(0, a.adView.getVisibility());
   }

   @Test
   public void returnsFromOutsideCountAndRefreshBanner() {
      // Starting at 3 stores 4. Each return adds one run, and the banner shows only on runs 7, 8
      // and 10, the ones the gate accepts.
      create(3);
      idle();
      back(4, false);
      back(5, false);
      back(6, false);
      back(7, true);
      // Run 7 is reached only on a return, so the banner is loaded on return as well as in
      // onCreate.
      assertTrue(a.adLoaded && a.adShown);
      back(8, true);
      back(9, false);
      back(10, true);
      // After the history screen is opened from the menu, the next return adds no run, so the
      // counter stays 10 and the banner stays visible.
      a.onOptionsItemSelected(new RoboMenuItem(R.id.history_cat));
      back(10, true);
   }

   @Test
   public void consentErrorsAreLoggedAndAdsStillConsidered() {
      create(6);
      idle();
      // initStarted is reset and the banner hidden, so the error calls below must bring it back.
      a.initStarted.set(false);
      a.adView.setVisibility(8);
      ShadowLog.clear();
      // The ConsentUpdateListener error leads back to the banner, as the visibility assert below
      // shows. The null MultiListener error writes no line, so exactly two log lines are expected.
      new ConsentUpdateListener(a).onError(new ConsentError(1, "No available form."));
      new MultiListener(8).onError(new ConsentError(3, "No loaded form."));
      new MultiListener(8).onError(null);
      idle();
      assertEquals(0, a.adView.getVisibility());
      assertEquals(2, ShadowLog.getLogsForTag("ContentValues").size());
      assertEquals("1: No available form.", ShadowLog.getLogsForTag("ContentValues").get(0).msg);
      assertEquals("3: No loaded form.", ShadowLog.getLogsForTag("ContentValues").get(1).msg);
   }
}
