/*
 * Base entry type for UndoRedoStack; when the top entry is locked, canApply returns false.
 */
package unnamed;

public class HistoryEntry {
    public boolean locked = false;
}
