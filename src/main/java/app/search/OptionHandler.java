package app.search;

/**
 * Clicks and long clicks on list rows, by adapter position; HistoryAdapter receives the history activity as its handler.
 */
public interface OptionHandler {
    public boolean onItemLongClick(int position);
    public void onItemClick(int position);
}
