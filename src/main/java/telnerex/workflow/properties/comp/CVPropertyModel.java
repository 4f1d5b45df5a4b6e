/*
 * Table model for a property sheet with a name column, a value column and an optional type column.
 * Column 0 shows the name or the display name depending on a flag, and column 2 shows the type
 * name. The value column defers to the JIDE model. Only the value column is navigable and can be
 * edited.
 */
package telnerex.workflow.properties.comp;

import com.jidesoft.grid.NavigableModel;
import com.jidesoft.grid.PropertyTableModel;

import telnerex.workflow.WorkflowStringBank;

import java.util.List;

public class CVPropertyModel extends PropertyTableModel implements NavigableModel {
	private boolean showTypeName = true, showDisplayName = false, editable = true;

	public CVPropertyModel(List propertyList) {
		super(propertyList);
	}

	public boolean isNavigableAt(int row, int column) {
		return column == 1;
	}

	public boolean isNavigationOn() {
		return true;
	}
	
	public void setShowDisplayName(boolean b) {
		showDisplayName = b;
	}
	
	public boolean isShowDisplayName() {
		return showDisplayName;
	}
	
	public void setShowTypeNameColumn(boolean show) {
		this.showTypeName = show;
	}
	
	public boolean isShowTypeNameColumn() {
		return showTypeName;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public void setEditable(boolean b) {
		this.editable = b;
	}
	
	public boolean isCellEditable(int row, int column){
		if(column==1) {
			// Editing needs both the model-wide flag and the row's own flag; with the model flag
			// off, every cell is read-only.
			return editable ? ((CVProperty)getRowAt(row)).isEditable() : false;
		}
		return false;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		CVProperty cvprop = (CVProperty)getRowAt(row);
		if (column == 0) {
			return showDisplayName ? cvprop.getDisplayName() : cvprop.getName();
		}
		if (column == 2) {
			return cvprop.getTypeName();
		}
		return super.getValueAt(row, column);
	}
	
	public int getColumnCount() {
    	// With the type flag off, only columns 0 and 1 exist.
    	return showTypeName ? 3 : 2;
    }
    
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return WorkflowStringBank.Name.getI18n();
		case 1:
			return WorkflowStringBank.Value.getI18n();
		case 2:
			return WorkflowStringBank.Type.getI18n();
		}
		return "";
	}
	
}
