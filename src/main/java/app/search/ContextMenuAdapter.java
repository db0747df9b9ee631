/*
 * Supplies the rows of a menu built by menu.MenuBuilder, one row per MenuEntry in items, each with
 * a text label and a search icon that is shown only for searchable entries. Touch listeners on the
 * label and the icon write COPY or SEARCH into the builder's action field on touch down.
 * MenuClickListener in mode 1 later reads that action together with the clicked position, so the
 * touch has to be recorded before the click is handled.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnedor.dico_eng_ita.R;

import java.util.ArrayList;

final public class ContextMenuAdapter extends BaseAdapter {
    /**
     * Row order sets the positions; MenuClickListener indexes this same list with the clicked
     * position.
     */
    public final ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();
    // host is not a context menu but the 'builder'
    public final menu.MenuBuilder host;

    public ContextMenuAdapter(final menu.MenuBuilder host) {
        super();
        this.host = host;
    }

    // --- Overridden methods from BaseAdapter -----------------------------

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Returns the entry's own id, not its position, so ids such as -1 or -2 reach callers
        // unchanged.
        MenuEntry entry = (MenuEntry) this.getItem(position);
        return entry.id;
    }

    @Override
    public final View getView(final int position, View view,
                              final ViewGroup parent){
        MenuEntry entry = (MenuEntry) this.getItem(position);
        // A recycled view is reused as is; only a missing one is inflated.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_context_menu_item, parent, false);
        }
        TextView menuItem = view.findViewById(R.id.contextMenuTextView);
        menuItem.setText(entry.label);
        // The listener returns false, so the touch is not consumed and the normal item click still
        // follows.
        menuItem.setOnTouchListener(new MenuTouchListener(this, 0));

        ImageView searchIcon = view.findViewById(R.id.imageViewSearch);
        // GONE also removes the icon's space, so non-searchable rows show only the label.
        searchIcon.setVisibility(entry.searchable ? View.VISIBLE : View.GONE);
        searchIcon.setOnTouchListener(new MenuTouchListener(this, 1));
        return view;
    }
}
