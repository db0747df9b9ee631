package app.search;

/**
 * Options passed as integer codes; HistoryAdapter receives the history activity as its handler.
 */
public interface OptionHandler {
    public boolean isOptionSet(int option);
    public void setOption(int option);
}
