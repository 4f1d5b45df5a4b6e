package telnerex.components;

import telnerex.cte.I18nAware;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs are titled by the console's localised strings.
 */
public class CVTabbedPane extends JTabbedPane {

    public CVTabbedPane() {
    }

    public void addTab(I18nAware title, Component component) {
        addTab(title.getI18n(), component);
    }

    public int indexOfTab(I18nAware title) {
        return indexOfTab(title.getI18n());
    }
}
