/*
 * Shows the search history in a RecyclerView built in code, with no layout file. onCreate borrows
 * the history store from the SearchManager singleton, creating the singleton if needed, and passes
 * the history list, the font size from SettingsHolder and this activity to HistoryAdapter. A
 * selected row ends the screen with a result that carries the headword and its language flag. The
 * single options item asks for confirmation before clearing, and the yes button hands the work to
 * MenuClickListener with this activity.
 */
package com.pelnedor.dico_universal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.DismissClickListener;
import app.search.HistoryAdapter;
import app.search.HistoryItem;
import app.search.HistoryStore;
import app.search.LocaleAwareActivity;
import app.search.MenuClickListener;
import app.search.OptionHandler;
import app.search.SearchManager;
import app.settings.SettingsHolder;

import text.TextUtils;

/**
 * History screen: the saved entries, newest first. A tap returns the entry's headword and language
 * to DICoActivity; the menu clears the history.
 */
public class HistoryActivity extends LocaleAwareActivity implements OptionHandler {
   public HistoryStore historyStore;
   public HistoryActivity context;
   public SettingsHolder settings;
   public RecyclerView historyList;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this;
      this.settings = SettingsHolder.getInstance(this.getApplicationContext());
      // The search screen's store, so that clearing also resets its last saved pair.
      if (SearchManager.instance == null) {
         // Built on the application context, so the singleton does not hold on to this screen.
         SearchManager.instance = new SearchManager(this.getApplicationContext());
      }
      this.historyStore = SearchManager.instance.historyStore;
      this.historyList = new RecyclerView(this);
      this.historyList.setLayoutManager(new LinearLayoutManager(this));
      this.historyList.setAdapter(new HistoryAdapter(this, this.historyStore.getHistory(), this.settings.getFontSize(), this));
      this.setContentView(this.historyList);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      // Menu.FIRST is the item id that onOptionsItemSelected checks for.
      menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, com.pelnedor.dico_eng_ita.R.string.history_clear);
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Any other item gets the default handling.
      if (item.getItemId() != Menu.FIRST) {
         return super.onOptionsItemSelected(item);
      }
      // Clearing runs only from the yes button, through MenuClickListener with kind 0 and this
      // activity. The no button only dismisses the dialog.
      new AlertDialog.Builder(this)
         .setMessage(com.pelnedor.dico_eng_ita.R.string.history_clear_question)
         .setPositiveButton(com.pelnedor.dico_eng_ita.R.string.yes, new MenuClickListener(0, this))
         .setNegativeButton(com.pelnedor.dico_eng_ita.R.string.no, new DismissClickListener())
         .show();
      return true;
   }

   @Override
   public final boolean onItemLongClick(int position) {
      // Long presses are not handled, so false leaves them unconsumed.
      return false;
   }

   @Override
   public final void onItemClick(int position) {
      // A negative position refers to no item and is ignored.
      if (position < 0) {
         return;
      }
      HistoryItem item = (HistoryItem) ((HistoryAdapter) this.historyList.getAdapter()).getItem(position);
      // DICoActivity strips the headword's markers.
      Intent data = new Intent();
      // Only the text before '|' is sent, for example "car" from "car|macchina;automobile".
      data.putExtra("HISTORY_DATA", TextUtils.headword(item.text));
      data.putExtra("HISTORY_MAIN_LANGUAGE", item.primary);
      // finish closes the screen right after the result is set, so the caller receives RESULT_OK
      // with both extras.
      this.setResult(RESULT_OK, data);
      this.finish();
   }
}
