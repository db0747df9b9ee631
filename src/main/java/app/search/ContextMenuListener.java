package app.search;

/**
 * Marks the activity that hosts ContextMenuDialogFragment; the fragment only casts its context to it.
 */
public interface ContextMenuListener {
}
