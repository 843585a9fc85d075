/*
 * Asks a list to animate its scroll to the given adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Smooth scrolling of a list.
 */
public class RecyclerScrollHelper {

    public static void scrollToPositionSmooth(RecyclerView recyclerView, int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
