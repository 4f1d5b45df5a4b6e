/*
 * Declares access to a list of action elements: reading the list, replacing it, and building it
 * from a given element.
 */
package telnerex.workflow.cell;

import java.util.List;

import org.jdom2.Element;

public interface ActionsComponent {
	public List<Element> getActions();
	public void setActions(List<Element> list); 
	public List<Element> buildActions(Element element); 
}
