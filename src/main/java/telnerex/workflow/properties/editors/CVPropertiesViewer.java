package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVPropertyPane;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.CVPropertyViewerModel;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

/**
 * A read-only grid of the names and types of a schema's rows, with the description of the row
 * selected under it.
 */
public class CVPropertiesViewer extends JPanel {

    private final CVPropertyTable propTable = new CVPropertyTable() {
        /**
         * Every column holds text here, the type column included.
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return getDefaultRenderer(Object.class);
        }
    };

    private final CVPropertyPane propPane;

    public CVPropertiesViewer() {
        super(new BorderLayout());
        propPane = new CVPropertyPane(propTable);
        propPane.getToolBar().setVisible(false);
        add(propPane);
    }

    public CVPropertiesViewer(PropertyTableWidthKeeper widthKeeper) {
        this();
        propTable.setTableColumnWidthKeeper(widthKeeper);
    }

    /**
     * Shows the rows under the root row (but for hidden ones).
     */
    public void load(SchemaPropertyRow root) {
        propTable.setModel(new CVPropertyViewerModel(root != null ? root.getShownChildren() : new ArrayList<SchemaPropertyRow>()));
    }

    public void showDescription(boolean show) {
        propPane.setDescriptionPanelVisible(show);
    }
}
