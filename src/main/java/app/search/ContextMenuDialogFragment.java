package app.search;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnedor.dico_eng_ita.R;

import java.util.ArrayList;
import java.util.EnumSet;

import app.settings.SettingsHolder;
import menu.MenuBuilder;
import text.TextUtils;

public class ContextMenuDialogFragment
        extends DialogFragment {

    /**
     * Nasłuchiwacz menu kontekstowego.
     */
    public ContextMenuListener menuListener;

    /**
     * Ustawia wygląd fragmentu.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // getDialog() can be null, for example before the dialog exists. The width then stays as it is.
        if (
            (getDialog() != null)
                && (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT)
            ) {
            // Dopasowuje szerokość dialogu
            // w orientacji pionowej (portrait)
            // do szerokości ekranu:
            WindowManager.LayoutParams params
                = new WindowManager.LayoutParams();
            params.copyFrom(
                getDialog().getWindow().getAttributes()
            );
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            getDialog().getWindow()
                .setAttributes(params);
        }
    }

    /**
     * Tworzy fragment dialogu.
     *
     * @return Okno dialogowe.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "entry" argument holds the phrases, separated by semicolons. It is split below into
        // one menu item each.
        String entry = requireArguments().getString("entry");
        requireArguments().getBoolean("isPrimary");

        final SettingsHolder settings
            = SettingsHolder.getInstance(
                requireActivity().getApplicationContext()
            );

        // Inicjuje listę dla menu kontekstowego:
        MenuBuilder menuBuilder
            = new MenuBuilder(15);
        ContextMenuAdapter menuAdapter = (ContextMenuAdapter) menuBuilder.adapter;

        // Pobiera listę haseł,
        // oddzielonych średnikami:
        final ArrayList<String> altForeign
            = TextUtils.splitEntries(
                entry
        );

        // Dodaje pozycję dla przechowywania frazy w historii,
        // jeśli wybrano taki typ historii:
        if (settings.getHistoryType() == 3) {
            final Context context = requireContext();
            final MenuEntry menuEntry
                = new MenuEntry(
                    -2,
                    context.getResources()
                        .getString(
                            R.string.list_view_context_menu_store_to_history
                        ),
                    false
                );
            menuAdapter.items.add(menuEntry);
        }

        // Dodaje pozycję dla "kopiowania całego tekstu",
        // jeśli istnieje więcej niż jedna pozycja:
        if (altForeign.size() > 1) {
            final Context context = requireContext();
            final MenuEntry menuEntry
                = new MenuEntry(
                    -1,
                    context.getResources()
                        .getString(
                            R.string.list_view_context_menu_copy_all
                        ),
                    false
                );
            menuAdapter.items.add(menuEntry);
        }

        // Dodaje pozycje dla poszczególnych haseł,
        // numerowane od 1:
        int indexInAltForeign = 0;
        // Phrase ids start at 1, so they never collide with the -1 and -2 action ids.
        for (String foreign : altForeign) {
            indexInAltForeign++;
            MenuEntry menuEntry = new MenuEntry(
                    indexInAltForeign,
                    foreign,
                    EnumSet.of(
                        MenuAction.SEARCH
                    ).contains(MenuAction.SEARCH)
                );
            menuAdapter.items.add(menuEntry);
        }

        // Dodawanie nasłuchiwaczy i wypełnianie pól dialogu:
        menuBuilder.contextListener = this.menuListener;
        // The dialog's arguments are passed on, so the click handler can tell which menu fired.
        menuBuilder.args = requireArguments();

        // Tworzenie dialogu:
        AlertDialog.Builder builder = new AlertDialog.Builder(
            getActivity()
        );
        String title = getResources().getString(
                R.string.list_view_context_menu_title
        );
        builder.setTitle(title);
        final MenuClickListener menuClickListener
            = new MenuClickListener(1, menuBuilder);
        builder.setAdapter(menuAdapter, menuClickListener);
        return builder.create();
    }

    /**
     * Metoda wywoływana podczas powiązania fragmentu z obiektem aktywności.
     *
     * @param context Kontekst aktywności.
     */
    @Override
    public final void onAttach(Context context) {
        // The attached context must implement ContextMenuListener. Otherwise the cast error is
        // rethrown with a clearer message.
        super.onAttach(context);
        try {
            this.menuListener
                = (ContextMenuListener) context;

        } catch (final ClassCastException e) {
            throw new ClassCastException(
                requireActivity().toString()
                    + " must implement IconContextMenuOnClickListener"
            );
        }
    }
}
