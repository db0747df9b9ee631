/*
 * Declares one operation that takes a view to dismiss and returns a boolean.
 */
package accessibility;

import android.view.View;

public interface ViewCommand {
    boolean dismissView(View view);
}
