package workflow.types;

/**
 * A file value with its content: its name and bytes. Shows as its name.
 */
public class Binary implements java.io.Serializable {
    private String name;
    private byte[] bytes;

    public Binary() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return getName();
    }
}
