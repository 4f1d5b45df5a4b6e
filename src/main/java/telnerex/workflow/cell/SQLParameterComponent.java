package telnerex.workflow.cell;

import java.util.List;

import org.jdom2.Element;

/**
 * An activity whose inputs hold SQL parameters (the parameters children), edited by the
 * parameters pane.
 */
public interface SQLParameterComponent extends InputComponent {
	/**
	 * The live list of parameters, edited in place.
	 */
	public List<Element> getParameters();

	/**
	 * Copies of the parameters children of the given inputs.
	 */
	public List<Element> buildParameters(Element inputs);
}
