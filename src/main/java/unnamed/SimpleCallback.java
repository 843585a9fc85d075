package unnamed;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request callback for a JSON answer: T, the subclass's type argument, is parsed with Gson. The
 * activity's loading dialog shows while the request runs, and a failed request toasts a network
 * error.
 */
public abstract class SimpleCallback<T> extends AbsCallback<T> {
    private final BaseAppCompatActivity activity;

    public SimpleCallback(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonResponseConverter<T>(type).convertResponse(response);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        activity.showLoading();
    }

    @Override
    public void onFinish() {
        activity.hideLoading();
    }

    @Override
    public void onSuccess(Response<T> response) {
        onSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        onError(response.body());
    }

    public void onSuccess(T response) {
    }

    public void onError(T response) {
        ToastHelper.show(activity.getString(R.string.internet_error));
    }
}
