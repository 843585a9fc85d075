package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

public abstract class LoadingDialogCallback extends vm {
    private ProgressDialog dialog;

    public LoadingDialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void a(xf<String, ? extends xf> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void c_() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
