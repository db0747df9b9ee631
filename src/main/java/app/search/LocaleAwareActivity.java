package app.search;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Superklasa dla aktywności.
 */
public abstract class LocaleAwareActivity extends f.j_2 {

    /**
     * Konstruktor.
     */
    public LocaleAwareActivity() {
        super();

        // Rejestruje dostawcę zapisu stanu:
        ((m.s_2) m_3.k).e(
            "androidx:appcompat",
            new f.h_2(this)
        );

        // Dodatkowe kroki podczas tworzenia kontekstu aktywności:
        j(new f.i_2(this));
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
                f.p_2.k(2);
                break;
            case 1:
                f.p_2.k(1);
                break;
            default:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    f.p_2.k(-1);
                } else {
                    f.p_2.k(3);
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
