/*
 * Holds the wrapper of one entity; getEntityWrapper creates an empty one on first call if none is
 * held, so it never returns null.
 */
package telnerex.msgs.App;

/**
 * An entity associated with a smart folder.
 */
public class GenericEntityWrapperWithFlag implements java.io.Serializable {
    private GenericEntityWrapper entityWrapper;

    public GenericEntityWrapperWithFlag() {
    }

    public GenericEntityWrapper getEntityWrapper() {
        if (entityWrapper == null) {
            entityWrapper = new GenericEntityWrapper();
        }
        return entityWrapper;
    }
}
