/*
 * Signs every request's parameters just before it starts. It adds a random nonce and a Unix
 * timestamp in seconds. It then joins all URL parameters, sorted by key, as key=value pairs
 * separated by "&". It hashes that string with Md5Utils and adds the hash as the "sign" parameter.
 */
package unnamed;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public abstract class SignedRequestBase<T> extends BaseRequestParams<T> {

    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The superclass start runs first, then the signing.
        super.onStart(request);
        signParams(request.getParams());
    }

    /**
     * The nonce is 6 to 13 characters long, because nextInt(8) returns 0 to 7. Nonce and timestamp
     * are added before the string is built, so the signature covers them.
     */
    private void signParams(HttpParams params) {
        //把nonce和timestamp加入到参数中后再签名
        params.put("nonce", randomString(RANDOM.nextInt(8) + 6), new boolean[0]);
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "", new boolean[0]);

        StringBuilder builder = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        // Only urlParamsMap is read, so file parameters do not enter the signature. For a key with
        // several values, only the first value is signed.
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().get(0));
        }
        map = sortByKey(map);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // For {timestamp=170, nonce=ab1, a=1} this gives "a=1&nonce=ab1&timestamp=170&", and
            // the trailing "&" is then removed. The map always holds at least nonce and timestamp,
            // so the builder is never empty when that removal runs.
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        //去掉最后一个&
        builder.delete(builder.length() - 1, builder.length());

        //参数签名
        String sign = Md5Utils.hashString(builder.toString());
        //把签名加入到参数中
        params.put("sign", sign, new boolean[0]);
    }

    /**
     * Draws each character uniformly from the 36 digits and lowercase letters, using SecureRandom.
     */
    private String randomString(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return builder.toString();
    }

    /**
     * Sorts keys with String.compareTo, so uppercase keys come before lowercase ones and "a10"
     * comes before "a9". The input is a map, so no key appears twice.
     */
    private Map<String, String> sortByKey(Map<String, String> map) {
        Comparator<String> comparator = new Comparator<String>() {
            public int compare(String key1, String key2) {
                return compareKeys(key1, key2);
            }

            public int compareKeys(String key1, String key2) {
                return key1.compareTo(key2);
            }
        };
        Map<String, String> sortedMap = new TreeMap<>(comparator);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }
}
