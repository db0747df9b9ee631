/*
 * Closes the keyboard whenever the result list sees a touch, using the window token of the
 * activity's search field.
 */
package list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_universal.DICoActivity;

/**
 * Hides the search field's soft keyboard when the result list is touched; intercepts nothing.
 */
public final class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    public final DICoActivity activity;

    public ItemTouchHandler(final DICoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search field's window token tells the input method which window's keyboard to close.
        // Flags 0 add no conditions.
        imm.hideSoftInputFromWindow(this.activity.editText.getWindowToken(), 0);
        // Each event of a gesture reaches this method while nothing is intercepted, so the
        // keyboard is hidden repeatedly. false lets rows still scroll and take taps.
        return false;
    }

    /**
     * Never reached, because interception is always declined.
     */
    @Override
    public void onTouchEvent(final RecyclerView view, final MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallow) {
    }
}
