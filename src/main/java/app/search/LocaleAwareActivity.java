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
        // Values 0 and 1 map to fixed modes 2 and 1. Any other value maps to -1 above Android P
        // and to 3 on P and below.
        switch (nightMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            default:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(-1);
                } else {
                    AppCompatDelegate.setDefaultNightMode(3);
                }
        }
    }

    /**
     * Ustawia język aplikacji.
     *
     * @param languageCode Kod języka.
     */
    public final void setAppLocale(final String languageCode) {
        String configLanguage = languageCode;
        // A null or empty code falls back to the system language, and then to "en" if that is also
        // empty.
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

        Locale mLocale = new Locale(
            configLanguage
        );
        // This changes the default Locale for the whole process, not just this activity. Only the
        // base context's resources are then updated.
        Locale.setDefault(mLocale);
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
