package com.pelnedor.dico_universal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the host's part only. Starts DICoActivity, types -Dquery into the
 * search field and prints the field's state and the rows the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
   /**
    * Prints rather than asserts: it passes unless start-up or the search throws.
    */
   @Test
   public void start() {
      DICoActivity activity = Robolectric.setupActivity(DICoActivity.class);
      // Defaults to house when -Dquery is not given.
      activity.editText.setText(System.getProperty("query", "house"));
      shadowOf(Looper.getMainLooper()).idle();
      // Without this layout the list has no children and no rows are printed.
      activity.suggestionList.measure(0, 0);
      activity.suggestionList.layout(0, 0, 480, 800);
      System.out.println("query: " + activity.editText.getText() + " (" + (activity.controller.currentDb.found ? "found" : "not found") + ")");
      for (int i = 0; i < activity.suggestionList.getChildCount(); i++) {
         android.view.View row = activity.suggestionList.getChildAt(i);
         System.out.println(((TextView) row.findViewById(com.pelnedor.dico_eng_ita.R.id.list_value1)).getText()
            + " | " + ((TextView) row.findViewById(com.pelnedor.dico_eng_ita.R.id.list_value2)).getText());
      }
   }
}
