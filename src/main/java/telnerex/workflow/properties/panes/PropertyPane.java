package telnerex.workflow.properties.panes;

/**
 * Interface representing a panel containing Properties
 *
 */
public interface PropertyPane {
    void refresh();
    void save();
    String getTitle();
    boolean isAutoSelectable();
    void onSelect();
}
