/*
 * LinearLayout that records the id of each child as it is added, so that indexOfId can turn a
 * child's id into its position in add order. The activity uses that position as the tool button
 * number in its history keys.
 */
package com.teldatec.uups.moudles.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PicLinlayout extends LinearLayout {


    public PicLinlayout(Context context) {
        super(context);

    }

    public PicLinlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PicLinlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The positions match getChildAt indexes only while children are added at the end and never
     * removed, because removals are not tracked.
     */
    private List<Integer> childIds = new ArrayList<>();

    @Override
    public void onViewAdded(View child) {
        // The id is appended whatever index the child was inserted at.
        int id = child.getId();
        childIds.add(id);
        super.onViewAdded(child);
    }

    public List<Integer> getIds() {
        // Returns the live list, so changes made by a caller affect indexOfId.
        return childIds;
    }

    /**
     * Returns -1 for an id that was never added; with duplicate ids the first position is
     * returned.
     */
    public int indexOfId(int id) {
        return childIds.indexOf(id);
    }
}
