/*
 * A process block that iterates over a list-valued expression, drawn as a 160 by 240 swimlane. The
 * expression text lives in the values child of inputs. getLinkedSchema resolves that text against
 * the owning process cell to the schema of one item. Both the hidden name input and the output
 * schema are derived from that item schema. When the expression is empty or fails to resolve, a
 * generic any-type schema named item is used instead.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.jdom2.Element;

public class ForEachCell  extends ProcessBlockCell {
	public static final String ELEMENT_VALUES = "values";
	public static final String ELEMENT_NAME = "name";
	public static final String FOREACH_VAR = "item";
	public static final String DEFAULT_CELL_STYLE = "swimlane";
	public static final int DEFAULT_CELL_HEIGHT = 240;
	public static final int DEFAULT_CELL_WIDTH = 160;
	
	/**
	 * Built once per cell and renamed to item in the constructor. Every fallback returns this same
	 * instance, so changes made to it persist.
	 */
	private final XMLSchema genericSchema = SchemaUtils.getSchema(GenericTypes.ANYTYPE.getJavaClass());
	
	public ForEachCell(Activity service) {

		super(service, new mxGeometry(0, 0, DEFAULT_CELL_WIDTH,
				DEFAULT_CELL_HEIGHT), DEFAULT_CELL_STYLE);
		
		genericSchema.setName(FOREACH_VAR);

	}
	
	@Override
	public void configureInputs(SchemaPropertyRow rootRow) {
		// The name row is hidden because getInputs fills it in from the linked schema.
		for(SchemaPropertyRow row:(List<SchemaPropertyRow>) (List) rootRow.getChildren()) {
			if(row.getName().equals(ELEMENT_NAME)) {
				row.setHidden(true);
			}
		}
	}
	
	@Override
	public Element getInputs() {
		
		Element root = super.getInputs();
		// The name child is looked up in the inputs field; when it is absent, a new one is added
		// to the returned root. Its text is then set to the item schema's name, for example item
		// when no values expression resolves.
		Element name = inputs.getChild(ELEMENT_NAME);
		if(name==null) {
			name = new Element(ELEMENT_NAME);
			root.addContent(name);
		}
		name.setText(getLinkedSchema().getName());
			
		return root;
	}
	
	
	@Override
	public ActivitySchema getDefinitionSchema() {
		ActivitySchema schema = new ActivitySchema();
		schema.setInputs(getInputSchema());
		schema.setOutputs(getOutputSchema());
		return schema;
	}

	// returns the reference to the item in the recordset we're iterating 
	public XMLSchema getLinkedSchema() {
		Element values = inputs.getChild(ELEMENT_VALUES);
		// An empty values text skips the lookup altogether.
		if(values!=null && values.getText().length()>0) {
			try {
				ExpressionValue val = Util.reverseLookup(getProcessCell(), values.getText());
				if(val==null) return genericSchema;
				// The resolved schema describes the whole list, so a copy with listType turned off
				// describes a single element of it.
				XMLSchema schema = new XMLSchema(val.getSchema());
				schema.setListType(false);
				return schema;
			} catch (Exception e) {
				// A lookup failure is printed and then falls through to the generic schema.
				e.printStackTrace();
			}			
		}

		return genericSchema;
	}


	@Override
	public XMLSchema getOutputSchema() {
		XMLSchema root = new XMLSchema();
		root.setName("outputs");
		XMLSchema schema = getLinkedSchema();
		
		if (schema!=null) {
			// The outputs root gets one child, a copy of the item schema, which keeps the item's
			// name.
			XMLSchema _out = new XMLSchema(schema);
			root.getChildren().add(_out);
		}
		return root;
	}
	

	@Override
	public PropertyPane[] getProperyPanes(CVGraphEditor graph, PropertyChangeListener listener, Component parent) {
		return new PropertyPane[] {
				new GeneralPane(this, graph, listener, parent),
				new InputsPane(this, graph, listener, parent), 
				new OutputsPane(this, graph, listener, parent),
				new SystemPane(this, graph, listener, parent),
				new OnStartScriptPane(this,graph, listener,parent),
				new OnCompleteScriptPane(this, graph,listener,parent)
				};
	}	
}
