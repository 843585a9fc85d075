/*
 * Keeps an edit history as an undo stack, a redo stack and a list of applied records, and keeps
 * the undo, redo, apply and compare buttons in step with it. The bottom baseSize records of the
 * undo stack are the starting state: undo never pops below them, and isModified compares the top
 * record's key with the bottom one's. Every method that changes the stacks ends in refreshViews,
 * which posts the button updates to the top activity's UI thread.
 */
package unnamed;

import android.view.View;

import com.teldatec.uups.CameraApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class UndoRedoManager {
    /**
     * With the default of 1, the first pushed entry is the initial state and cannot be undone.
     */
    private int baseSize = 1;
    private Stack<EditRecord> undoStack = new Stack<>();
    private Stack<EditRecord> redoStack = new Stack<>();
    /**
     * Holds the applied records in push order, in step with the undo stack. Redo appends to it and
     * undo removes from it.
     */
    private List<EditRecord> recordList = new ArrayList<>();

    private View undo;
    private View redo;
    private View apply;
    private View compare;

    //构造器
    public UndoRedoManager() {

    }

    //绑定工具栏里的按钮
    public UndoRedoManager(View undo, View redo, View apply) {
        this.undo = undo;
        this.redo = redo;
        this.apply = apply;
    }

    public UndoRedoManager(View undo, View redo, View apply, View compare) {
        this.undo = undo;
        this.redo = redo;
        this.apply = apply;
        this.compare = compare;
        // The compare button starts hidden, at once, before any edit exists.
        CompareButtonHelper.hide(compare, 0);
    }

    //baseSize会出现在撤销栈的栈底
    public UndoRedoManager(int baseSize, View undo, View redo, View apply) {
        this(undo, redo, apply);
        setBaseSize(baseSize);
    }

    //前进
    public void redo(){
        if (redoStack.isEmpty()){
            return;
        }

        EditRecord v = redoStack.pop();
        undoStack.push(v);
        recordList.add(v);

        refreshViews();
    }

    //后退
    public void undo(){
        if (undoStack.size() <= baseSize){
            return;
        }

        EditRecord v = undoStack.pop();
        recordList.remove(v);
        redoStack.push(v);

        refreshViews();
    }

    //清空操作
    public void clear(){
        undoStack.clear();
        redoStack.clear();
        recordList.clear();

        refreshViews();
    }

    public void refreshViews(){
        //更新视图
        CameraApplication.getInstance().getTopActivity().runOnUiThread(() -> {
            if (apply != null){
                apply.setEnabled(isModified());
            }

            if (redo != null){
                redo.setEnabled(canRedo());
            }

            if (undo != null){
                undo.setEnabled(canUndo());
            }

            if (compare != null){
                if (isModified()){
                    CompareButtonHelper.show(compare);
                }else {
                    CompareButtonHelper.hide(compare);
                }
            }
        });
    }

    //添加新的参数
    public void addEntry(String s) {
        if (s != null){
            pushEntry(new EditRecord(s));
        }
    }

    //添加新的参数
    public void pushEntry(EditRecord entry) {
        //添加后不可redo
        undoStack.push(entry);
        // Pushing a new entry discards the redo history, so redo only ever replays records that
        // were undone in a row.
        redoStack.clear();

        recordList.add(entry);

        refreshViews();
    }

    //获取被编辑过的值
    public List<String> getChangedValues() {
        List<String> changedValues = new ArrayList<>();

        //往前倒推，碰到最初的参数为止
        for (int i = recordList.size() - 1; i >= 0; i--) {
            EditRecord r = recordList.get(i);
            // Walks newest to oldest and stops at the first record whose key equals the bottom
            // record's key, skipping values of "-1". For keys A(initial), B, C, it returns the
            // values of C, then B. Needs at least one record on the undo stack.
            if (r.key.equals(undoStack.get(0).key)) {
                break;
            }

            //参数过滤
            if (!r.value.equals("-1")) {
                changedValues.add(r.value);
            }
        }

        return changedValues;
    }

    //是否存在修改
    public boolean isModified(){
        //撤销栈 顶部相对第一个而言存在差异
        return canUndo() && !undoStack.get(undoStack.size() - 1).key.equals(undoStack.get(0).key);
    }

    //能否前进
    private boolean canRedo(){
        return redoStack.size() > 0;
    }

    //能否后退
    private boolean canUndo(){
        return undoStack.size() > baseSize;
    }

    public int getEditCount(){
        // The stack is created with the object, so this returns size minus baseSize. That is
        // negative before enough records exist: 0 records with baseSize 1 gives -1.
        return undoStack == null ? baseSize : undoStack.size() - baseSize;
    }

    //设置baseSize
    public void setBaseSize(int baseSize) {
        this.baseSize = baseSize;
    }

    //获取当前的key
    public String currentKey(){
        // Returns an empty string, not null, when nothing has been pushed.
        return undoStack.size() > 0 ? undoStack.get(undoStack.size() - 1).key : "";
    }

    //恢复修改前的值
    public void restoreInitial(){
        if (undoStack.size() > 0){
            EditRecord first = undoStack.get(0);
            // Pushes a copy of the bottom record instead of popping back to it. The restore can
            // itself be undone, and the redo stack is cleared.
            pushEntry(new EditRecord(first.key, first.value));
        }
    }

    //释放View
    public void releaseViews() {
        // After this, refreshViews still runs but changes no buttons, because each one is checked
        // for null.
        undo = null;
        redo = null;
        apply = null;
        compare = null;
    }
}
