package app.search;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.pelnedor.dico_eng_ita.R;

/**
 * Restart-needed dialog that closes its activity when confirmed.
 */
public class ConsentDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Non-cancelable dialog with a single button that closes the activity
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setTitle(getResources().getString(R.string.pref_dialog_title));
        builder.setMessage(getResources().getString(R.string.pref_dialog_message));
        // Not cancelable, so the dialog closes only through its button, which finishes the
        // activity.
        builder.setCancelable(false);
        // Mode 2 selects the default branch of MenuClickListener, which finishes this fragment's
        // activity.
        MenuClickListener listener = new MenuClickListener(2, this);
        builder.setPositiveButton(getResources().getString(R.string.pref_dialog_ok), listener);
        return builder.create();
    }
}
