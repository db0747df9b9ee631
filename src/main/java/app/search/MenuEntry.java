/*
 * Immutable context menu row; id selects MenuClickListener's action, searchable shows the icon.
 */
package app.search;

final public class MenuEntry {
    public final CharSequence label;
    public final boolean searchable;
    public final int id;

    public MenuEntry(final int id, final String label, final boolean searchable) {
        this.label = label;
        this.searchable = searchable;
        this.id = id;
    }

}
