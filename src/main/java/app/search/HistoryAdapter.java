/*
 * Lists saved history in a RecyclerView, reusing SearchResultAdapter's view holders and colors but
 * taking its rows from a plain list. Each HistoryItem fills the first view with HTML-formatted
 * primary text and the second with secondary text. MenuClickListener builds a fresh instance after
 * the history is cleared.
 */
package app.search;

import android.text.Html;

import com.pelnedor.dico_universal.HistoryActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import text.TextUtils;

final public class HistoryAdapter extends SearchResultAdapter {
    /**
     * Raw list; bindItem casts each element to HistoryItem, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList items;

    public HistoryAdapter(final HistoryActivity context, final ArrayList items, final int fontSize, final OptionHandler optionHandler) {
        // Null is passed as the base class's second argument because rows come from items instead.
        super(context, null, fontSize, optionHandler);
        this.items = items;
    }

    // --- Overridden adapter methods -----------------------------------------

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        SearchResultViewHolder holder = (SearchResultViewHolder) holderBase;
        this.bindItem(holder, position);
    }

    // --- Overridden methods from SearchResultAdapter -------------------------

    @Override
    public final Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public final void bindItem(final SearchResultViewHolder holder, final int position) {
        HistoryItem item = (HistoryItem) this.getItem(position);
        // The item's flag goes unchanged to the HTML formatter and inverted to the secondary one,
        // so the two views show opposite sides of the same text.
        holder.value1View.setText(Html.fromHtml(TextUtils.formatPrimaryHtml(item.text, item.primary, this.color1Hex, this.color2Hex)));
        holder.value2View.setText(TextUtils.formatSecondary(item.text, !item.primary));
    }
}
