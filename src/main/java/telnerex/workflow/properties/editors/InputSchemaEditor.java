/*
 * Edits a step's input properties as a table of schema rows and fills row values with xpath
 * expressions that point at data produced earlier in the workflow. Automatic filling walks back
 * from the registered component's source steps and matches each row's name against their output
 * fields. If no output field matches, it tries process variables and then process inputs. A
 * right-click menu offers the same binding by hand, plus list, null and edit actions.
 * registerInputComponent must run before auto-fill, linking or the popup menu, since all of them
 * read the stored component.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputComponent;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class InputSchemaEditor extends CVPropertiesEditor {
	private InputComponent component;
	
	/**
	 * Formatting the outer template first gives "xpath:{/%s/%s/%s}", so a later format with
	 * "workflow", "variables", "count" produces "xpath:{/workflow/variables/count}".
	 */
	private final String expressionFormat = String.format("xpath:{%s}", "/%s/%s/%s");
	
	public InputSchemaEditor (IContext owner){
		this(owner, new DefaultTableColumnWidthKeeper(), null);
	}	
	
	public InputSchemaEditor (IContext owner, DefaultTableColumnWidthKeeper keeper, Component helpActionComponent){
		super(owner,keeper, helpActionComponent);
		
		propPane.btnAdd.setVisible(false);
	}
	
	public void setEditable(boolean editable){
		propPane.btnAutoInputs.setEnabled(editable);
		
		super.setEditable(editable);
	}	
	
	protected void configureListeners(){
		super.configureListeners();
		
		propTable.addMouseListener(new MouseAdapter(){
			// Runs on both press and release because Swing platforms differ in which event reports
			// isPopupTrigger; the menu is built only for a selected, editable row.
			public void doPopup(MouseEvent e){
				if (e.isPopupTrigger() && propTable.getSelectedProperty() != null && propTable.getSelectedProperty().isEditable()){
					SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
					
					InputPopupMenu menu = new InputPopupMenu();
					menu.show((JTable) e.getSource(), e.getX(), e.getY());
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e){
				doPopup(e);
			}
			
			@Override
			public void mousePressed(MouseEvent e){
				doPopup(e);
			}
			
		});
	}	
	
	protected void linkProperty(ExpressionValue value){
		super.linkProperty(value);
		
		//Give the link processor option
		if (component.getPropertyHandler() != null){
			// The handler is told which row received the value by reading the current selection,
			// so the link is assumed to target the selected property.
			SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty(); 
			
			component.getPropertyHandler().onPropertyLinked(row, value);
		}
	}
	
	public void resetAll(){
		try {
			// Rebuilds the whole row tree from the root's schema and schema tree and reloads it;
			// if encoding or loading throws, the trace is printed and the table keeps its earlier
			// content.
			SchemaPropertyRow node = PropertyEncoder.encode(rootProperty.getSchema(), rootProperty.getSchemaTree(), this);
			
			load(node);
			updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public void registerInputComponent(final InputComponent ref){
		component = ref;
		propPane.btnAutoInputs.setVisible(true);
		
		//Remove the action listeners and re-add the match function
		for (ActionListener l : propPane.btnAutoInputs.getActionListeners())
			propPane.btnAutoInputs.removeActionListener(l);
		
		// Old listeners are removed first so registering again replaces the handler instead of
		// stacking one, and each click runs a single auto-fill over the selected rows.
		propPane.btnAutoInputs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setSelectedInputs();				
			}
		});
	}
	
	
	protected void updateButtonDisplay(){
		//Enable buttons if there is a selected property
		if (propTable.getSelectedProperty() == null){
			propPane.btnRemove.setEnabled(false);
			propPane.btnAddList.setVisible(false);
			propPane.btnConnector.setEnabled(false);
			propPane.btnCreateRecursiveChild.setVisible(false);
		}else{
			SchemaPropertyRow row = (SchemaPropertyRow) propTable.getSelectedProperty();
			
			// Enabled only when countOf reports more than one occurrence, so the last occurrence
			// of a property cannot be removed.
			propPane.btnRemove.setEnabled(propTable.countOf(propTable.getSelectedProperty()) > 1);
			propPane.btnConnector.setEnabled(row.isEditable());
			
			propPane.btnCreateRecursiveChild.setVisible(row.getRecursedChildren().size() > 0);			
		}
		
		updateUI();
	}	
	
	private void setSelectedInputs(){
		// With a null container, selected rows that nothing matches keep their current value.
		setAutoInputs(null, getSelectedRows());
	}
	
	public void setAutoInputs(SchemaPropertyRow container){
		setAutoInputs(container, rootProperty.getChildren());
	}			
	
	private void setAutoInputs(SchemaPropertyRow container, List<SchemaPropertyRow> rows){
		if (rows != null){
			for (SchemaPropertyRow row : rows){
				// The visited set and stack are rebuilt for each row, so every row gets its own
				// full search starting from the component's direct sources.
				Set<StepCell> referenced = new HashSet<StepCell>();
				Stack<StepCell> outputCells = new Stack<StepCell>();
				
				//start from the source step cells
				if (component.getSourceComponents() != null)
					for (StepCell cell : component.getSourceComponents())
						outputCells.add(cell);

				//Search outputs of the source steps, then the process
				if (!searchOutputs(row, outputCells, referenced)){
					searchProcess(row, container);					
				}
			}			
		}
		
		updateUI();
	}
	
	/**
	 * Depth-first walk over the step graph: pop a cell, skip it if visited, test its output
	 * fields, then push its unvisited sources. The visited set stops cycles from looping, and the
	 * first match returns true without visiting the rest of the stack.
	 */
	private boolean searchOutputs(SchemaPropertyRow row, Stack<StepCell> outputCells, Set<StepCell> referenced){
		while (outputCells.size() > 0){
			StepCell cell = outputCells.pop();
			
			if (referenced.contains(cell))
				continue;
			else
				referenced.add(cell);
			
			//Search output of this object
			if (cell.getOutputSchema() != null){
				SchemaTreeNode output = new SchemaTreeNode("workflow");
				SchemaTreeNode activity = SchemaTreeNode.build(cell.getUniqueName(), cell.getDisplayName(), cell.getOutputSchema());
				
				output.add(activity);
				
				// Only the activity's direct children are compared, case-insensitively, so a row
				// "OrderId" matches an output field "orderid" but never a nested field.
				for (int i = 0; i < activity.getChildCount(); i++){
					SchemaTreeNode node = (SchemaTreeNode) activity.getChildAt(i);
					
					if (node.getName().equalsIgnoreCase(row.getName())){	
						row.setValue(node.getExpression());
						return true;
					}
				}
			}
			
			//Add parents of the current node...
			if (cell.getSourceComponents() != null)
				for (StepCell parent : cell.getSourceComponents()){
					if (!referenced.contains(parent))
						outputCells.add(parent);
				}
		}
		
		return false;
	}	
	
	/**
	 * Variables are tried before inputs, so a name present in both binds to the variable; the
	 * container fallback runs only when neither matches.
	 */
	private void searchProcess(SchemaPropertyRow row, SchemaPropertyRow container){
		//Search for workflow variables that match the name
		for (XMLSchema variable : component.getProcessCell().getVariableSchema().getChildren())
			if (variable.getName().equalsIgnoreCase(row.getName())){
				row.setValue(String.format(expressionFormat, "workflow", "variables", variable.getName()));				
				return;	//found
			}		
		
		
		//Search for workflow inputs that match the name
		for (XMLSchema input : component.getProcessCell().getInputSchema().getChildren())
			if (input.getName().equalsIgnoreCase(row.getName())){
				row.setValue(String.format(expressionFormat,  "workflow", "inputs", input.getName()));				
				return;	//found
			}

		if (container != null){
			// A copy of the row's schema is imported into the container before binding, e.g.
			// container "extra" and row "id" give "xpath:{/workflow/extra/id}".
			container.importSchema(new XMLSchema(row.getSchema()));
			
			row.setValue(String.format(expressionFormat, "workflow", container.getName(), row.getName()));
		}
	}
	
	/**
	 * Built fresh on each popup trigger from the row selected at that moment.
	 */
	private class InputPopupMenu extends JPopupMenu {
		
		public InputPopupMenu(){			
			JMenu create = (JMenu) add(new JMenu(WorkflowStringBank.Create.getI18n()));
			
			//Add statements to allow user to create objects referencing input and variable schemas
			add(create);
			create.add(new AbstractAction(WorkflowStringBank.WorkflowInputs.getI18n()){
				public void actionPerformed(ActionEvent e){
					SchemaPropertyRow input = PropertyEncoder.encode(component.getProcessCell().getInputSchema(), component.getProcessCell().getInputs(), null);					
					
					populate(input);
				}
			});	
			
			create.add(new AbstractAction(WorkflowStringBank.WorkflowVariables.getI18n()){
				public void actionPerformed(ActionEvent e){
					SchemaPropertyRow variable = PropertyEncoder.encode(component.getProcessCell().getVariableSchema(), component.getProcessCell().getVariables(), null);					
					
					populate(variable);
				}
			});	

			// Not null, because doPopup builds the menu only when a property is selected.
			final SchemaPropertyRow instance = (SchemaPropertyRow) propTable.getSelectedProperty();
			
			//Add operations to lists
			if (instance.isList()){
				// Remove in this submenu is enabled only while more than one entry of the list
				// exists.
				JMenu sub = (JMenu) add(new JMenu(WorkflowStringBank.List.getI18n()));
				
				add(sub);
				sub.add(new AbstractAction(WorkflowStringBank.New.getI18n()){
					public void actionPerformed(ActionEvent e){
						// A pending cell edit is committed before the list structure changes.
						stopCellEditing();
						createListEntry();
					}
				});
				
				sub.add(new AbstractAction(WorkflowStringBank.Remove.getI18n()){
					public void actionPerformed(ActionEvent e){
						stopCellEditing();						
						removeListEntry();
					}
				}).setEnabled(propTable.countOf(instance) > 1);
				
				
			}
			
			//Add support to set an object to NULL value
			add(new AbstractAction(WorkflowStringBank.SetNULL.getI18n()){
				public void actionPerformed(ActionEvent e){
					// The selection is captured before stopping the edit, then every selected row
					// is flagged null.
					List<SchemaPropertyRow> selected = getSelectedRows();
					stopCellEditing();
					
					for (SchemaPropertyRow row : selected)
						row.setNull(true);					
				}
			});			
			
			add(new AbstractAction(WorkflowStringBank.Edit.getI18n()){
				public void actionPerformed(ActionEvent e){
					stopCellEditing();
					editSelectedProperty();
				}
			});				
		}		
		
		/**
		 * Imports a copy of a selected row's schema into source only when source has no child of
		 * that name, so no duplicate is added. It then binds the row to /workflow/<source
		 * name>/<row name>.
		 */
		private void populate(SchemaPropertyRow source){
			List<SchemaPropertyRow> selected = getSelectedRows();
			
			for (SchemaPropertyRow row : selected){
				//copy the row's schema into the source object if it is missing there
				if (!source.hasChild(row.getName()))
					source.importSchema(new XMLSchema(row.getSchema()));
				
				row.setValue(String.format(expressionFormat, "workflow", source.getName(), row.getName()));				
			}			
		}
	}	
	
}
