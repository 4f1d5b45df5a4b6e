package telnerex.net;

/**
 * An object of the CommCell known by its id and its name, as lists and combo boxes show it.
 */
public class IdNameItem {
    private final int id;
    private final String name;

    public IdNameItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
