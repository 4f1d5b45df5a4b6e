/*
 * Workflow step cell for script activities that holds a ScriptDefinition and offers general,
 * script-input, outputs and system property panes. setInputs decodes the definition from the
 * "script" child of the inputs XML, and getInputs encodes it back under that same name. When
 * decoding fails, the raw script element is kept and written back unchanged as long as no script
 * text has been set. This lets a script this code cannot read survive a load and save.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.xml.JDOMStreamReader;
import telnerex.cte.common.xml.JDOMStreamWriter;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.ScriptInputPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

/**
 * Script activity definition cell.
 *
 */
public class ScriptCell extends StepCell implements ScriptComponent {

	private ScriptDefinition scriptDefinition;

	/**
	 * Copy of a "script" element that failed to decode; setInputs resets it to null first on every
	 * call.
	 */
	private Element undecodedScript;

	public ScriptCell(Activity definition) {
		super(definition);
		// Defaults
		scriptDefinition = new ScriptDefinition();
	}

	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor, PropertyChangeListener model, Component focusComp) {
		return new PropertyPane[] { 
				new GeneralPane(this, graphEditor, model, focusComp), 
				new ScriptInputPane(this, graphEditor, model, focusComp),
				new OutputsPane(this, graphEditor, model, focusComp),
				new SystemPane(this, graphEditor, model, focusComp)
		};
	}

	@Override
	public ScriptDefinition getScript() {
		return scriptDefinition;
	}

	@Override
	public void setScript(ScriptDefinition scriptDefinition) {
		this.scriptDefinition = scriptDefinition;
	}

	@Override
	public void setInputs(Element inputs) {
		Element child = inputs.getChild("script");
		// Cleared before decoding so that an undecoded copy from an earlier load is not written
		// back after a newer load.
		undecodedScript = null;
		if (child != null) {
			try {
				// de-serialize
				scriptDefinition = XMLDecoder.decode(
						new JDOMStreamReader(child), new ScriptDefinition());
			}
			catch (Exception e) {
				e.printStackTrace();
				undecodedScript = child.clone();
			}
		} else {
			// With no script child, the current scriptDefinition is kept and only the inherited
			// inputs element is reset.
			this.inputs = new Element("inputs");
		}
	}

	@Override
	public Element getInputs() {
		Element element = new Element("inputs");
		// The raw element is passed through only while the script text is still empty; once a
		// script has been set, the definition is encoded instead.
		if (undecodedScript != null && scriptDefinition.getScript().length() == 0) {
			element.addContent(undecodedScript.clone());
			return element;
		}
		try {
			// serialize
			XMLEncoder.encode(scriptDefinition, new JDOMStreamWriter(element));
		} catch (Exception e) {
			e.printStackTrace();
			// Callers receive null, not a partly filled element, when encoding fails.
			return null;
		}
		// rename the encoded child element to "script"
		element.getChildren().get(0).setName("script");
		
		return element;
	}
	
	@Override
	public boolean allowAutoAssign() {
		return false;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		ScriptCell clone = (ScriptCell) super.clone();
		// Gives the copy its own ScriptDefinition, so edits to one cell's script do not change the
		// other cell's script.
		clone.scriptDefinition = new ScriptDefinition(scriptDefinition);
		return clone;
	}
}
