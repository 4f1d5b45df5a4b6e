package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.editors.HttpClientEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.HttpClientPanel;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

import workflow.types.WebRequest;

/**
 * A step cell that holds an HTTP request as a WebRequest object rather than as XML. getInputs
 * encodes the request into a request child of a new inputs element, and setInputs decodes it back
 * through HttpClientEditor, so the object is the cell's only stored input state. It opts out of
 * auto-assign and shows an HTTP client pane where other cells show an inputs pane.
 */
public class HttpClientCell extends StepCell {
	private WebRequest request = new WebRequest();

	public HttpClientCell(Activity service) {
		super(service);
	}

	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graph, PropertyChangeListener listener, Component parent) {
		return new PropertyPane[] { 
				new GeneralPane(this, graph, listener, parent),
				new HttpClientPanel(this, graph, listener,
						parent), new OutputsPane(this, graph, listener, parent),
				new SystemPane(this, graph, listener, parent),
				new OnStartScriptPane(this, graph, listener, parent),
				new OnCompleteScriptPane(this, graph, listener, parent) };
	}

	public WebRequest getRequest() {
		return request;
	}

	public void setRequest(WebRequest request) {
		this.request = request;
	}

	@Override
	public boolean allowAutoAssign() {
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		HttpClientCell clone = (HttpClientCell) super.clone();
		// The request is cloned so that a copied cell holds its own request object.
		clone.request = (WebRequest) request.clone();
		return clone;
	}
	
	@Override
	public void setInputs(Element element) {
		Element e_request = element.getChild("request");
		// Without a request child the current request is kept; an empty inputs element, for
		// example, changes nothing.
		if(e_request==null) {
			return;
		}
		request = HttpClientEditor.decodeRequest(e_request);
	}
	@Override
	public Element getInputs() {
		Element inputs = new Element("inputs");
		Element e_request = HttpClientEditor.encodeRequest(request);
		inputs.addContent(e_request);
		return inputs;
	}
}
