/*
 * Supplies combo entries from its own list, built once at construction: every generic type schema
 * from PropertyTypeMap, followed by one InputParamPopup as the last entry.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.properties.comp.InputParamPopup;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class TypeSelectorModel extends DefaultComboBoxModel {

	private final Vector entries = new Vector();

	public TypeSelectorModel(IContext context) {
		for (XMLSchemaWrapper schema : PropertyTypeMap.getInstance()
				.getGenericTypes()) {
			entries.add(schema);
		}
		entries.add(new InputParamPopup());
	}

	/**
	 * Reads the private list rather than the superclass storage. An index outside 0 to getSize()-1
	 * makes Vector.get throw.
	 */
	public Object getElementAt(int index) {
		return entries.get(index);
	}

	public int getSize() {
		return entries.size();
	}

}
