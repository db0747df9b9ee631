package preferences;

import androidx.preference.Preference;

/**
 * A click on the preference requests a consent information update.
 */
public interface PreferenceAction extends Preference.OnPreferenceClickListener {
    void requestConsentInfoUpdate(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        requestConsentInfoUpdate(preference);
        // Always true, so the click counts as handled and no default handling follows.
        return true;
    }
}
