package telnerex.cte.component.dock;

/**
 * The context a console feature works in: the CommCell session that its requests go to.
 */
public interface IContext {
    /**
     * @return the id of the CommCell this context talks to.
     */
    int getCommCellId();
}
