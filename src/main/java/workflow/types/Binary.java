package workflow.types;

/**
 * A file value with its content: its name and bytes. Shows as its name.
 */
public class Binary extends File {

    public Binary() {
    }

    @Override
    public String toString() {
        return getName();
    }
}
