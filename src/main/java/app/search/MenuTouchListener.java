package app.search;

import android.view.MotionEvent;
import android.view.View;

// Records on touch down which part of a menu row was used (text or search icon)
final public class MenuTouchListener implements View.OnTouchListener {
    // mode 0: text
    // other modes: icon
    public final int mode;
    /**
     * Adapter whose builder receives the recorded action before the dialog click handler reads it.
     */
    public final ContextMenuAdapter host;

    public MenuTouchListener(final ContextMenuAdapter host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event){
        switch (this.mode) {
            case 0:
                // Recorded only on ACTION_DOWN, so the action is set before the list's click
                // fires.
                if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    this.host.host.action = MenuAction.COPY;
                }
                break;
            default:
                if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    this.host.host.action = MenuAction.SEARCH;
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the row's normal click handling still
        // runs.
        return false;
    }
}
