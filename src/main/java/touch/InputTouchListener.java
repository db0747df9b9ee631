/*
 * Keeps the activity whose search field gets the keyboard and a kind value passed in by the
 * caller. It reacts only to the end of a touch and leaves the event to the view.
 */
package touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnedor.dico_universal.DICoActivity;

/**
 * Shows the soft keyboard for the search field when a touch on it ends.
 */
public final class InputTouchListener implements View.OnTouchListener {
    public final int kind;
    public final DICoActivity activity;

    public InputTouchListener(final int kind, final DICoActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Only ACTION_UP is handled, so the down and move events of the same gesture do not
        // request the keyboard again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.activity.editText, 0);
        }
        // false leaves the event unconsumed, so the field still handles the touch itself, for
        // example focus and cursor placement.
        return false;
    }
}
