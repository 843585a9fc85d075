/*
 * Builds a horizontal row of icon-and-label buttons and shows it as a focusable popup directly
 * above an anchor view. The Builder creates the buttons and dividers, then build() makes the popup
 * and links it back, so that each button's click can reach the listener and dismiss the row.
 * build() must run before any option is tapped. selectOption sets the history dots and shows the
 * row, and every dismissal clears the anchor's selected state.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.teldatec.uups.R;
import com.teldatec.uups.widget.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of options that pops up above a toolbar button. Each option is an icon over a label, and an
 * option whose "button-option" key is in the edit history carries the history dot. Tapping an
 * option reports its position, then runs its action; closing the row unselects the button.
 */
public class OptionPopup {

    public interface OnItemSelectedListener {
        void onItemSelected(View item, int position);
    }

    private final View anchor;
    private final PopupWindow popupWindow;
    private final List<StateButton> options;
    private OnItemSelectedListener listener;

    private OptionPopup(Builder builder) {
        anchor = builder.anchor;
        options = builder.options;
        // The last argument makes the popup focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(builder.row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background leaves the row's own colour as the only backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // This runs on every dismissal, whether by a tap outside, the back key or dismiss().
        popupWindow.setOnDismissListener(() -> anchor.setSelected(false));
    }

    /**
     * Marks the options used in the history (keys "buttonPos-option") and shows the row above the
     * button.
     */
    public void selectOption(List<String> historyKeys, int buttonPos) {
        for (int i = 0; i < options.size(); i++) {
            // For example, with buttonPos 2, option 1 shows the dot only when the list holds
            // "2-1".
            options.get(i).setIsHistoryIcon(historyKeys.contains(buttonPos + "-" + i));
        }
        View content = popupWindow.getContentView();
        // The row is measured without constraints because it has not been laid out yet, and its
        // height then places the popup so that its bottom meets the anchor's top.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private final View anchor;
        private final LinearLayout row;
        private final List<StateButton> options = new ArrayList<>();
        private OptionPopup popup;

        public Builder(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setBackgroundColor(activity.getResources().getColor(R.color.main_popup_background));
        }

        public Builder addOption(@DrawableRes int icon, String label, boolean dismissOnClick, View.OnClickListener action) {
            return addOption(icon, label, dismissOnClick, action, false);
        }

        /**
         * dismissOnClick closes the row once the action has run; the last option gets no divider
         * after it.
         */
        public Builder addOption(@DrawableRes int icon, String label, boolean dismissOnClick, View.OnClickListener action, boolean last) {
            // The position is the option's index in the order of adding, which is also the index
            // used in the history keys.
            final int position = options.size();
            int padding = DensityUtils.dpToPx(8);
            StateButton option = new StateButton(activity);
            option.setText(label);
            option.setTextColor(activity.getResources().getColorStateList(R.color.state_button_text));
            option.setGravity(Gravity.CENTER);
            option.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            option.setPadding(padding, padding, padding, padding);
            // The listener is read through popup at tap time, so a listener set after build()
            // still takes effect.
            option.setOnClickListener(v -> {
                if (popup.listener != null) {
                    popup.listener.onItemSelected(v, position);
                }
                // The listener hears the position first, then the action runs, and then the row
                // closes if asked.
                action.onClick(v);
                if (dismissOnClick) {
                    popup.dismiss();
                }
            });
            options.add(option);
            row.addView(option);
            if (!last) {
                View divider = new View(activity);
                divider.setBackgroundColor(activity.getResources().getColor(R.color.main_popup_divider));
                // Dividers are one pixel wide and full height. They are added only to the row, not
                // to options, so the option indices stay continuous.
                row.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return this;
        }

        public OptionPopup build() {
            // The popup is stored so that the click handlers made earlier can reach it.
            popup = new OptionPopup(this);
            return popup;
        }
    }
}
