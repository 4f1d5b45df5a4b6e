package telnerex.cte.component.dock;

import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Base panel of the console's features. It holds the feature's type, title, icon and tab title; a change
 * of the tab title is fired as the property {@link #TAB_TITLE_PROPERTY} so the window showing the
 * feature can follow it.
 */
public abstract class AbstractFeature extends JPanel implements Feature {

    public static final String TAB_TITLE_PROPERTY = "tabTitle";

    private final FeatureType featureType;
    private final String title;
    private final Icon icon;
    private String tabTitle;

    public AbstractFeature(FeatureType featureType, String title, Icon icon) {
        this.featureType = featureType;
        this.title = title;
        this.icon = icon;
        this.tabTitle = title;
    }

    @Override
    public FeatureType getFeatureType() {
        return featureType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        String oldValue = this.tabTitle;
        this.tabTitle = tabTitle;
        firePropertyChange(TAB_TITLE_PROPERTY, oldValue, tabTitle);
    }

    /**
     * By default a feature may always close.
     */
    @Override
    public boolean featureClosing() {
        return true;
    }

    /**
     * Releases the feature's content: a closed feature is not shown again.
     */
    @Override
    public void featureClosed() {
        removeAll();
    }

    /**
     * Lays out and repaints the feature with the refreshed data.
     */
    @Override
    public void afterRefresh() {
        revalidate();
        repaint();
    }

    @Override
    public abstract Map<String, Action[]> getActionGroups();
}
