package unnamed;

import com.lzy.okgo.callback.AbsCallback;

/**
 * Base of the request callbacks that change a request's params in onStart, which runs before the
 * request is sent.
 */
public abstract class BaseRequestParams<T> extends AbsCallback<T> {
}
