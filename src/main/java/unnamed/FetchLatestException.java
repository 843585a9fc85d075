/*
 * An exception whose string form is a fixed message saying that fetching the latest data failed.
 */
package unnamed;

public class FetchLatestException extends Exception {
    @Override
    public String toString() {
        return "获取最新数据失败";
    }
}
