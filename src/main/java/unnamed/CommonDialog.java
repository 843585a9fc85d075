/*
 * Wraps an Android Dialog around the dialog_common layout, which shows a message with a left and a
 * right button. The constructor builds the view at once, so the setters can be chained straight
 * after construction and before show(). Each button setter installs a click handler that runs the
 * caller's listener and then always dismisses the dialog. Width is fixed at three quarters of the
 * screen, and the height wraps the content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldatec.uups.R;

/**
 * 通用弹窗
 */
public class CommonDialog {

    private Context context;
    private Dialog dialog;

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(Context context) {
        this.context = context;
        build();
    }

    public CommonDialog build() {
        // Inflated with a null parent, so the layout params set after setContentView are the only
        // sizing the content view gets.
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        messageView = (TextView) mView.findViewById(R.id.dialog_msg);
        leftButton = (TextView)mView.findViewById(R.id.left_button);
        rightButton = (TextView)mView.findViewById(R.id.right_button);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(mView);
        // Width is 75% of the screen width, cast down to int; for example, a 1080-pixel-wide
        // screen gives 810 pixels.
        mView.setLayoutParams(new FrameLayout.LayoutParams((int)(DensityUtils.getScreenWidth(context) * 0.75), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }


    public CommonDialog setMessage(String message) {
        // Only the exact empty string falls back to the default resource text; a null message is
        // passed on to setText as it is.
        if("".equals(message)){
            messageView.setText(R.string.dialog_no_msg);
        }else {
            messageView.setText(message);
        }
        return this;
    }


    public CommonDialog setRightButton(String text, final View.OnClickListener listener) {
        if("".equals(text)){
            rightButton.setText(R.string.confirm);
        }else {
            rightButton.setText(text);
        }
        // Dismissal follows the listener whether or not one was supplied, so a null listener gives
        // a button that just closes the dialog.
        rightButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public CommonDialog setRightTextColor(int colorResID){
        rightButton.setTextColor(context.getResources().getColor(colorResID));
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it has to end a call chain.
     */
    public void setRightClickable(boolean flag){
        rightButton.setClickable(flag);
    }

    public CommonDialog setLeftButton(String text, final View.OnClickListener listener) {
        if("".equals(text)){
            leftButton.setText(R.string.cancel);
        }else {
            leftButton.setText(text);
        }
        leftButton.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
