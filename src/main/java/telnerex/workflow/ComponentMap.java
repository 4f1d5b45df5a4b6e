/*
 * Registry of step cells keyed by qualified name, kept in insertion order. A second map gives
 * lookup by local name and by activity class name.
 */
package telnerex.workflow;

import telnerex.workflow.cell.StepCell;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class ComponentMap {
	private LinkedHashMap<QName, StepCell> map = new LinkedHashMap<QName, StepCell>();
	private Map<String, StepCell> cells = new HashMap<String, StepCell>();

	public boolean containsKey(QName key) {
		return map.containsKey(key);
	}

	public Collection<StepCell> values() {
		return map.values();
	}

	public void addComponent(QName key, StepCell cell) {
		map.put(key, cell);
		// on a local name clash, components from the telnerex.cte.workflow namespace win
		if (cells.containsKey(key.getLocalPart())) {
			if (key.getNamespaceURI().startsWith("telnerex.cte.workflow")) {
				cells.put(key.getLocalPart(), cell);
			}
		}	else {
			cells.put(key.getLocalPart(), cell);
		}
		// The class-name entry is always written, so a later cell with the same activity class
		// replaces the earlier one. If a class name equals a local name, the two share one slot.
		cells.put(cell.getActivity().getClassName(), cell);
	}

	public StepCell getComponent(QName key) {
		return map.get(key);
	}

	public StepCell getComponent(String namespaceURI, String publicName) {
		return getComponent(new QName(namespaceURI, publicName));
	}

	public StepCell getComponent(String className) {
		return cells.get(className);
	}
}
