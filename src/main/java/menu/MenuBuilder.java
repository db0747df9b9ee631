package menu;

import app.search.ContextMenuAdapter;
import app.search.MenuAction;

/**
 * Shared state of one context menu: its rows, its listener, the touched part of a row and the
 * dialog's arguments.
 */
public final class MenuBuilder {
    public final int kind;
    public final Object adapter;
    public Object contextListener;
    /**
     * The action stays UNKNOWN until a part of a row is touched; a click with no touch triggers
     * nothing.
     */
    public Object action = MenuAction.UNKNOWN;
    public Object args;

    public MenuBuilder(final int kind) {
        this.kind = kind;
        // The adapter gets this builder, so both share the rows and the listener.
        this.adapter = new ContextMenuAdapter(this);
    }
}
