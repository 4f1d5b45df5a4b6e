/*
 * Extends the JIDE column width keeper to remember the settings from the last save, so
 * restoreTableColumnWidth(table) can reapply them without the caller holding them.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;

import javax.swing.JTable;

public class PropertyTableWidthKeeper extends DefaultTableColumnWidthKeeper {
	
	/**
	 * Last result of saveTableColumnWidth; null until the first save.
	 */
	private Object savedWidth;
	
	public PropertyTableWidthKeeper () {
		
	}
	
	public void restoreTableColumnWidth(JTable table) {
		restoreTableColumnWidth(table, this.savedWidth);
	}

	@Override
	public void restoreTableColumnWidth (JTable table, Object settings) {
		super.restoreTableColumnWidth(table, settings);
	}

	@Override
	public Object saveTableColumnWidth (JTable table) {
		Object saved = super.saveTableColumnWidth(table);
		this.savedWidth = saved;
		
		return saved;
	}
}
