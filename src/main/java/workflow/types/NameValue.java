package workflow.types;

/**
 * A name and a value, such as an HTTP header or parameter.
 */
public class NameValue implements java.io.Serializable {
    private String name;
    private String value;

    public NameValue() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
