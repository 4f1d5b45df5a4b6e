/*
 * Contract for rows of the JIDE property grid. A property offers its value, editability, cell
 * editor and renderer, an optional comment hint, the component that dialogs are placed on, and a
 * popup editor for longer editing.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.ExpandableCell;
import com.jidesoft.grid.ExpandableRow;

import telnerex.cte.component.dock.IContext;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellRenderer;

public interface CVProperty extends ExpandableCell, ExpandableRow {

    void addValueChangeListener(PropertyChangeListener listener);

    Object getValue();

    void setValue(Object value);

    void setEditable(boolean editible);

    String getTypeName();

    String getDescription();

    CVCellEditor getEditor();

    TableCellRenderer getCellRenderer();

    Component getParentComponent();

    String getComment();
    
    PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode node, IContext context, Component parent);
}
