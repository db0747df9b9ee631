/*
 * Settings screen inflated from XML that keeps each list preference's summary in step with its
 * chosen entry. onCreatePreferences looks up the preferences and, when attached to an activity,
 * shows or hides the consent preference based on the consent status. onResume fills every summary
 * and then listens for changes, onPause stops listening, and onSharedPreferenceChanged refreshes
 * only what belongs to the changed key. The history type also decides whether the history delay
 * can be edited, and a warning flag survives recreation through the saved state.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.settings.SettingsHolder;

import com.pelnedor.dico_eng_ita.R;
import com.google.android.gms.internal.consent_sdk.ConsentClient;

public class SettingsFragment extends ConsentFragmentBase implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference fontSizePref;
    public ListPreference localePref;
    public ListPreference backgroundPref;
    public ListPreference contextMenuPref;
    public ListPreference historyTypePref;
    public ListPreference historyDelayPref;
    public Preference versionPref;
    public String[] historyTypeEntries;
    /**
     * Set by locale or background changes, set to false in onCreatePreferences, and carried across
     * recreation under the key "Warning".
     */
    public boolean warningPending;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the saved flag after super.onCreate lets it override the false that
        // onCreatePreferences assigns whenever that runs first.
        if(savedInstanceState != null) {
            // Restores a pending warning that was saved in onSaveInstanceState when the fragment was recreated.
            this.warningPending = savedInstanceState.getBoolean("Warning", false);
        }
    }

    @Override
    public final void onPause() {
        SharedPreferences preferences = this.getPreferenceScreen().getSharedPreferences();
        // Matches the registration in onResume, so changes are heard only between onResume and onPause.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set summary
        this.fontSizePref.setSummary(this.fontSizePref.getEntry());
        this.localePref.setSummary(this.localePref.getEntry());
        this.backgroundPref.setSummary(this.backgroundPref.getEntry());
        // Summary is a fixed prefix, a space, and the chosen entry's label.
        this.contextMenuPref.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + this.contextMenuPref.getEntry());
        // Some values may not exist so sanitize
        String vs = this.historyTypePref.getValue();
        int value;
        try {
            // A value that does not parse falls back to 2: "abc" throws NumberFormatException and
            // becomes 2.
            value = Integer.parseInt(vs);
        } catch (NumberFormatException nfe) {
            value = 2;
        }
        // An out-of-range value also becomes 2: with three labels, "7" becomes 2; the array must
        // hold at least three labels or this fallback itself would throw.
        if (value < 0 || value >= this.historyTypeEntries.length) {
            value = 2;
        }
        this.historyTypePref.setSummary(this.historyTypeEntries[value]);
        // The history delay is only enabled for history type 0
        boolean delayEnabled = value == 0;
        // setEnabled is called only when the state actually changes.
        if (this.historyDelayPref.isEnabled() != delayEnabled) {
            this.historyDelayPref.setEnabled(delayEnabled);
        }
        this.historyDelayPref.setSummary(getResources().getString(R.string.pref_history_delay_summary_1) + " " + this.historyDelayPref.getEntry() + " " + getResources().getString(R.string.pref_history_delay_summary_2));
        this.versionPref.setSummary(getResources().getString(R.string.app_version) + " " + getResources().getString(R.string.app_major_minor));
        // Registering comes last, after every summary is set, and onPause undoes it.
        this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean("Warning", this.warningPending);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager preferenceManager = this.getPreferenceManager();
        // Nothing below can run without a manager to inflate and look up preferences.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = requireContext();
        // The whole XML is inflated first; a non-null rootKey then narrows it to that nested
        // screen, and a key naming anything other than a screen throws IllegalArgumentException.
        PreferenceScreen screen = preferenceManager.inflateFromResource(context, R.xml.preferences, null);
        if (rootKey != null) {
            Preference bindedPrefRoot = screen.findPreference(rootKey);
            if (bindedPrefRoot instanceof PreferenceScreen) {
                screen = (PreferenceScreen) bindedPrefRoot;
            } else {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
        }
        this.setPreferenceScreen(screen);
        // Every key must exist in the inflated screen: a missing one leaves a null field that
        // onResume dereferences.
        this.fontSizePref = this.findPreference("fontSize");
        this.localePref = this.findPreference("locale");
        this.backgroundPref = this.findPreference("backgroundColor");
        this.contextMenuPref = this.findPreference("contextMenuClick");
        this.historyTypePref = this.findPreference("historyType");
        this.historyDelayPref = this.findPreference("historyDelay");
        this.versionPref = this.findPreference("appNameVersion");
        // Labels indexed by history type; the range checks in onResume and onSharedPreferenceChanged keep
        // the index inside this array.
        this.historyTypeEntries = getResources().getStringArray(R.array.history_type_summary_entries);
        this.warningPending = false;
        // Assigns the activity field and reads the consent status only while attached; a detached
        // fragment skips this block and leaves the consent preference as inflated.
        if((this.activity = (AppCompatActivity) this.getActivity()) != null) {
            ConsentClient consentClient = ConsentClient.getInstance(getActivity());
            this.consentInfo = consentClient.informationProvider.get();
            // Looked up by a key from resources; it must exist, since both branches below call
            // methods on it.
            Preference consentPref = this.findPreference(this.getResources().getString(R.string.pref_app_consent_key));
            if (this.consentInfo.getConsentStatus() == 3) {
                // Only consent status 3 makes the preference clickable
                consentPref.setOnPreferenceClickListener(new SettingsHolder(12, this));
            } else {
                // Otherwise the preference is hidden
                consentPref.setVisible(false);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Separate checks per key; each key matches at most one of them.
        if(key.equals("fontSize")) {
            this.fontSizePref.setSummary(this.fontSizePref.getEntry());
        }
        if(key.equals("locale")) {
            this.localePref.setSummary(this.localePref.getEntry());
            // Locale and background changes set the warning flag, which onSaveInstanceState saves.
            this.warningPending = true;
        }
        if(key.equals("backgroundColor")) {
            this.backgroundPref.setSummary(this.backgroundPref.getEntry());
            this.warningPending = true;
        }
        if(key.equals("contextMenuClick")) {
            this.contextMenuPref.setSummary(getResources().getString(R.string.pref_context_menu_click_summary) + " " + this.contextMenuPref.getEntry());
        }
        if (key.equals("historyType")) {
            // Repeats the checks from onResume, so both paths produce the same summary and delay state.
            String vs = this.historyTypePref.getValue();
            int value;
            try {
                value = Integer.parseInt(vs);
            } catch (NumberFormatException nfe) {
                value = 2;
            }
            if (value < 0 || value >= this.historyTypeEntries.length) {
                value = 2;
            }
            this.historyTypePref.setSummary(this.historyTypeEntries[value]);
            // The history delay is only enabled for history type 0
            boolean delayEnabled = value == 0;
            if (this.historyDelayPref.isEnabled() != delayEnabled) {
                this.historyDelayPref.setEnabled(delayEnabled);
            }
        }
        // Only a delay change rewrites this summary; a history type change just toggles whether
        // the delay is enabled.
        if(key.equals("historyDelay")) {
            this.historyDelayPref.setSummary(getResources().getString(R.string.pref_history_delay_summary_1) + " " + this.historyDelayPref.getEntry() + " " + getResources().getString(R.string.pref_history_delay_summary_2));
        }
    }
}
