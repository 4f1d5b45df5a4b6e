/*
 * Draws a table cell's value as blue underlined HTML text so that it looks like a link.
 */
package telnerex.workflow.properties.comp;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table Cell Renderer for displaying URL as href links.
 */
class URLRenderer extends DefaultTableCellRenderer {
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Passes false for focus so that focused cells get no focus border; a null value is shown as
    // empty link text.
    super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
    StringBuilder htmlText = new StringBuilder();

    String url = "";
    if (value != null) {
      url = value.toString();
    }

    htmlText.append("<html>").append("<u>").append("<font color='blue'>").append(url).append("</font>").append("</u>").append("</html>");
    this.setText(htmlText.toString());
    return this;
  }
}
