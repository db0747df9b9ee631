/*
 * Immutable history row: stored text plus a flag read by HistoryAdapter.
 */
package app.search;

final public class HistoryItem {
    public final String text;
    public final boolean primary;

    public HistoryItem(final String text, final boolean primary) {
        this.text = text;
        this.primary = primary;
    }

}
