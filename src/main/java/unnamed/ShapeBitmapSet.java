package unnamed;

/**
 * BitmapCache keys of one clone-stamp shape: its outline as drawn unselected and selected, and the
 * filled mask that marks the copied area.
 */
public class ShapeBitmapSet {
    public final String unselectedKey;
    public final String selectedKey;
    public final String maskKey;

    public ShapeBitmapSet(String unselectedKey, String selectedKey, String maskKey) {
        this.unselectedKey = unselectedKey;
        this.selectedKey = selectedKey;
        this.maskKey = maskKey;
    }
}
