package telnerex.features.security.share;

/**
 * A capability that users and user groups can be given on an object of the CommCell: its number
 * and the name it is shown by.
 */
public class Capability {
    private final int id;
    private final String name;

    public Capability(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
