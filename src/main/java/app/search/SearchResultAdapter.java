package app.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_eng_ita.R;

import java.util.Vector;

import text.TextUtils;

/**
 * Adapter zapewniający dostęp do wyników tłumaczeń.
 */
public class SearchResultAdapter
        extends RecyclerView.Adapter {

    /**
     * Baza danych.
     */
    public final Dictionary data;

    /**
     * Nasłuchiwacz kliknięć pozycji.
     */
    public final OptionHandler itemListener;

    /**
     * Czcionka dla przetłumaczonych słów.
     */
    public final Typeface typeface;

    /**
     * Kod koloru dla wymowy 1.
     */
    public final String color1Hex;

    /**
     * Kod koloru dla wymowy 2.
     */
    public final String color2Hex;

    /**
     * Wybrany tryb layoutu.
     */
    public int layoutMode;

    /**
     * Mały margines.
     */
    public final int marginSmall;

    /**
     * Duży margines.
     */
    public final int marginLarge;

    /**
     * Rozmiar czcionki.
     */
    public final int fontSize;

    /**
     * Konstruktor.
     *
     * @param context Kontekst.
     * @param mData Baza danych.
     * @param mLayoutMode Tryb rozmiaru.
     * @param mItemListener Nasłuchiwacz kliknięć pozycji.
     */
    public SearchResultAdapter(
            final Context context,
            final Dictionary mData,
            final int mLayoutMode,
            final OptionHandler mItemListener) {
        super();
        this.data = mData;

        // Pobieranie czcionki z assets:
        this.typeface = Typeface
            .createFromAsset(
                context.getAssets(),
                "fonts/DejaVuSansCondensed.ttf"
            );

        this.layoutMode = mLayoutMode;
        this.itemListener = mItemListener;

        // Pobieranie kolorów z motywu:
        final Resources.Theme theme = context.getTheme();
        final TypedValue pronunciation1Color = new TypedValue();
        final TypedValue pronunciation2Color = new TypedValue();
        theme.resolveAttribute(
            R.attr.pronunciation1Color,
            pronunciation1Color,
            true
        );
        theme.resolveAttribute(
            R.attr.pronunciation2Color,
            pronunciation2Color,
            true
        );
        // toHexString writes the full ARGB int. For example, 0xff336699 becomes "#ff336699".
        // Leading zero digits are dropped.
        this.color1Hex
            = "#"
            + Integer.toHexString(pronunciation1Color.data);
        this.color2Hex
            = "#"
            + Integer.toHexString(
                pronunciation2Color.data
            );

        // Pobieranie wymiarów z zasobów:
        this.marginSmall = (int) (
            context.getResources()
                .getDimension(
                    R.dimen.listItemMargin
                )
            );
        this.marginLarge = (int) (
            context.getResources()
                .getDimension(
                    R.dimen.listItemMarginLarge
                )
            );
        this.fontSize = context
            .getResources()
            .getInteger(R.integer.listItemFontSize);
    }

    /**
     * Liczba pozycji w zbiorze danych
     * (1000 pozycji na każdy pełny blok).
     *
     * @return Liczba wyników.
     */
    @Override
    public int getItemCount() {
        // Data is held in blocks of 1000. The count is the full blocks times 1000 plus the last
        // block's size. For example, 3 blocks with 250 in the last gives 2250.
        final Dictionary dictionary = this.data;
        final Vector<Vector<String>> blocks
            = dictionary.blocks;
        final Vector<String> lastBlock
            = blocks.elementAt(
                blocks.size() - 1
            );
        // An empty last block is loaded first, and its size is read after loadBlock ran.
        if (lastBlock.isEmpty()) {
            dictionary.loadBlock(blocks.size() - 1);
        }
        return blocks.elementAt(blocks.size() - 1).size()
            + (blocks.size() - 1) * 1000;
    }

    /**
     * Wiąże dane z ViewHolder.
     *
     * @param holder ViewHolder pozycji.
     * @param index  Indeks pozycji.
     */
    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            final int index) {
        this.bindItem(
            (SearchResultViewHolder) holder,
            index
        );
    }

    /**
     * Tworzy ViewHolder z pliku layoutu pozycji listy.
     *
     * @param parent   Widok nadrzędny.
     * @param viewType Typ widoku.
     * @return Nowy ViewHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater
            = LayoutInflater.from(
                context
            );

        final View view = inflater.inflate(
            R.layout.list_item,
            parent,
            false
        );

        return new SearchResultViewHolder(
            this,
            view
        );
    }

    /**
     * Zwraca pozycję o podanym indeksie.
     *
     * @param index Indeks tłumaczeń.
     * @return Tłumaczenie.
     */
    public Object getItem(
            final int index
    ) {
        return this.data.entryAt(
            index
        );
    }

    /**
     * Wypełnia widoki ViewHolder danymi pozycji.
     *
     * @param holder ViewHolder pozycji.
     * @param index  Indeks tłumaczeń.
     */
    public void bindItem(
            final SearchResultViewHolder holder,
            final int index) {
        // Pobiera tłumaczenie:
        final String translation
            = (String) this.getItem(index);

        // Ustawia tekst tłumaczeń i dodaje kolor:
        final String html = TextUtils.formatPrimaryHtml(
            translation,
            this.data.primary,
            this.color1Hex,
            this.color2Hex
        );
        // From Android N the two-argument path is used with FROM_HTML_MODE_LEGACY. Older versions use the
        // one-argument Html.fromHtml.
        holder.value1View.setText(
            Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.N
                ? HtmlCompat.fromHtml(
                    html,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                : Html.fromHtml(
                    html
                )
        );

        // The secondary line gets the negated flag that the primary line received.
        holder.value2View.setText(
            TextUtils.formatSecondary(
                translation,
                !this.data.primary
            )
        );
    }
}
