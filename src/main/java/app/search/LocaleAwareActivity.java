/*
 * Abstract base activity that adds two settings helpers to AppCompatActivity. The static
 * applyNightMode maps a stored setting number to AppCompatDelegate's process-wide default night
 * mode. setAppLocale resolves a language code, with fallbacks, and applies it both as the JVM
 * default Locale and to the resources of this activity's base context.
 */
package app.search;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

/**
 * Superklasa dla aktywności.
 */
public abstract class LocaleAwareActivity extends AppCompatActivity {

    /**
     * Konstruktor.
     */
    public LocaleAwareActivity() {
        super();
    }

    /**
     * Zastosowuje tryb nocny.
     *
     * @param nightMode Identyfikator ustawienia.
     */
    public static void applyNightMode(final int nightMode) {
        // Values 0 and 1 map to the fixed modes MODE_NIGHT_YES and MODE_NIGHT_NO. Any other value
        // maps to MODE_NIGHT_FOLLOW_SYSTEM above Android P and to MODE_NIGHT_AUTO_BATTERY on P and
        // below.
        switch (nightMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                }
        }
    }

    /**
     * Ustawia język aplikacji.
     *
     * @param languageCode Kod języka.
     */
    public final void setAppLocale(final String languageCode) {
        // A null or empty code falls back to the system language, and then to "en", so the Locale
        // below always gets a non-empty language.
        String configLanguage = languageCode;
        if ((configLanguage == null)
                || (configLanguage.equals(""))) {
            configLanguage = Resources.getSystem()
                .getConfiguration()
                .locale
                .getLanguage();
            if (configLanguage.equals("")) {
                configLanguage = "en";
            }
        }

        // Only a language is given, so the Locale has no country or variant; "pl", for example,
        // yields language "pl" and an empty country.
        Locale mLocale = new Locale(
            configLanguage
        );
        // This changes the default for the whole process, so every later Locale.getDefault() call
        // sees the chosen language.
        Locale.setDefault(mLocale);
        // The new Configuration holds only the locale set below when it is applied with the base
        // context's current display metrics.
        Configuration mConfiguration
            = new Configuration();
        mConfiguration.locale = mLocale;
        getBaseContext().getResources()
            .updateConfiguration(
                mConfiguration,
                getBaseContext()
                    .getResources()
                    .getDisplayMetrics()
            );
    }
}
