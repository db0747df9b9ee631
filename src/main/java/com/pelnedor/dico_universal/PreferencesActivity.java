/*
 * Hosts SettingsFragment as the whole content view. Leaving the screen depends on the fragment's
 * warningPending flag, so the fragment field must be set in onCreate before back is pressed.
 */
package com.pelnedor.dico_universal;

import android.os.Bundle;

import app.search.ConsentDialogFragment;
import app.search.LocaleAwareActivity;
import app.search.SettingsFragment;

/**
 * Preferences screen. Back first shows the restart warning when the language or background changed.
 */
public class PreferencesActivity extends LocaleAwareActivity {
   public SettingsFragment settingsFragment;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // On a fresh start the fragment is added. After recreation the fragment manager has already
      // restored it, so it is looked up instead, which avoids a second copy and a null field.
      if (savedInstanceState == null) {
         this.settingsFragment = new SettingsFragment();
         this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this.settingsFragment).commit();
      } else {
         this.settingsFragment = (SettingsFragment) this.getSupportFragmentManager().findFragmentById(android.R.id.content);
      }
   }

   @Override
   public final void onBackPressed() {
      if (this.settingsFragment.warningPending) {
         // Its OK button finishes this activity.
         ConsentDialogFragment dialog = new ConsentDialogFragment();
         // The dialog cannot be cancelled, so back or an outside tap cannot skip the warning, and
         // its button is the only way out.
         dialog.setCancelable(false);
         dialog.show(this.getSupportFragmentManager(), "ConsentDialogFragment");
      } else {
         this.finish();
      }
   }
}
