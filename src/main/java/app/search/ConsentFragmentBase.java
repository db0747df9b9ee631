package app.search;

import com.google.android.gms.internal.consent_sdk.c3_2;

import g1.ConsentDialogFragment;

/**
 * Klasa bazowa fragmentów zgody.
 */
public abstract class ConsentFragmentBase
    extends ConsentDialogFragment {

    /**
     * Obiekt obsługujący komunikaty dla UE.
     */
    public c3_2 consentInfo;

    /**
     * Nadrzędna aktywność.
     */
    public f.j_2 activity;
}
