/*
 * Runs the dictionary's main screen: a search field whose text goes to the process-wide
 * SearchManager, which fills the RecyclerView of matching entries and reports whether anything
 * matched. Menu actions flip the stored main-language flag or open the preferences (request 1000),
 * history (request 1001) or store-listing screens, and onActivityResult rebuilds the list adapter
 * after the first two. The flags selectionRestored, queryChanged, launchingActivity and restarting
 * carry state from those paths into onResume, onRestart and onStop, which act on them and reset
 * them. onCreate also counts runs in SharedPreferences and starts a consent-information update
 * that gates ad setup.
 */
package com.pelnedor.dico_universal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.consent_sdk.ConsentClient;
import com.google.android.gms.internal.consent_sdk.ConsentInformation;
import com.google.android.gms.internal.consent_sdk.InfoUpdateRequest;

import callbacks.MultiListener;

import app.settings.SettingsHolder;

import list.ItemTouchHandler;

import app.search.ConsentUpdateListener;

import requests.RequestOptions;

import touch.InputTouchListener;

import app.search.ContextMenuDialogFragment;
import app.search.ContextMenuListener;
import app.search.DICoBaseActivity;
import app.search.HistoryStore;
import app.search.LocaleAwareActivity;
import app.search.OptionHandler;
import app.search.SearchEditorActionListener;
import app.search.SearchManager;
import app.search.SearchResultAdapter;
import app.search.SearchTextWatcher;

import text.TextUtils;

public class DICoActivity extends DICoBaseActivity implements OptionHandler, ContextMenuListener {
   public static final int DEFAULT_MODE;
   public EditText editText;
   public RecyclerView suggestionList;
   public SearchManager controller;
   public MenuItem languageMenuItem;
   public String locale;
   /**
    * Set by onActivityResult so the following onResume leaves the cursor where it is instead of
    * selecting the whole query; onResume clears it.
    */
   public boolean selectionRestored = false;
   /**
    * Set after a preferences or history result, which already refreshed the list; the next
    * onResume then skips its own setupList and search, and clears the flag.
    */
   public boolean queryChanged = false;
   /**
    * True while one of the menu's screens is being opened, so onStop does not save the query to
    * history; cleared in onResume.
    */
   public boolean launchingActivity = false;
   /**
    * True after a fresh onCreate or a menu launch; onRestart then skips its run count and ad
    * update once and resets it.
    */
   public boolean restarting = false;
   /**
    * Keeps enableEditorAction from attaching a second editor-action listener.
    */
   public boolean editorActionSet = false;

   static {
      DEFAULT_MODE = 0;
   }

   /**
    * Searches with the controller's second argument false (the language menu passes true), tints
    * the field by the result, and refreshes the language icon when the controller reports that the
    * search switched languages.
    */
   public final void onSearchChanged(String query) {
      boolean found = this.controller.search(query, false, this.suggestionList);
      this.setInputBackground(found);
      if (this.controller.languageSwitched) {
         this.updateLanguageButton();
      }

   }

   /**
    * The plain dark drawable marks a query with matches, the red variant a query with none.
    */
   public final void setInputBackground(boolean found) {
      if(found) {
         this.editText.setBackground(this.getResources().getDrawable(com.pelnedor.dico_eng_ita.R.drawable.apptheme_edit_text_holo_dark));
      } else {
         this.editText.setBackground(this.getResources().getDrawable(com.pelnedor.dico_eng_ita.R.drawable.apptheme_edit_text_holo_dark_red));
      }
   }

   public final void updateLanguageButton() {
      // Null until onCreateOptionsMenu has run, so calls that arrive before the menu exists change
      // nothing.
      if(this.languageMenuItem == null) {
         return;
      }
   
      // Same icon and title mapping as onCreateOptionsMenu: true gives the first pair, false the
      // second.
      if(this.controller.prefs.getMainLanguage()) {
         this.languageMenuItem.setIcon(com.pelnedor.dico_eng_ita.R.drawable.language_button1);
         this.languageMenuItem.setTitle(com.pelnedor.dico_eng_ita.R.string.language_button_title1);
      } else {
         this.languageMenuItem.setIcon(com.pelnedor.dico_eng_ita.R.drawable.language_button2);
         this.languageMenuItem.setTitle(com.pelnedor.dico_eng_ita.R.string.language_button_title2);
      }

   }

   /**
    * Handles a long press only when the context-menu-click preference is 1; any other value
    * returns false so the press is not consumed. With mode 1 but no entry at the position it still
    * returns true without showing anything.
    */
   @Override
   public final boolean onItemLongClick(int position) {
      int clickMode = this.preferences.getContextMenuClick();
      boolean handled = true;
      if(clickMode == 1) {
         String entry = this.controller.currentDb.entryAt(position);
         if(entry != null) {
            boolean isPrimaryLanguage = this.controller.prefs.getMainLanguage();
            Bundle bundle = new Bundle();
            bundle.putString("entry", entry);
            bundle.putBoolean("isPrimary", isPrimaryLanguage);
            // Same arguments as onItemClick builds; keep the two in step.
            bundle.putInt("selectedIndex", -1);
            bundle.putInt("menuId", 2000);
            ContextMenuDialogFragment dialogFragment = new ContextMenuDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(this.getSupportFragmentManager(), "ContextMenuDialogFragment");
         }
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Opens the entry dialog on a plain tap when the preference is 0; with 1 the long press does it
    * instead, and any other value opens nothing from either handler.
    */
   @Override
   public final void onItemClick(int position) {
      if(this.preferences.getContextMenuClick() == 0) {
         String entry = this.controller.currentDb.entryAt(position);
         if(entry != null) {
            boolean isPrimary = this.controller.prefs.getMainLanguage();
            Bundle bundle = new Bundle();
            bundle.putString("entry", entry);
            bundle.putBoolean("isPrimary", isPrimary);
            bundle.putInt("selectedIndex", -1);
            bundle.putInt("menuId", 2000);
            ContextMenuDialogFragment dialogFragment = new ContextMenuDialogFragment();
            dialogFragment.setArguments(bundle);
            dialogFragment.show(this.getSupportFragmentManager(), "ContextMenuDialogFragment");
         }
      }

   }

   /**
    * Both handled requests first reselect the databases for the stored language and give the list
    * a new adapter with the stored font size, so the list matches current settings before the
    * query is searched again. The superclass call runs last for every request code.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Preferences result: acted on whatever the result code, including a cancel.
      if (requestCode == 1000) {
         SearchManager manager = this.controller;
         RecyclerView view = this.suggestionList;
         SettingsHolder settings = manager.prefs;
         manager.selectDatabases(settings.getMainLanguage());
         SearchResultAdapter adapter = new SearchResultAdapter(view.getContext(), manager.currentDb, settings.getFontSize(), manager.activity);
         adapter.layoutMode = settings.getFontSize();
         view.setAdapter(adapter);
         // Keyboard suggestions stay off unless enableSuggestions is stored as true; onCreate
         // applies the same rule.
         if (((SharedPreferences) this.preferences.target).getBoolean("enableSuggestions", false)) {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
         } else {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
         }
         this.onSearchChanged(this.editText.getText().toString());
         // Setting both flags tells the onResume that follows not to repeat this search nor select
         // the whole text.
         this.selectionRestored = true;
         this.queryChanged = true;
         // A history type changed in preferences may now allow the editor-action listener; it is
         // only ever added, never removed.
         this.enableEditorAction();
      } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
         // History result with a chosen entry: the intent carries its text under HISTORY_DATA and
         // its language under HISTORY_MAIN_LANGUAGE, which defaults to true when absent.
         SearchManager manager = this.controller;
         RecyclerView view = this.suggestionList;
         SettingsHolder settings = manager.prefs;
         manager.selectDatabases(settings.getMainLanguage());
         SearchResultAdapter adapter = new SearchResultAdapter(view.getContext(), manager.currentDb, settings.getFontSize(), manager.activity);
         adapter.layoutMode = settings.getFontSize();
         view.setAdapter(adapter);
         String newText = data.getStringExtra("HISTORY_DATA");
         boolean mainLanguage = data.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true);
         // When the entry belongs to the other language, the stored flag is toggled and re-read,
         // then the database is ensured and selected and the list set up again, in the same order
         // the language menu item uses.
         if (this.controller.prefs.getMainLanguage() != mainLanguage) {
            boolean lang = !settings.getMainLanguage();
            SharedPreferences.Editor editor = ((SharedPreferences) settings.target).edit();
            editor.putBoolean("mainLanguage", lang);
            editor.apply();
            lang = settings.getMainLanguage();
            manager.ensureDatabase(lang);
            manager.selectDatabases(lang);
            this.controller.setupList(this.suggestionList);
            this.updateLanguageButton();
         }

         if (newText != null) {
            // An empty entry clears the field; the selection that follows is then at 0.
            if (newText.equals("")) {
               TextKeyListener.clear(this.editText.getText());
            } else {
               // Pronunciation markers are stripped before the text is shown. The cursor goes to the end
               // of the stripped text.
               newText = newText.replace(TextUtils.pronunciation1Open, "")
                          .replace(TextUtils.pronunciation1Close, "")
                          .replace(TextUtils.pronunciation2Open, "");
               newText = newText.replace(TextUtils.pronunciation2Close, "");
               this.editText.setText(newText);
            }

            this.editText.setSelection(newText.length());
         }

         // selectionRestored stays false on this path, so onResume still selects the whole
         // restored text.
         this.queryChanged = true;
      } else if (requestCode == 1001) {
         // History closed without a usable result: the cursor is kept, but queryChanged stays
         // false so onResume reruns the search.
         this.selectionRestored = true;
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Started on top of an existing task (FLAG_ACTIVITY_BROUGHT_TO_FRONT): nothing to do.
      if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
         finish();
      } else {
         // The settings singleton is fetched with the application context before any preference is
         // read, and night mode is applied from the stored background color before the layout is
         // inflated.
         this.preferences = SettingsHolder.getInstance(this.getApplicationContext());
         LocaleAwareActivity.applyNightMode(this.preferences.getBackgroundColor());
         // Runs are counted only on a fresh start, not when the activity is recreated from saved
         // state; restarting then stays true until the first onRestart, which skips its own count
         // once.
         if (savedInstanceState == null) {
            SettingsHolder current = SettingsHolder.instance;
            int runNo = ((SharedPreferences) current.target).getInt("runNo", 0) + 1;
            SharedPreferences.Editor editor = ((SharedPreferences) current.target).edit();
            editor.putInt("runNo", runNo);
            editor.apply();
            this.restarting = true;
         }

         this.locale = ((SharedPreferences) this.preferences.target).getString("locale", "");
         this.setAppLocale(this.locale);
         this.setContentView(com.pelnedor.dico_eng_ita.R.layout.main);
         String[] primaryArticles = this.getResources().getStringArray(com.pelnedor.dico_eng_ita.R.array.primary_articles);
         String[] mainLangArticles = new String[]{null, null, null, null};
         // Copies at most four articles into a null-filled array: a resource with two items leaves
         // articles 3 and 4 null, and items past the fourth are ignored.
         System.arraycopy(primaryArticles, 0, mainLangArticles, 0, Math.min(primaryArticles.length, 4));
         TextUtils.primaryArticle1 = mainLangArticles[0];
         TextUtils.primaryArticle2 = mainLangArticles[1];
         TextUtils.primaryArticle3 = mainLangArticles[2];
         TextUtils.primaryArticle4 = mainLangArticles[3];
         String[] secondaryArticles = this.getResources().getStringArray(com.pelnedor.dico_eng_ita.R.array.secondary_articles);
         String[] secondLangArticles = new String[]{null, null, null, null};
         System.arraycopy(secondaryArticles, 0, secondLangArticles, 0, Math.min(secondaryArticles.length, 4));
         TextUtils.secondaryArticle1 = secondLangArticles[0];
         TextUtils.secondaryArticle2 = secondLangArticles[1];
         TextUtils.secondaryArticle3 = secondLangArticles[2];
         TextUtils.secondaryArticle4 = secondLangArticles[3];
         ActionBar actionBar = this.getSupportActionBar();
         // Without an action bar the custom title view and logo are skipped.
         if(actionBar != null) {
            View customView = LayoutInflater.from(actionBar.getThemedContext()).inflate(com.pelnedor.dico_eng_ita.R.layout.actionbar_view, null, false);
            actionBar.setCustomView(customView);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.getCustomView().findViewById(com.pelnedor.dico_eng_ita.R.id.language_button_cat);
            actionBar.setLogo(AppCompatResources.getDrawable(actionBar.getThemedContext(), com.pelnedor.dico_eng_ita.R.mipmap.ic_launcher_actionbar));
         }
   
         this.suggestionList = this.findViewById(com.pelnedor.dico_eng_ita.R.id.listView1);
         this.suggestionList.setLayoutManager(new LinearLayoutManager(this));
         this.suggestionList.addOnItemTouchListener(new ItemTouchHandler(this));
         Context applicationContext = this.getApplicationContext();
         
         // SearchManager outlives the activity: it is created once with the application context,
         // then repointed at each new activity instance, such as one recreated after a
         // configuration change.
         if(SearchManager.instance == null) {
            SearchManager.instance = new SearchManager(applicationContext);
         }
         SearchManager controller = SearchManager.instance;
         this.controller = controller; 
         controller.activity = this;
         controller.setupList(this.suggestionList);
         this.adView = this.findViewById(com.pelnedor.dico_eng_ita.R.id.adView);
         // The banner starts hidden; later ad handling decides whether to show it.
         this.adView.setVisibility(View.GONE);
         
         // The consent update is requested step by step: mark the information as update-requested
         // under its lock, store the options, record the request time, then queue an
         // InfoUpdateRequest on the client's executor with ConsentUpdateListener for success and a
         // MultiListener for failure.
         RequestOptions consentRequestParameters = new RequestOptions(16);
         ConsentInformation consentInfo = ConsentClient.getInstance(this).informationProvider.get();
         this.consentInformation = consentInfo;
         ConsentUpdateListener onSuccess = new ConsentUpdateListener(this);
         MultiListener onFailure = new MultiListener(8);
         synchronized (consentInfo.updateLock) {
            consentInfo.updateRequested = true;
         }
         consentInfo.requestOptions = consentRequestParameters;
         consentInfo.requests.times.get().add(System.currentTimeMillis());
         ConsentClient consentClient = consentInfo.client;
         InfoUpdateRequest requestTask = new InfoUpdateRequest(consentClient, this, consentRequestParameters, onSuccess, onFailure, 0);
         consentClient.executor.execute(requestTask);
         // initAds runs here only if canRequestAds() already returns true right after the request is queued.
         if (this.consentInformation.canRequestAds()) {
            this.initAds();
         }
   
         this.editText = this.findViewById(com.pelnedor.dico_eng_ita.R.id.edit_text);
         this.editText.addTextChangedListener(new SearchTextWatcher(this));
         this.editText.setOnTouchListener(new InputTouchListener(1, this));
         // If the stored history type does not allow the listener yet, the preferences result in
         // onActivityResult tries again.
         this.enableEditorAction();
         if (((SharedPreferences) this.preferences.target).getBoolean("enableSuggestions", false)) {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
         } else {
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
         }
   
         this.editText.requestFocus();
      }
   }

   /**
    * Applies the stored locale again before inflating the menu. Group dividers are enabled through
    * SupportMenu, or on the platform menu from API 28; older platform menus get none. Returning
    * true shows the menu.
    */
   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      this.setAppLocale(this.locale);
      this.getMenuInflater().inflate(com.pelnedor.dico_eng_ita.R.menu.menu, menu);
      if(menu instanceof SupportMenu) {
         ((SupportMenu)menu).setGroupDividerEnabled(true);
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         menu.setGroupDividerEnabled(true);
      }
   
      // Kept so updateLanguageButton can change the icon later; the initial icon follows the same
      // true/false mapping.
      this.languageMenuItem = menu.findItem(com.pelnedor.dico_eng_ita.R.id.language_button_cat);
      if(this.preferences.getMainLanguage()) {
         this.languageMenuItem.setIcon(com.pelnedor.dico_eng_ita.R.drawable.language_button1);
         this.languageMenuItem.setTitle(com.pelnedor.dico_eng_ita.R.string.language_button_title1);
      } else {
         this.languageMenuItem.setIcon(com.pelnedor.dico_eng_ita.R.drawable.language_button2);
         this.languageMenuItem.setTitle(com.pelnedor.dico_eng_ita.R.string.language_button_title2);
      }
   
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      switch(item.getItemId()) {
      // Language icon and switch entry do the same thing: toggle the stored main-language flag,
      // read it back, make sure that language's database is loaded before selecting it, rebuild
      // the list and icon, then search the current text again with the second argument true.
      case com.pelnedor.dico_eng_ita.R.id.language_button_cat:
      case com.pelnedor.dico_eng_ita.R.id.switch_cat:
          SearchManager controller = this.controller;
          SettingsHolder preferences = controller.prefs;
          boolean value = !preferences.getMainLanguage();
          SharedPreferences.Editor editor = ((SharedPreferences) preferences.target).edit();
          editor.putBoolean("mainLanguage", value);
          editor.apply();
          value = preferences.getMainLanguage();
          controller.ensureDatabase(value);
          controller.selectDatabases(value);
          this.controller.setupList(this.suggestionList);
          this.updateLanguageButton();
          String query = this.editText.getEditableText().toString();
          boolean found = this.controller.search(query, true, this.suggestionList);
          this.setInputBackground(found);
   
          // When historyStore.canSave(2) is false, the remembered query is dropped.
          if (!this.controller.historyStore.canSave(2)) {
              controller.previousText = "";
              return true;
          }
          
          // When a query is remembered and equals the current text, its remembered result and
          // language are refreshed from the newly selected database so they match the switched
          // dictionary.
          if (!controller.previousText.equals("")) {
              if (controller.previousText.equals(query)) {
                  controller.previousText = query;
                  controller.previousResult = controller.currentDb.entryAt(controller.lastPosition);
                  controller.previousFlag = controller.prefs.getMainLanguage();
              }
          }
          break;
      // Launched screens set both flags so onStop skips the history save and onRestart skips its
      // run count and ad update; this result returns as request 1000.
      case com.pelnedor.dico_eng_ita.R.id.preferences_cat:
          this.launchingActivity = true;
          this.restarting = true;
          this.startActivityForResult(new Intent(this, PreferencesActivity.class), 1000);
          break;
      case com.pelnedor.dico_eng_ita.R.id.rate_app_cat:
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(this.getResources().getString(com.pelnedor.dico_eng_ita.R.string.market_link)));

          // If no activity can open the link, the tap is ignored and both flags stay as they were.
          try {
              this.startActivity(intent);
              this.launchingActivity = true;
              this.restarting = true;
          } catch (ActivityNotFoundException ignored) {
          }
          break;
      case com.pelnedor.dico_eng_ita.R.id.history_cat:
          // Same flags as preferences; the result returns as request 1001.
          this.launchingActivity = true;
          this.restarting = true;
          this.startActivityForResult(new Intent(this, HistoryActivity.class), 1001);
          break;
      default:
          return super.onOptionsItemSelected(item);
      }
   
      return true;
   }

   @Override
   public final void onRestart() {
      super.onRestart();
      // Only a return that was not set up by onCreate or a menu launch counts as a new run and
      // refreshes the ad.
      if (!this.restarting) {
         SettingsHolder current = SettingsHolder.instance;
         int runNo = ((SharedPreferences) current.target).getInt("runNo", 0) + 1;
         SharedPreferences.Editor editor = ((SharedPreferences) current.target).edit();
         editor.putInt("runNo", runNo);
         editor.apply();
         // With ad initialization started and shouldShowAd true, the first pass loads the ad and
         // later passes only reveal it once adShown is set; otherwise the banner is hidden.
         if (this.initStarted.get() && this.shouldShowAd()) {
            if (!this.adLoaded) {
               this.adView.loadAd(this.adRequest);
               this.adLoaded = true;
            } else if (this.adShown) {
               this.adView.setVisibility(View.VISIBLE);
            }
         } else {
            this.adView.setVisibility(View.GONE);
         }
      }

      this.restarting = false;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Normally rebuilds the list and reruns the search on the current text.
      if (!this.queryChanged) {
         this.controller.setupList(this.suggestionList);
         this.onSearchChanged(this.editText.getText().toString());
      }

      this.queryChanged = false;
      // Unless a result kept the cursor, the whole query is selected and focus is cleared and
      // requested again on the field.
      if (!this.selectionRestored) {
         this.editText.setSelection(0, this.editText.getText().toString().length());
         this.editText.clearFocus();
         this.editText.requestFocus();
      }

      // All three one-shot flags are reset here, so each applies to a single resume.
      this.selectionRestored = false;
      this.launchingActivity = false;
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Saves only when leaving for a reason other than the menu's own launches and the query is
      // longer than two characters: "cat" (3) is saved, "ca" (2) is not.
      if (!this.launchingActivity && this.editText.getText().toString().length() > 2) {
          SearchManager controller = this.controller;
          String query = this.editText.getText().toString();
          HistoryStore historyStore = controller.historyStore;
          if (historyStore.canSave(2)) {
              // The record pairs the query with the entry at lastPosition in the current database
              // and the current main-language flag.
              historyStore.saveIfChanged(query, controller.currentDb.entryAt(controller.lastPosition), controller.prefs.getMainLanguage());
          }
      }

   }

   public final void enableEditorAction() {
      int historyType = this.preferences.getHistoryType();
      // Attaches SearchEditorActionListener at most once, and only when
      // HistoryStore.isValidCombination accepts mode 1 with the stored history type; it is never
      // removed if the type later changes.
      if (!this.editorActionSet && HistoryStore.isValidCombination(1, historyType)) {
         this.editText.setOnEditorActionListener(new SearchEditorActionListener(this));
         this.editorActionSet = true;
      }
   }
}
