package app.search;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.pelnedor.dico_eng_ita.R;
import com.google.android.gms.internal.ads.m5_2;

import java.util.ArrayList;
import java.util.EnumSet;

import a0.MenuHolder;
import app.settings.SettingsHolder;
import w2.TextUtils;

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
    public final void D() {
        super.D();
        // l0 can be null, for example before the dialog exists. The width then stays as it is.
        if (
            (l0 != null)
                && (l().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT)
            ) {
            // Dopasowuje szerokość dialogu
            // w orientacji pionowej (portrait)
            // do szerokości ekranu:
            WindowManager.LayoutParams params
                = new WindowManager.LayoutParams();
            params.copyFrom(
                l0.getWindow().getAttributes()
            );
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            l0.getWindow()
                .setAttributes(params);
        }
    }

    /**
     * Tworzy fragment dialogu.
     *
     * @return Okno dialogowe.
     */
    @Override
    public final Dialog P() {
        // The "entry" argument holds the phrases, separated by semicolons. It is split below into
        // one menu item each.
        String warning = J().getString("entry");
        J().getBoolean("isPrimary");

        final SettingsHolder settings
            = SettingsHolder.getInstance(
                I().getApplicationContext()
            );

        // Inicjuje listę dla menu kontekstowego:
        MenuHolder menuBuilder
            = new MenuHolder(15);
        MenuItemList menuItem = (MenuItemList) menuBuilder.adapter;

        // Pobiera listę haseł,
        // oddzielonych średnikami:
        final ArrayList<String> altForeign
            = TextUtils.splitEntries(
                warning
        );

        // Dodaje pozycję dla przechowywania frazy w historii,
        // jeśli wybrano taki typ historii:
        if (settings.getHistoryType() == 3) {
            final Context context = K();
            final MenuEntry menuEntry
                = new MenuEntry(
                    -2,
                    context.getResources()
                        .getString(
                            R.string.list_view_context_menu_store_to_history
                        ),
                    false
                );
            menuItem.items.add(menuEntry);
        }

        // Dodaje pozycję dla "kopiowania całego tekstu",
        // jeśli istnieje więcej niż jedna pozycja:
        if (altForeign.size() > 1) {
            final Context context = K();
            final MenuEntry menuEntry
                = new MenuEntry(
                    -1,
                    context.getResources()
                        .getString(
                            R.string.list_view_context_menu_copy_all
                        ),
                    false
                );
            menuItem.items.add(menuEntry);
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
                        SearchMode.SEARCH
                    ).contains(SearchMode.SEARCH)
                );
            menuItem.items.add(menuEntry);
        }

        // Dodawanie nasłuchiwaczy i wypełnianie pól dialogu:
        menuBuilder.listener = this.menuListener;
        // The fragment tag is passed on, so the click handler can tell which menu fired.
        menuBuilder.tag = n;

        // Tworzenie dialogu:
        m5_2 builder = new m5_2(
            i()
        );
        String title = l().getString(
                R.string.list_view_context_menu_title
        );
        f.d alert
            = (f.d) builder.k;
        alert.d = title;
        final MenuClickListener menuClickListener
            = new MenuClickListener(1, menuBuilder);
        alert.n = menuItem;
        alert.o = menuClickListener;
        return builder.e();
    }

    /**
     * Metoda wywoływana podczas powiązania fragmentu z obiektem aktywności.
     *
     * @param context Kontekst aktywności.
     */
    @Override
    public final void u(Context context) {
        // The attached context must implement ContextMenuListener. Otherwise the cast error is
        // rethrown with a clearer message.
        super.u(context);
        try {
            this.menuListener
                = (ContextMenuListener) context;

        } catch (final ClassCastException e) {
            throw new ClassCastException(
                I().toString()
                    + " must implement IconContextMenuOnClickListener"
            );
        }
    }
}
