package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.settings.SettingsHolder;

import com.pelnedor.dico_eng_ita.R;
import com.google.android.gms.internal.consent_sdk.c3_2;
import com.google.android.gms.internal.consent_sdk.f7;

import prefs.PreferenceStore;
import prefs.PreferenceXmlReader;
import prefs.RefreshNotifier;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ListPreference fontSizePref;
    public ListPreference localePref;
    public ListPreference backgroundPref;
    public ListPreference contextMenuPref;
    public ListPreference historyTypePref;
    public ListPreference historyDelayPref;
    public Preference versionPref;
    public String[] historyTypeEntries;
    public boolean warningPending;

    @Override
    public final void s(final Bundle savedInstanceState) {
        this.K = true;
        if(savedInstanceState != null) {
            // Restores a pending warning that was saved in C when the fragment was recreated.
            this.warningPending = savedInstanceState.getBoolean("Warning", false);
        }
    }

    @Override
    public final void A() {
        PreferenceStore manager = this.preferenceManager.rootScreen.j;
        SharedPreferences preferences = manager != null ? manager.getSharedPreferences() : null;
        // Matches the registration in B, so changes are heard only between B and A.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        this.K = true;
    }

    @Override
    public final void B() {
        this.K = true;
        // Set summary
        this.fontSizePref.u(this.fontSizePref.y());
        this.localePref.u(this.localePref.y());
        this.backgroundPref.u(this.backgroundPref.y());
        this.contextMenuPref.u(l().getString(R.string.pref_context_menu_click_summary) + " " + this.contextMenuPref.y());
        // Some values may not exist so sanitize
        String vs = this.historyTypePref.c0;
        int value;
        try {
            value = Integer.parseInt(vs);
        } catch (NumberFormatException nfe) {
            // Non-numeric input falls back to type 2; for example, "x" and "9" with three labels
            // both show label 2.
            value = 2;
        }
        if (value < 0 || value >= this.historyTypeEntries.length) {
            value = 2;
        }
        this.historyTypePref.u(this.historyTypeEntries[value]);
        // The history delay is only enabled for history type 0
        boolean delayEnabled = value == 0;
        if (this.historyDelayPref.w != delayEnabled) {
            this.historyDelayPref.w = delayEnabled;
            this.historyDelayPref.h(this.historyDelayPref.v());
            this.historyDelayPref.g();
        }
        this.historyDelayPref.u(l().getString(R.string.pref_history_delay_summary_1) + " " + this.historyDelayPref.y() + " " + l().getString(R.string.pref_history_delay_summary_2));
        this.versionPref.u(l().getString(R.string.app_version) + " " + l().getString(R.string.app_major_minor));
        // Registered after every summary is set, so a change notification does not run before the
        // fields are ready.
        this.preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void C(final Bundle state) {
        super.C(state);
        // Saves the flag so that a warning triggered by a locale or background change survives
        // recreation.
        state.putBoolean("Warning", this.warningPending);
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        PreferenceStore preferenceManager = this.preferenceManager;
        // Requires the preference manager created during onCreate.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = K();
        // Inflation runs with the inflating flag set, and any pending editor is applied before the
        // flag is cleared.
        preferenceManager.inflating = true;
        PreferenceXmlReader xmlPreferenceReader = new PreferenceXmlReader(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);
        PreferenceGroup group;
        try {
            group = xmlPreferenceReader.inflate(parser);
        } finally {
            // The parser is closed even when inflation throws.
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) group;
        screen.j(preferenceManager);
        SharedPreferences.Editor cached = preferenceManager.editor;
        if (cached != null) {
            cached.apply();
        }
        preferenceManager.inflating = false;
        if (rootKey != null) {
            // A root key must name a nested PreferenceScreen; otherwise the call throws.
            Preference bindedPrefRoot = screen.x(rootKey);
            if (bindedPrefRoot instanceof PreferenceScreen) {
                screen = (PreferenceScreen) bindedPrefRoot;
            } else {
                throw new IllegalArgumentException(androidx.activity.f_2.p("Preference object with key ", rootKey, " is not a PreferenceScreen"));
            }
        }
        PreferenceGroup oldRoot = this.preferenceManager.rootScreen;
        if(screen != oldRoot) {
            if (oldRoot != null) {
                oldRoot.m();
            }
            this.preferenceManager.rootScreen = screen;
            this.havePrefs = true;
            // Binding is queued only after initialisation, and message 1 is not queued twice.
            if(this.initDone) {
                Handler handler = this.handler;
                if(!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        this.fontSizePref = (ListPreference) this.findPreference("fontSize");
        this.localePref = (ListPreference) this.findPreference("locale");
        this.backgroundPref = (ListPreference) this.findPreference("backgroundColor");
        this.contextMenuPref = (ListPreference) this.findPreference("contextMenuClick");
        this.historyTypePref = (ListPreference) this.findPreference("historyType");
        this.historyDelayPref = (ListPreference) this.findPreference("historyDelay");
        this.versionPref = this.findPreference("appNameVersion");
        // Labels indexed by history type; the range checks in B and onSharedPreferenceChanged keep
        // the index inside this array.
        this.historyTypeEntries = l().getStringArray(R.array.history_type_summary_entries);
        this.warningPending = false;
        if((this.hostActivity = this.f()) != null) {
            com.google.android.gms.internal.consent_sdk.d consentProvider = com.google.android.gms.internal.consent_sdk.d.d(f());
            this.consentInformation = (c3_2) ((f7) consentProvider.h).zzb();
            Preference consentPref = this.findPreference(this.l().getString(R.string.pref_app_consent_key));
            // Only consent status 3 gets a click handler.
            if (this.consentInformation.b() == 3) {
                // Only consent status 3 makes the preference clickable
                consentPref.m = new SettingsHolder(12, this);
            } else {
                // Otherwise clear the flag and refresh the preference list
                boolean pD = consentPref.D;
                if (pD) {
                    consentPref.D = false;
                    RefreshNotifier consentPrefRefresher = consentPref.N;
                    if (consentPrefRefresher != null) {
                        Handler bH = consentPrefRefresher.handler;
                        androidx.activity.h_2 bR = consentPrefRefresher.refreshTask;
                        // Removes any queued refresh before posting, so only one refresh runs.
                        bH.removeCallbacks(bR);
                        bH.post(bR);
                    }
                }
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals("fontSize")) {
            this.fontSizePref.u(this.fontSizePref.y());
        }
        if(key.equals("locale")) {
            this.localePref.u(this.localePref.y());
            // Locale and background changes set the warning flag, which C saves.
            this.warningPending = true;
        }
        if(key.equals("backgroundColor")) {
            this.backgroundPref.u(this.backgroundPref.y());
            this.warningPending = true;
        }
        if(key.equals("contextMenuClick")) {
            this.contextMenuPref.u(l().getString(R.string.pref_context_menu_click_summary) + " " + this.contextMenuPref.y());
        }
        if (key.equals("historyType")) {
            // Repeats the checks from B, so both paths produce the same summary and delay state.
            String vs = this.historyTypePref.c0;
            int value;
            try {
                value = Integer.parseInt(vs);
            } catch (NumberFormatException nfe) {
                value = 2;
            }
            if (value < 0 || value >= this.historyTypeEntries.length) {
                value = 2;
            }
            this.historyTypePref.u(this.historyTypeEntries[value]);
            // The history delay is only enabled for history type 0
            boolean delayEnabled = value == 0;
            if (this.historyDelayPref.w != delayEnabled) {
                this.historyDelayPref.w = delayEnabled;
                this.historyDelayPref.h(this.historyDelayPref.v());
                this.historyDelayPref.g();
            }
        }
        if(key.equals("historyDelay")) {
            this.historyDelayPref.u(l().getString(R.string.pref_history_delay_summary_1) + " " + this.historyDelayPref.y() + " " + l().getString(R.string.pref_history_delay_summary_2));
        }
    }
}
