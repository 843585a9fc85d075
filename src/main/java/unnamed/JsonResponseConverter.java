/*
 * Turns an OkHttp response into T for OkGo, using a Type, a Class, or the generic argument
 * declared by a subclass. A ParameterizedType reply is read into a string, logged, and parsed by
 * Gson. The String, JSONObject and JSONArray classes are built from the body text, and other
 * classes and types are streamed through Gson. A type taken from the subclass is stored in the
 * field, so later conversions on the same instance reuse it.
 */
package unnamed;

import com.lzy.okgo.convert.Converter;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseConverter<T> implements Converter<T> {
    private Class<T> clazz;
    private Type type;

    /**
     * Needs a subclass that fixes T, because convertResponse then reads the type argument from the
     * generic superclass. For example, a class extending JsonResponseConverter<Foo> resolves to
     * Foo.
     */
    public JsonResponseConverter() {
    }

    public JsonResponseConverter(Type type) {
        this.type = type;
    }

    public JsonResponseConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            // clazz is used only when no type was given; type takes precedence.
            if (clazz != null)
                return parseClass(response, clazz);
            // 未指定类型时取子类声明的泛型参数
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        // For example, CommenItemInfo<FilterItem> is parameterized and goes to parseParameterized,
        // while a plain FilterItem class goes to parseClass.
        if (type instanceof ParameterizedType)
            return parseParameterized(response, (ParameterizedType) type);
        if (type instanceof Class)
            return parseClass(response, (Class<?>) type);
        return parseType(response, type);
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T t = null;
        ResponseBody body = response.body();
        // A missing body gives a null result rather than an exception.
        if (body != null) {
            JsonReader jsonReader = new JsonReader(body.charStream());
            if (rawType == String.class) {
                // body.string() reads the whole body and closes it, so these three branches need
                // no explicit close.
                t = (T) body.string();
            } else if (rawType == JSONObject.class) {
                t = (T) new JSONObject(body.string());
            } else if (rawType == JSONArray.class) {
                t = (T) new JSONArray(body.string());
            } else {
                // Gson reads straight from the stream, and the response is closed afterwards to
                // release the connection.
                t = GsonHolder.getGson().fromJson(jsonReader, rawType);
                response.close();
            }
        }
        return t;
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        T t = null;
        ResponseBody body = response.body();
        if (body != null) {
            JsonReader jsonReader = new JsonReader(body.charStream());
            t = GsonHolder.getGson().fromJson(jsonReader, type);
            response.close();

        }
        return t;
    }

    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        T t = null;
        ResponseBody body = response.body();
        if (body != null) {
            // Reads the whole body into memory so it can be logged before it is parsed.
            String s = body.string();
            DebugLog.logError("dev", s);
            t = GsonHolder.getGson().fromJson(s, type);

            response.close();

        }
        return t;
    }
}
