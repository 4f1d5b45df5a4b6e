/*
 * Draws a check box in a table header and acts on clicks there. Rendering records the column's
 * model index and, for each new header it is drawn in, adds one mouse listener. A click in that
 * column flips the box and notifies the box's action listeners, so clicks are acted on only after
 * the header has been painted once.
 */
package telnerex.cte.component;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A table column header showing a check box, to check or uncheck all the rows at once. A click on the
 * header of its column toggles the box and fires an action event to its action listeners.
 */
public class CheckBoxHeader extends JCheckBox implements TableCellRenderer {

    private JTableHeader header;
    /**
     * Holds -1 until first rendered, so no column matches before then.
     */
    private int modelColumn = -1;

    public CheckBoxHeader() {
        setHorizontalAlignment(CENTER);
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (table != null) {
            modelColumn = table.convertColumnIndexToModel(column);
            JTableHeader tableHeader = table.getTableHeader();
            // Adding the listener only for a new header stops each repaint from adding another,
            // which would make one click flip the box several times.
            if (tableHeader != null && tableHeader != header) {
                header = tableHeader;
                header.addMouseListener(new HeaderListener());
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    private class HeaderListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader source = (JTableHeader) e.getSource();
            int viewColumn = source.columnAtPoint(e.getPoint());
            // Comparing model indexes keeps the match right after columns are dragged into a new
            // order.
            if (viewColumn != -1 && source.getTable().convertColumnIndexToModel(viewColumn) == modelColumn) {
                setSelected(!isSelected());
                fireActionPerformed(new ActionEvent(CheckBoxHeader.this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
                // The box is only a painting stamp, so the header must repaint to show its new
                // state.
                source.repaint();
            }
        }
    }
}
