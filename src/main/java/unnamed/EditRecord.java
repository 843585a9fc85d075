/*
 * Holds a key and its string value; the value is "-1" when only a key is given.
 */
package unnamed;

public class EditRecord {
    public String value = "-1";
    public String key;

    public EditRecord(String key) {
        this.key = key;
    }

    public EditRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
