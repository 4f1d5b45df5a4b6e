package telnerex.cte.component.dock;

import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A feature of the console: a view with a type, a tab title and an icon, that the console shows in a
 * window and asks before closing it.
 */
public interface Feature {

    /**
     * The kinds of features the console shows.
     */
    enum FeatureType {
        WORKFLOW_EDITOR,
        WORKFLOW_MONITOR
    }

    FeatureType getFeatureType();

    String getTitle();

    String getTabTitle();

    Icon getIcon();

    /**
     * Called before the feature is closed.
     *
     * @return true if the feature may close, false to keep it open.
     */
    boolean featureClosing();

    /**
     * Called once the feature has been closed.
     */
    void featureClosed();

    /**
     * Called after the console refreshed the data the feature shows.
     */
    void afterRefresh();

    /**
     * @return the feature's actions by group name, shown by the console as menus; null if it has none.
     */
    Map<String, Action[]> getActionGroups();
}
