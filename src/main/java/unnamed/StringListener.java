/*
 * A callback that receives a single string result.
 */
package unnamed;

public interface StringListener {
    void onResult(String value);
}
