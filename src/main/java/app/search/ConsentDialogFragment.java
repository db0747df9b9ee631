package app.search;

import alert.DialogParams;

import android.app.Dialog;

import com.pelnedor.dico_eng_ita.R;
import com.google.android.gms.internal.ads.m5_2;

/**
 * Consent dialog that closes its activity when confirmed.
 */
public class ConsentDialogFragment extends androidx.fragment.app.o_2 {

    @Override
    public final Dialog P() {
        // Non-cancelable dialog with a single button that closes the activity
        m5_2 builder = new m5_2(this.I());
        DialogParams adParams = (DialogParams) builder.k;
        adParams.title = l().getString(R.string.pref_dialog_title);
        adParams.message = l().getString(R.string.pref_dialog_message);
        // Not cancelable, so the dialog closes only through its button, which finishes the
        // activity.
        adParams.cancelable = false;
        adParams.positiveText = l().getString(R.string.pref_dialog_ok);
        // Mode 2 selects the default branch of MenuClickListener, which finishes this fragment's
        // activity.
        MenuClickListener listener = new MenuClickListener(2, this);
        adParams.positiveListener = listener;
        return builder.e();
    }
}
