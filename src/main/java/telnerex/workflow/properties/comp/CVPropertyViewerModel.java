/*
 * Read-only variant of CVPropertyModel that lists names and, optionally, type names, with no value
 * column. It keeps its own display flags apart from the parent's fields, and no cell can be
 * edited.
 */
package telnerex.workflow.properties.comp;

import telnerex.workflow.WorkflowStringBank;

import java.util.List;

public class CVPropertyViewerModel extends CVPropertyModel {
	/**
	 * These shadow the parent's private flags; the overridden accessors below read and write only
	 * these copies.
	 */
	private boolean showTypeName = true, showDisplayName = false;

	public CVPropertyViewerModel(List propertyList) {
		super(propertyList);
	}

	@Override
	public boolean isNavigableAt(int row, int column) {
		return column == 1;
	}

	@Override
	public boolean isNavigationOn() {
		return true;
	}
	
	@Override
	public void setShowDisplayName(boolean b) {
		showDisplayName = b;
	}
	
	@Override
	public boolean isShowDisplayName() {
		return showDisplayName;
	}
	
	@Override
	public void setShowTypeNameColumn(boolean show) {
		this.showTypeName = show;
	}
	
	@Override
	public boolean isShowTypeNameColumn() {
		return showTypeName;
	}
	
	@Override
	public boolean isCellEditable(int row, int column){
		return false;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		CVProperty cvprop = (CVProperty)getRowAt(row);
		if (column == 0) {
			return showDisplayName ? cvprop.getDisplayName() : cvprop.getName();
		}
		// Column 1 holds the type here, whereas in the parent model it holds the value.
		if (column == 1) {
			return cvprop.getTypeName();
		}
		return super.getValueAt(row, column);
	}
	
	@Override
	public int getColumnCount() {
    	// Two columns when type names are shown, one when they are not.
    	return showTypeName ? 2 : 1;
    }
    
	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return WorkflowStringBank.Name.getI18n();
		case 1:
			return WorkflowStringBank.Type.getI18n();
		}
		return "";
	}
	
}
