/*
 * Shows a message from the dialog_loading layout in a dialog built in the constructor; setMessage
 * can be chained before show(), and the user can cancel the dialog. Width is 80% of the screen,
 * for example 864 pixels on a 1080-pixel-wide screen.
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
 * 加载的弹窗
 */
public class LoadingDialog {

    private Context context;
    private Dialog dialog;

    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;
        build();
    }

    public LoadingDialog build() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        messageView = (TextView) mView.findViewById(R.id.loading_text);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(mView);
        mView.setLayoutParams(new FrameLayout.LayoutParams((int)(DensityUtils.getScreenWidth(context) * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public LoadingDialog setMessage(String message) {
        // Only the exact empty string gets the default loading text; null goes to setText
        // unchanged.
        if("".equals(message)){
            messageView.setText(R.string.loading_default_msg);
        }else {
            messageView.setText(message);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
