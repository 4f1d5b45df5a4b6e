/*
 * Shows a process's inputs, variables and step inputs as one property tree in an
 * InputSchemaEditor. update builds a root "workflow" node holding the encoded process inputs and
 * variables. It then walks the steps below the process's first child, adding a read-only row for
 * each StepCell and nesting rows to match the cell tree, and loads the new tree into the editor.
 */
package telnerex.workflow;

import com.mxgraph.model.mxICell;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.comp.SchemaPropertyNode;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.InputSchemaEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TabularView extends JPanel {
	
	/**
	 * Static, so every TabularView shares one width keeper.
	 */
	private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();
	
	private InputSchemaEditor editor;
	
	public TabularView(IContext context){
		super(new BorderLayout());
		
		editor = new InputSchemaEditor(context, PROPERTY_WIDTH_KEEPER, this);
		add(editor);
	}
	
	public void update(ProcessCell cell){
		SchemaPropertyNode node = new SchemaPropertyNode("workflow", this);
		
		node.addChild(PropertyEncoder.encode(cell.getInputSchema(), cell.getInputs(), this));
		node.addChild(PropertyEncoder.encode(cell.getVariableSchema(), cell.getVariables(), this));
		
		// Steps are read from the process cell's first child, so the cell must have at least one
		// child.
		appendChildren(node, cell.getChildAt(0));
		
		editor.load(node);
	}
	
	private void appendChildren(SchemaPropertyRow row, mxICell cell){
		for(int i=0; i < cell.getChildCount(); i++){
			// Children that are not StepCells are skipped, and nothing below them is visited.
			if(cell.getChildAt(i) instanceof StepCell){
				StepCell child = (StepCell) cell.getChildAt(i);
				SchemaPropertyRow childRow = PropertyEncoder.encode(child.getInputSchema(), child.getInputs(), this);
				// A step shown as "Email" with unique name "Email_2" appears as "Email (Email_2)".
				childRow.setName(child.getDisplayName() + " (" + child.getUniqueName() + ")");
				childRow.setEditable(false);
				row.addChild(childRow);
				
				appendChildren(childRow, child);
			}
		}
	}
}
