/*
 * Keeps the edit history in two stacks and keeps the undo, redo and apply buttons enabled to
 * match. push records a new state and drops the redo history. undo and redo move the top entry
 * between the stacks and return the entry that is now current. Every change refreshes the bound
 * views on the top activity's UI thread. The bottom entry of the undo stack is the base state and
 * is never undone.
 */
package unnamed;

import android.view.View;

import com.teldatec.uups.CameraApplication;

import java.util.Stack;

public class UndoRedoStack<T extends HistoryEntry> {

    /**
     * The top of this stack is the current state; undo needs more than one entry here.
     */
    protected Stack<T> undoStack = new Stack<>();
    protected Stack<T> redoStack = new Stack<>();
    protected View undoView;
    protected View redoView;
    protected View applyView;

    public UndoRedoStack() {

    }

    /**
     * 获取当前图片历史记录对象
     */
    private T current() {
        // Returns null only before the first push or after clear.
        if (undoStack.empty()) return null;
        return undoStack.get(undoStack.size() - 1);
    }

    /**
     * 向当前Stack数据
     */
    public void push(T recordItem) {
        // A new edit discards everything that was undone before it.
        redoStack.clear();
        undoStack.push(recordItem);
        refreshViews();
    }

    /**
     * 出栈返回上一个图片的record
     */
    public T undo() {
        // With only the base entry left, nothing moves and the same entry is returned. For
        // example, with [A, B], undo moves B to the redo stack and returns A; a second undo still
        // returns A.
        if (canUndo()) {
            redoStack.push(undoStack.pop());
        }
        refreshViews();
        return current();
    }

    /**
     * 重做返回当前图片的record
     */
    public T redo() {
        // Right after a push the redo stack is empty, so redo returns the current entry unchanged.
        if (canRedo()) {
            undoStack.push(redoStack.pop());
        }
        refreshViews();
        return current();
    }

    /**
     * 陈旧的
     */
    @Deprecated
    public void legacy() {

    }

    /**
     * 绑定控制栈变化的视图
     */
    public void bindViews(View undoView, View redoView, View applyView) {
        this.undoView = undoView;
        this.redoView = redoView;
        this.applyView = applyView;
        refreshViews();
    }

    /**
     * 刷新Stack的变动触发事件
     */
    private void refreshViews() {
        // Posts the update to the top activity's UI thread, so callers may be on any thread; the
        // views change after this method returns.
        CameraApplication.getInstance().getTopActivity().runOnUiThread(() -> {
            if (applyView != null)
                applyView.setEnabled(canApply());
            if (redoView != null)
                redoView.setEnabled(canRedo());
            if (undoView != null)
                undoView.setEnabled(canUndo());
        });
    }

    /**
     * Returns false when only the base entry exists or when the current entry is locked.
     */
    public boolean canApply() {
        if (canUndo()) {
            T recordItem = undoStack.get(undoStack.size() - 1);
            return !recordItem.locked;
        }
        return false;
    }

    private boolean canRedo() {
        return !redoStack.empty();
    }

    private boolean canUndo() {
        // Requires more than one entry, not just a non-empty stack, so the first pushed entry
        // always stays as the base state.
        return undoStack.size() > 1;
    }

    /**
     * 清除所有的历史记录
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
        refreshViews();
    }
}
