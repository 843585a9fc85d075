/*
 * Shows a loading message with a rotating spinner image in a dialog the user cannot cancel, so it
 * closes only through dismiss(). show() and dismiss() each check isShowing() first, so repeated
 * calls are ignored. show() records the start time and starts the spin. dismiss() stops the spin
 * and, when AppSettings.isDebug() is true, shows a toast with how long the dialog was up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.uups.R;
import com.teldatec.uups.core.AppSettings;

/**
 * 自定义[加载菊花]的弹窗:禁止用户手动关闭、自定义加载菊花
 */
public class ProgressDialog2 {

    private Context context;
    private Dialog dialog;

    private TextView messageView;
    private ImageView spinner;

    /**
     * Set by show() and read by logDuration() when the dialog is dismissed.
     */
    private long startTime;

    public ProgressDialog2(Context context) {
        this.context = context;
        build();
    }

    public ProgressDialog2 build() {
        View mView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_progress, null);
        messageView = (TextView) mView.findViewById(R.id.loading_text);
        spinner = (ImageView) mView.findViewById(R.id.loading_3);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Not cancelable, so the back key does not close it.
        dialog.setCancelable(false);
        dialog.setContentView(mView);
        mView.setLayoutParams(new FrameLayout.LayoutParams((int)(DensityUtils.getScreenWidth(context) * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public ProgressDialog2 setMessage(String message) {
        if("".equals(message)){
            messageView.setText(R.string.loading_default_msg);
        }else {
            messageView.setText(message);
        }
        return this;
    }

    public void show() {
        if (!isShowing()){
            startTime = System.currentTimeMillis();
            dialog.show();
            startSpin();
        }

    }

    public void dismiss() {
        // The spin is cleared before the window goes away, and a duration is logged only for a
        // dialog that was actually showing.
        if(isShowing()){
            stopSpin();
            dialog.cancel();
            dialog.dismiss();

            logDuration();
        }
    }

    /**
     * 旋转rotate的中心点：2分别指代,values picked goes 0 to 1, where 0 is the left or top, and 1 is the right or bottom.
     */
    private void startSpin() {
        float pSize = context.getResources().getDimension(R.dimen.custom_process_size);
        float offY = context.getResources().getDimension(R.dimen.custom_process_loading_3_offset);

        // Rotates from 355 to -4 degrees, which is 359 degrees counter-clockwise, every 1.5 s with
        // easing at both ends, repeating forever. The pivot fractions come from the two
        // dimensions: with pSize 100 and offY 10, offY/(pSize/2) is 0.2, which gives a pivot x of
        // 0.4 and a pivot y of 0.5×(1-0.25)=0.375 of the parent.
        RotateAnimation rotateAnim = new RotateAnimation(355,355-359, Animation.RELATIVE_TO_PARENT,0.5f*(1-offY/(pSize/2)),Animation.RELATIVE_TO_PARENT,0.5f*(1-offY/(pSize/2)/0.8f));
        rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnim.setDuration(1500L);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(rotateAnim);
    }

    private void stopSpin() {
        spinner.clearAnimation();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void logDuration(){
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if(AppSettings.isDebug()){
            ToastHelper.show("loading mills:"+ duration +"ms");
        }
    }
}
