package telnerex.workflow.cell;

import org.jdom2.Element;

/**
 * The SQL batch of an SQL activity: the live query and CommCell elements of its inputs.
 */
public interface SQLDefinition {
	public Element getQuery();
	public Element getCommCell();
}
