/*
 * Carries a file's name and raw bytes as a workflow value; getName gives an empty string when no
 * name was set, while getBytes returns null then.
 */
package workflow.types;

/**
 * A file value: its name and content.
 */
public class File implements java.io.Serializable {
    private String name;
    private byte[] bytes;

    public File() {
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
}
