/*
 * Renders a property's value cell. While the property's value is null or empty, it shows the
 * property's comment in grey italics as a hint.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class CVCommentCellRenderer extends ContextSensitiveCellRenderer {

    private CVProperty property;

    public CVCommentCellRenderer(CVProperty property) {
        super(String.class);
        this.property = property;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        CVCommentCellRenderer comp;
        // The test reads the property's own value, not the value argument from the table. For
        // example, comment "enter name" with value "" draws "enter name" in grey italics.
        if (property.getComment() != null && (property.getValue() == null || property.getValue().toString().length() == 0)) {
            // The cast relies on the superclass returning this renderer instance.
            comp = (CVCommentCellRenderer) super.getTableCellRendererComponent(table, property.getComment(), isSelected, hasFocus, row, column);
            // The font is rebuilt from the current font's name and size, with only the style
            // changed to italic.
            comp.setFont(new Font(comp.getFont().getName(),
                    Font.ITALIC,
                    comp.getFont().getSize()));
            comp.setForeground(Color.gray);
        } else {
            comp = (CVCommentCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return comp;
    }
  
}
