package app.search;

// Used to keep track of what action was used (Used to search an entry, or copy to clipboard)
public enum MenuAction {
    /**
     * UNKNOWN starts with neither action, so a click that was not preceded by a recorded touch
     * does nothing.
     */
    UNKNOWN, SEARCH, COPY
}
