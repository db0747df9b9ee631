package app.search;

import com.google.android.gms.internal.consent_sdk.ConsentInformation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Klasa bazowa fragmentów zgody.
 */
public abstract class ConsentFragmentBase
    extends PreferenceFragmentCompat {

    /**
     * Obiekt obsługujący komunikaty dla UE.
     */
    public ConsentInformation consentInfo;

    /**
     * Nadrzędna aktywność.
     */
    public AppCompatActivity activity;
}
