/*
 * Holds the two text views of one search-result row and forwards taps on the row to the owning
 * adapter's OptionHandler. The constructor reads the adapter's shared typeface, fontSize,
 * layoutMode and margins once, so each holder keeps the styling from the moment it was created. On
 * a click or long click, the holder works out its adapter position by checking that the
 * RecyclerView parent still shows the adapter that bound it. It hands that position, or
 * RecyclerView.NO_POSITION, to the listener.
 */
package app.search;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_eng_ita.R;

/**
 * Obiekt przechowywania widoków pozycji listy wyników.
 * Zawiera dwie TextView do wyświetlenia tłumaczenia.
 */
public final class SearchResultViewHolder
        extends RecyclerView.ViewHolder
        implements    View.OnClickListener,
                    View.OnLongClickListener {

    /**
     * TextView dla głównych tłumaczeń.
     */
    public final TextView value1View;

    /**
     * TextView dla drugorzędnych tłumaczeń.
     */
    public final TextView value2View;

    /**
     * Adapter, do którego należy ViewHolder.
     */
    public final SearchResultAdapter adapter;

    /**
     * Konstruktor.
     *
     * @param mAdapter Adapter ViewHolder.
     * @param itemView Widok pozycji listy.
     */
    public SearchResultViewHolder(
            final SearchResultAdapter mAdapter,
            final View itemView) {
        super(itemView);
        this.adapter = mAdapter;

        // Both views are looked up once in the inflated list_item layout and then reused for every
        // item bound to this holder.
        this.value1View
            = itemView
                .findViewById(R.id.list_value1);
        // Every row shares the single typeface the adapter loaded from assets, so no font is
        // loaded per row.
        final Typeface typeface = mAdapter.typeface;
        this.value1View.setTypeface(
            typeface
        );
        this.value2View
            = itemView
                .findViewById(R.id.list_value2);
        this.value2View.setTypeface(
            typeface
        );

        // Rozmiary czcionek:
        final int fontSize
            = mAdapter.fontSize;
        // The size in sp is the fontSize resource plus layoutMode: a font size of 16 with
        // layoutMode 2 gives 18sp. The value is read only here, so a later change to
        // adapter.layoutMode affects only holders created afterwards.
        this.value1View.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            fontSize + mAdapter.layoutMode
        );
        this.value2View.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            fontSize + mAdapter.layoutMode
        );

        // Przypisywanie nasłuchiwaczy kliknięcia
        // do pozycji w ViewHolder:
        itemView.setOnClickListener(this);
        // The holder itself handles both clicks and long clicks on the whole row view.
        itemView.setOnLongClickListener(this);

        // Margines:
        LinearLayout.LayoutParams value1Params
            = (LinearLayout.LayoutParams) this.value1View
                .getLayoutParams();
        // These casts assume LinearLayout.LayoutParams; any other params type throws
        // ClassCastException while the holder is being built.
        LinearLayout.LayoutParams value2Params
            = (LinearLayout.LayoutParams) this.value2View
                .getLayoutParams();
        // Any positive layoutMode selects marginLarge; zero or a negative value selects
        // marginSmall.
        final int margin
            = mAdapter.layoutMode > 0
                ? mAdapter.marginLarge
                : mAdapter.marginSmall;
        value1Params.bottomMargin = margin;
        value2Params.topMargin
            = margin;
        // The edited params are set back so that the views lay out again with the new margins.
        this.value1View.setLayoutParams(value1Params);
        this.value2View.setLayoutParams(value2Params);
    }

    /**
     * Metoda wywoływana przy zwykłym kliknięciu.
     *
     * @param v Kliknięty widok.
     */
    @Override
    public void onClick(final View v) {
        final OptionHandler listener
            = this.adapter.itemListener;
        // With no listener, the click is ignored.
        if (listener != null) {
            // This stays NO_POSITION (-1) whenever any check below fails, and is passed on as it
            // is, so onItemClick must accept -1.
            int itemPosition = RecyclerView.NO_POSITION;
            final RecyclerView.Adapter bindingAdapter = getBindingAdapter();
            if (bindingAdapter != null) {
                // The cast assumes the row's direct parent is a RecyclerView; getParent() returns
                // null once the row is detached.
                final RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                if (recyclerView != null) {
                    final RecyclerView.Adapter shownAdapter = recyclerView.getAdapter();
                    if (shownAdapter != null) {
                        // This returns NO_POSITION for a row that is being removed or that has no
                        // valid position.
                        final int childPosition
                            = recyclerView.getChildAdapterPosition(itemView);
                        if (childPosition != RecyclerView.NO_POSITION) {
                            // The position is used only if the adapter that bound this holder is
                            // still the one on screen; after setupList installs a new adapter, a
                            // stale row reports NO_POSITION.
                            if (getBindingAdapter() == shownAdapter) {
                                itemPosition = childPosition;
                            }
                        }
                    }
                }
            }
            listener.onItemClick(
                itemPosition
            );
        }
    }

    /**
     * Metoda wywoływana przy dłuższym przytrzymaniu.
     *
     * @param v Przytrzymany widok.
     * @return Tak, jeśli obsługiwane, Nie, jeśli nie.
     */
    @Override
    public boolean onLongClick(final View v) {
        final OptionHandler listener
            = this.adapter.itemListener;
        if (listener != null) {
            // The position is resolved exactly as in onClick.
            int itemPosition = RecyclerView.NO_POSITION;
            final RecyclerView.Adapter bindingAdapter = getBindingAdapter();
            if (bindingAdapter != null) {
                final RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                if (recyclerView != null) {
                    final RecyclerView.Adapter shownAdapter = recyclerView.getAdapter();
                    if (shownAdapter != null) {
                        final int childPosition
                            = recyclerView.getChildAdapterPosition(itemView);
                        if (childPosition != RecyclerView.NO_POSITION) {
                            if (getBindingAdapter() == shownAdapter) {
                                itemPosition = childPosition;
                            }
                        }
                    }
                }
            }
            // The long click counts as consumed only when the listener reports it as handled.
            return listener.onItemLongClick(
                itemPosition
            );
        } else {
            // With no listener, the long press is reported as not handled.
            return false;
        }
    }
}
