/*
 * Handles dialog clicks in one of three ways, fixed by mode at construction, and target must have
 * the matching type or the cast throws ClassCastException: HistoryActivity for 0, menu.MenuBuilder
 * for 1, ConsentDialogFragment otherwise. Mode 0 empties the stored history and gives the list a
 * new adapter. Mode 1 combines the clicked MenuEntry, the action that MenuTouchListener recorded
 * and the builder's args bundle to copy text, run a search in the other language or save to
 * history. Any other mode finishes the dialog's activity.
 */
package app.search;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.widget.Toast;

import app.settings.SettingsHolder;

import com.pelnedor.dico_eng_ita.R;
import com.pelnedor.dico_universal.DICoActivity;
import com.pelnedor.dico_universal.HistoryActivity;

import text.TextUtils;

import java.util.ArrayList;

// For context menus (mode 1)
// For history deletion (mode 0)
// For dialog dismissal (any other mode)
final public class MenuClickListener implements DialogInterface.OnClickListener {
    // mode 0: history
    // mode 1: context menu item
    // other modes: close the dialog's activity
    public final int mode;
    /**
     * Kept as Object and cast per mode inside onClick.
     */
    public final Object target;

    public MenuClickListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        switch (this.mode) {
        case 0: {
                HistoryActivity host = (HistoryActivity) this.target;
                HistoryStore historyStore = host.historyStore;
                // After writing a length of 0 and clearing the remembered last search and result,
                // the history is read back and shown through a new adapter, so the list matches
                // what the store now returns.
                historyStore.writeLength(0);
                historyStore.lastResult = "";
                historyStore.lastSearch = "";
                ArrayList history = host.historyStore.getHistory();
                HistoryAdapter adapter = new HistoryAdapter(host.context, history, host.settings.getFontSize(), host);
                host.historyList.setAdapter(adapter);
                break;
            }

        case 1: {
                menu.MenuBuilder host = (menu.MenuBuilder) this.target;
                // item is the clicked position; the entry's id, not the position, selects the
                // action below.
                MenuEntry entry = ((ContextMenuAdapter) host.adapter).items.get(item);
                ContextMenuListener contextMenuListener = (ContextMenuListener) host.contextListener;
                // With no listener the click does nothing.
                if (contextMenuListener != null) {
                    int id = entry.id;
                    MenuAction menuAction = (MenuAction) host.action;
                    Bundle args = (Bundle) host.args;
                    DICoActivity activity = (DICoActivity) contextMenuListener;
                    // Only menus whose args carry menuId 2000 are handled; any other id falls
                    // through to break.
                    if (args.getInt("menuId") == 2000) {
                        String entryText = args.getString("entry");
                        boolean isPrimary = args.getBoolean("isPrimary");
                        // Ids map to actions: -2 saves to history, -1 copies all translations, and
                        // a positive id acts on one translation according to the recorded action;
                        // id 0, or a positive id with UNKNOWN, reaches the return below and does
                        // nothing.
                        if (id != -2) {
                            if (id != -1) {
                                try {
                                    // Copy a single translation
                                    if (id > 0 && menuAction == MenuAction.COPY) {
                                        ArrayList<String> translations = TextUtils.splitTranslations(entryText, !isPrimary);
                                        // Ids are 1-based: entry id 3 selects translations.get(2).
                                        id--;
                                        String selected = translations.get(id);
                                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                                .setPrimaryClip(ClipData.newPlainText("Selected translation", selected));
                                        Toast.makeText(activity.getApplicationContext(),
                                                activity.getResources()
                                                .getString(R.string.list_view_context_menu_copy_toast) + selected, Toast.LENGTH_SHORT)
                                                .show();
                                        // Returns straight away so the search branch below is not
                                        // also checked.
                                        return;
                                    }
                                    // Search a single translation in the other language
                                    if (id > 0 && menuAction == MenuAction.SEARCH) {
                                        ArrayList<String> terms = TextUtils.splitSearchTerms(entryText);
                                        SearchManager controller = activity.controller;
                                        SettingsHolder settings = controller.prefs;
                                        // Inverts the stored main language, writes it, then reads
                                        // it back through settings before the databases are
                                        // prepared and the suggestion list and language button are
                                        // refreshed.
                                        boolean mainLanguage = !settings.getMainLanguage();
                                        SharedPreferences.Editor editor = ((SharedPreferences) settings.target).edit();
                                        editor.putBoolean("mainLanguage", mainLanguage);
                                        editor.apply();
                                        boolean current = settings.getMainLanguage();
                                        controller.ensureDatabase(current);
                                        controller.selectDatabases(current);
                                        activity.controller.setupList(activity.suggestionList);
                                        activity.updateLanguageButton();
                                        // Same 1-based mapping, but this index counts the terms
                                        // from splitSearchTerms, not the translations.
                                        id--;
                                        String term = terms.get(id);
                                        // An empty term clears the field instead of setting text;
                                        // either way the caret ends at the term's length, 0 when
                                        // empty.
                                        if (term.equals("")) {
                                            TextKeyListener.clear(activity.editText.getText());
                                        } else {
                                            activity.editText.setText(term);
                                        }
                                        activity.editText.setSelection(term.length());
                                    }
                                    return;
                                } catch (IndexOutOfBoundsException | NullPointerException e) {
                                    // An id past the end of the list, or a null met on the way, is
                                    // only logged; in the search branch the language has already
                                    // been switched by the time terms.get runs.
                                    e.printStackTrace();
                                }
                            } else {
                                // Copy all translations
                                String all = TextUtils.formatSecondary(entryText, !isPrimary);
                                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText("All translations", all));
                                Toast.makeText(activity.getApplicationContext(),
                                        activity.getResources()
                                        .getString(R.string.list_view_context_menu_copy_toast) + all, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Add the entry to the history
                            SearchManager controller = activity.controller;
                            HistoryStore history = controller.historyStore;
                            // Saving only happens when canSave(3) allows it; the entry text is
                            // passed as both arguments, with the current main-language flag.
                            if (history.canSave(3)) {
                                history.saveIfChanged(entryText, entryText, controller.prefs.getMainLanguage());
                            }
                        }
                    }
                }
                break;
            }

        default:
            // ConsentDialogFragment builds this listener with mode 2, which lands here.
            ConsentDialogFragment host = (ConsentDialogFragment) this.target;
            host.requireActivity().finish();
            break;
        }
    }
}
