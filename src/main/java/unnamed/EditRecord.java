package unnamed;

public class EditRecord {
    public String id = "-1";
    public String name;

    public EditRecord(String name) {
        this.name = name;
    }

    public EditRecord(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
