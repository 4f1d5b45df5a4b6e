/*
 * JIDE tree table for property rows, where column 1 is the value column and each row's CVProperty
 * supplies that column's editor and renderer. Listeners add Ctrl+C copying of the selected value,
 * a hand cursor and a click action for ActionValue cells, and saving of column widths after mouse
 * releases on the header. setModel restores the widths when a PropertyTableWidthKeeper was set
 * beforehand. A static block registers one tab key dispatcher with the focus manager.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TreeTable;

import telnerex.workflow.properties.editors.CVPropertyTableTabListener;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class CVPropertyTable extends TreeTable {

	/**
	 * Null until set; while it is null, widths are neither saved nor restored.
	 */
	private TableColumnWidthKeeper widthKeeper;

	static {
		// Runs once per class load, not once per table, so every instance shares this single
		// dispatcher.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new CVPropertyTableTabListener());
	}

	public CVPropertyTable() {
        setShowLeafNodeTreeLines(false);
        setShowTreeLines(false);
        setSelectRowWhenToggling(true);
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A mouse release on the header follows a column resize or drag, so the widths are
				// saved at that point.
				if (widthKeeper != null) {
					widthKeeper.saveTableColumnWidth(CVPropertyTable.this);
				}
			}
		});
		
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				checkKey(e);
			}
			public void keyReleased(KeyEvent e) {
				checkKey(e);
			}
			private void checkKey(KeyEvent e) {
				// Both press and release route here; the consumed check leaves alone any event
				// another listener already handled.
				if (!e.isConsumed() && e.isControlDown() && e.getKeyCode() == 'C') {
					copyValue();
					e.consume();
				}
			}
		});
		
		addMouseMotionListener(new MouseMotionAdapter() {
			// Last row that switched on the hand cursor, or -1 while the cursor is the default; it
			// skips repeated work while the pointer stays on one row. For example, if row 3 holds
			// an ActionValue, moving onto it sets the hand cursor; moving on to plain row 4 finds
			// previousRow 3, resets it to -1 and restores the default cursor.
			int previousRow = -1;
			public void mouseMoved(MouseEvent e) {
				TreeTable table = (TreeTable)e.getSource();
				int row = table.rowAtPoint(e.getPoint());
				if (row == previousRow) {
					return;
				}
				
				int col = table.columnAtPoint(e.getPoint());
				Row rowObj = table.getRowAt(row);
				
				// Empty cells and points outside any row leave the cursor unchanged.
				if (rowObj == null || rowObj.getValueAt(col) == null) {
					return;
				}
				
				if (ActionValue.class.isAssignableFrom(rowObj.getCellClassAt(col))) {
					previousRow = row;
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					if (previousRow > -1) {
						previousRow = -1;
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		});
		
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreeTable table = (TreeTable)e.getSource();
				int col = table.columnAtPoint(e.getPoint());
				int rowIndex = table.rowAtPoint(e.getPoint());
				Row rowObj = table.getRowAt(rowIndex);
				
				if (rowObj == null) {
					return;
				}
				
				// Only non-null ActionValue cells run an action; a click on any other cell
				// triggers nothing here.
				if (ActionValue.class.isAssignableFrom(rowObj.getCellClassAt(col)) && rowObj.getValueAt(col) != null) {
					((ActionValue)rowObj.getValueAt(col)).performAction();
				}
			}
		});
	}
	
	public void setTableColumnWidthKeeper(TableColumnWidthKeeper tableColumnWidthKeeper) {
        this.widthKeeper = tableColumnWidthKeeper;
    }

	public void setModel(TableModel tableModel) {
		super.setModel(tableModel);
		// Restoring needs the keeper to be set before the model; other keeper types only take part
		// in saving.
		if(widthKeeper !=null && widthKeeper instanceof PropertyTableWidthKeeper) {
			PropertyTableWidthKeeper keeper = (PropertyTableWidthKeeper)widthKeeper;
			keeper.restoreTableColumnWidth(this);
		}
	}
	
	public Class<?> getColumnClass(int column) {
        Row r = getRowAt(column);
        if (r instanceof CVProperty) {
            return r.getCellClassAt(column);
        }

        return super.getColumnClass(column);
    }
	
	private void copyValue() {
		if (this.getSelectedProperty() != null && this.getSelectedProperty().getValue() != null) {
			StringSelection selection = new StringSelection(String.valueOf(getSelectedProperty().getValue()));
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
		}
	}
	
	/*
	 * Setup column editor according to row and column
	 * 
	 * @see javax.swing.JTable#getCellEditor(int, int)
	 */
	public CVCellEditor getCellEditor(int row, int column) {
		// Only the value column gets an editor, taken from the row's property; every other column
		// returns null.
		if (column == 1) {
			// show and get editor for the row
			return ((CVProperty)super.getRowAt(row)).getEditor();
		}
		return null;
	}
	
	public CVCellEditor getCellEditor() {
		return (CVCellEditor)super.getCellEditor();
	}

	/*
	 * Value column uses the renderer of the row's property
	 * 
	 * @see javax.swing.JTable#getCellRenderer(int, int)
	 */
	public TableCellRenderer getCellRenderer(int row, int column){
		// The value column draws with the row property's renderer, and the other columns use the
		// table defaults.
		if(column==1){
			// get renderer for the row
			return ((CVProperty)super.getRowAt(row)).getCellRenderer();
		}
	    return super.getCellRenderer(row, column); 
	}
    
	/**
	 * Compares rows with equals from the top; when no row matches, it returns 0, which is also the
	 * first row's index.
	 */
	public int findRow(Property p) {
    	for (int row = 0; row < this.getRowCount(); row++) {
			if (getRowAt(row).equals(p)) {
				return row;
			}
    	}
    	return 0;
    }

	public CVProperty getSelectedProperty() {
		// Casts the row at the selected index, so the table's rows must be CVProperty instances.
		return (CVProperty)super.getRowAt(super.getSelectedRow());
	}

	/**
	 * Counts rows at the same tree level with an equal name, including the property itself when it
	 * is shown. For example, two sibling "item" rows at level 1 give 2. Every row's name must be
	 * non-null.
	 */
	public int countOf(CVProperty prop) {
		int rVal = 0;
		for (int row = 0; row < this.getRowCount(); row++) {
			CVProperty otherProp = (CVProperty)getRowAt(row);
			if (otherProp.getLevel() == prop.getLevel() && otherProp.getName().equals(prop.getName())) {
				rVal++;
			}
    	}
		return rVal;
	}
}
