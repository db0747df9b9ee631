package app.search;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.consent_sdk.ConsentInformation;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.settings.SettingsHolder;

/**
 * Abstrakcyjna klasa aktywności DICo,
 * zawierająca właściwości i metody obsługi reklam.
 */
public abstract class DICoBaseActivity
        extends LocaleAwareActivity {

    /**
     * Obiekt dla klasy ustawień.
     */
    public SettingsHolder preferences;

    /**
     * Flaga załadowania reklamy.
     */
    public boolean adLoaded = false;

    /**
     * Flaga wyświetlenia reklamy.
     */
    public boolean adShown = false;

    /**
     * Obiekt obsługujący komunikaty dla UE.
     */
    public ConsentInformation consentInformation;

    /**
     * Widok reklamy.
     */
    public AdView adView;

    /**
     * Obiekt żądania reklamy.
     */
    public AdRequest adRequest;

    /**
     * Stała statyczna.
     */
    public static final int REQUEST_CODE;

    static {
        REQUEST_CODE = 0;
    }

    /**
     * Flaga inicjacji reklam.
     */
    public final AtomicBoolean initStarted
        = new AtomicBoolean(false);

    /**
     * Sprawdza, czy spełnione są warunki do wyświetlenia reklamy.
     *
     * @return Wynik logicznej operacji bramkowania.
     */
    public final boolean shouldShowAd() {
        // runNo defaults to 0 when it was never stored.
        final int runNo
            = ((SharedPreferences) this.preferences.target)
                .getInt("runNo", 0);
        // True only after the fifth run and on runs that are not multiples of 3. For example, 7
        // and 8 pass, 9 fails, and 5 fails. The screen must also be extra-large or in portrait.
        return (runNo > 5) && (runNo % 3 != 0)
            && (  (getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_XLARGE
                    || getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Inicjuje SDK reklam oraz tworzy żądanie reklamowe.
     */
    public final void initAds() {
        // Jednorazowa inicjacja SDK reklam
        // (operacja atomiczna):
        if (!this.initStarted.getAndSet(true)) {
            MobileAds.initialize(
                this,
                new AdInitCallback()
            );

            // Ustawianie listy identyfikatorów urządzeń
            // testowych:
            final List<String> testDeviceIds
                = Arrays.asList(
                "E6349E01459188A85A9C88A6B8D376BA",
                "9FE0F39D9CAECA05B8AE7A6319F6D847",
                "A2D136030C59D904EC82F392B829E633",
                "4264C446A9FEB5AFDD63A8614C36928E"
            );
            MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDeviceIds)
                    .build()
            );

            // Tworzenie żądania reklamy:
            this.adRequest = new AdRequest
                .Builder()
                .build();

            // adView must already be assigned before initAds is called.
            this.adView.setAdListener(
                new BannerListener(this)
            );

            // Wyświetlenie reklamy:
            if (this.shouldShowAd()) {
                this.adView.loadAd(this.adRequest);
                // Set only when a load was requested, not when it succeeded.
                this.adLoaded = true;
            }
        }
    }
}
