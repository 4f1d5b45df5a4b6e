/*
 * Base for popup menus whose subclasses add their items in load. The constructor calls load, so it
 * runs before any subclass field initialisers.
 */
package telnerex.workflow.properties.comp;

import telnerex.sys.image.ImageManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

public abstract class CVPopupMenu extends JPopupMenu {

    public CVPopupMenu() {
        load();
    }
    
    public abstract void load();
    
    public Action bind(final Object source, String title, final Action action, String icon) {
        Icon actualIcon = null;
        if (icon != null) {
            actualIcon = ImageManager.getInstance().getIcon(icon);
        }
        // The returned action passes each event on to the given action with the source replaced,
        // keeping the event ID and action command.
        return new AbstractAction(title, actualIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(new ActionEvent(source, e.getID(), e.getActionCommand()));
            }
            
        };
    }
}
