package telnerex.workflow.cell;

import com.mxgraph.model.mxICell;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.workflow.WorkflowSystem;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputEditorPane;
import telnerex.workflow.properties.panes.ProcessConfigDesignerPane;
import telnerex.workflow.properties.panes.ProcessConfigPane;
import telnerex.workflow.properties.panes.ProcessInputDesignerPane;
import telnerex.workflow.properties.panes.ProcessInputsPane;
import telnerex.workflow.properties.panes.ProcessVariablePane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SchemaPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;

import org.jdom2.Element;

/**
 * The workflow itself and the root of the graph model. It holds what belongs to the whole
 * workflow: its name, unique guid and description, the schemas and values of its inputs,
 * variables, configuration and outputs, the form properties of its inputs, the OnStart and
 * OnComplete scripts, the business logic and API mode flags and the generator of the steps'
 * unique names. Its child 0 is the RootCell that holds the steps.
 */
public class ProcessCell extends WorkflowCell implements InputDesignerComponent, OutputComponent, SystemComponent
{
	private static final XMLSchema systemSchema = SchemaEncoder.encode(new WorkflowSystem().getElement());

	private String name = "";
	private String uniqueGuid = UUID.randomUUID().toString();
	private String description = "";

	// The input values are the default values of the inputs form.
	private XMLSchema inputSchema = newSchema("inputs");
	private Element inputs = new Element("inputs");
	private XMLSchema variableSchema = newSchema("variables");
	private Element variables = new Element("variables");
	private XMLSchema configurationSchema = newSchema("configuration");
	private Element configuration = new Element("configuration");
	private XMLSchema outputSchema = newSchema("outputs");
	private Element outputs = new Element("outputs");

	private FormProperties formProperties = null;
	private boolean businessLogic = false;
	private boolean apiMode = false;
	private NameGenerator nameGenerator = new NameGenerator();

	public ProcessCell()
	{
		super();
	}

	private static XMLSchema newSchema(String name)
	{
		XMLSchema schema = new XMLSchema();
		schema.setName(name);
		return schema;
	}

	/**
	 * The step of the workflow, at any depth, with this unique name; null if there is none.
	 */
	public StepCell findCell(String uniqueName)
	{
		return Util.findChild(getChildAt(0), uniqueName);
	}

	/**
	 * The super-processes an ExecuteProcessBlock step in the container can run: those of the
	 * container itself and of every block around it.
	 */
	public List<SuperProcessCell> getAvailableProcessBlocks(mxICell container)
	{
		List<SuperProcessCell> blocks = new ArrayList<SuperProcessCell>();
		for (mxICell parent = container; parent != null && parent != this; parent = parent.getParent())
		{
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				if (parent.getChildAt(i) instanceof SuperProcessCell)
				{
					blocks.add((SuperProcessCell) parent.getChildAt(i));
				}
			}
		}
		return blocks;
	}

	public NameGenerator getNameGenerator()
	{
		return nameGenerator;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUniqueGuid()
	{
		return uniqueGuid;
	}

	public void setUniqueGuid(String uniqueGuid)
	{
		this.uniqueGuid = uniqueGuid;
	}

	public String getDisplayName()
	{
		return getName();
	}

	public void setDisplayName(String name)
	{
		setName(name);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean isBusinessLogic()
	{
		return businessLogic;
	}

	public void setBusinessLogic(boolean businessLogic)
	{
		this.businessLogic = businessLogic;
	}

	public boolean isApiMode()
	{
		return apiMode;
	}

	public void setApiMode(boolean apiMode)
	{
		this.apiMode = apiMode;
	}

	public XMLSchema getInputSchema()
	{
		return inputSchema;
	}

	public void setInputSchema(XMLSchema inputSchema)
	{
		this.inputSchema = inputSchema;
	}

	/**
	 * The live input values, which the panes edit in place.
	 */
	public Element getInputs()
	{
		return inputs;
	}

	/**
	 * The default values of the inputs are the input values themselves.
	 */
	public Element getDefaultValues()
	{
		return inputs;
	}

	public XMLSchema getVariableSchema()
	{
		return variableSchema;
	}

	public void setVariableSchema(XMLSchema variableSchema)
	{
		this.variableSchema = variableSchema;
	}

	public Element getVariables()
	{
		return variables;
	}

	public XMLSchema getConfigurationSchema()
	{
		return configurationSchema;
	}

	public void setConfigurationSchema(XMLSchema configurationSchema)
	{
		this.configurationSchema = configurationSchema;
	}

	public Element getConfiguration()
	{
		return configuration;
	}

	public XMLSchema getOutputSchema()
	{
		return outputSchema;
	}

	public void setOutputSchema(XMLSchema outputSchema)
	{
		this.outputSchema = outputSchema;
	}

	public Element getOutputs()
	{
		return outputs;
	}

	/**
	 * The outputs of the top-level steps (process blocks left out), each named by the step's
	 * unique name: what the workflow outputs can be taken from.
	 */
	public XMLSchema getProcessSchema()
	{
		XMLSchema schema = new XMLSchema();
		mxICell root = getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++)
		{
			mxICell child = root.getChildAt(i);
			if (child instanceof StepCell && !(child instanceof ProcessBlockCell))
			{
				XMLSchema outputs = ((StepCell) child).getOutputSchema();
				if (outputs != null)
				{
					schema.getChildren().add(SchemaUtils.copySchema(outputs, ((StepCell) child).getUniqueName()));
				}
			}
		}
		return schema;
	}

	/**
	 * The workflow's system values (job id, engine, user...).
	 */
	public XMLSchema getSystemSchema()
	{
		return systemSchema;
	}

	public FormProperties getFormProperties()
	{
		return formProperties;
	}

	public void setFormProperties(FormProperties formProperties)
	{
		this.formProperties = formProperties;
	}

	/**
	 * Whether another version of the workflow differs: in its scripts and general properties
	 * (WorkflowCell), or in the schemas and values of its inputs, variables, configuration and
	 * outputs. The other version becomes the diff component.
	 */
	public boolean diff(ProcessCell other, CVGraphEditor editor)
	{
		boolean changed = super.diff(other, editor);
		return changed
				|| !Util.isSchemaMatch(inputSchema, other.getInputSchema())
				|| !Util.isElementsMatch(inputs, other.getInputs())
				|| !Util.isSchemaMatch(variableSchema, other.getVariableSchema())
				|| !Util.isElementsMatch(variables, other.getVariables())
				|| !Util.isSchemaMatch(configurationSchema, other.getConfigurationSchema())
				|| !Util.isElementsMatch(configuration, other.getConfiguration())
				|| !Util.isSchemaMatch(outputSchema, other.getOutputSchema())
				|| !Util.isElementsMatch(outputs, other.getOutputs());
	}

	public List<CVAbstractProperty> getGeneralProperties(CVGraphEditor editor, Component parent)
	{
		List<CVAbstractProperty> properties = new ArrayList<CVAbstractProperty>();

		CVAbstractProperty workflowName = new CVAbstractProperty(WorkflowStringBank.WorkflowName.getI18n(), false, editor.getContext(), parent) {
					public String getLocalValue() { return ProcessCell.this.getName(); }
					public void setLocalValue(String s) {}
		};
		workflowName.setEditable(false);

		CVAbstractProperty workflowDescription = new CVAbstractProperty(WorkflowStringBank.Description.getI18n(), true, editor.getContext(), parent) {
					public String getLocalValue() { return ProcessCell.this.getDescription(); }
					public void setLocalValue(String s) { ProcessCell.this.setDescription(s); }
		};

		properties.add(workflowName);
		properties.add(workflowDescription);
		return properties;
	}

	/**
	 * General, Inputs, Variables, Configuration, Outputs, System and the two scripts. The
	 * properties dialog (no listener) designs the inputs and the configuration, the docked
	 * properties and the debugger edit their values.
	 */
	public PropertyPane[] getProperyPanes(CVGraphEditor editor, PropertyChangeListener listener, Component parent)
	{
		boolean design = listener == null && !editor.isDebugging();
		List<PropertyPane> panes = new ArrayList<PropertyPane>();
		panes.add(new GeneralPane(this, editor, listener, parent));
		SchemaPane inputsPane;
		if (design)
		{
			inputsPane = new ProcessInputDesignerPane(this, editor, listener, parent);
		}
		else
		{
			inputsPane = new ProcessInputsPane(this, editor, listener, parent);
		}
		panes.add(inputsPane);
		panes.add(new ProcessVariablePane(this, inputsPane, editor, listener, parent));
		if (design)
		{
			panes.add(new ProcessConfigDesignerPane(this, editor, listener, parent));
		}
		else
		{
			panes.add(new ProcessConfigPane(this, editor, listener, parent));
		}
		panes.add(new OutputEditorPane(this, editor, listener, parent));
		panes.add(new SystemPane(this, editor, listener, parent));
		panes.add(new OnStartScriptPane(this, editor, listener, parent));
		panes.add(new OnCompleteScriptPane(this, editor, listener, parent));
		return panes.toArray(new PropertyPane[0]);
	}

	public ImageIcon getImageIcon()
	{
		return ImageManager.getInstance().getIcon("workflow_process.png");
	}

	public BufferedImage getImage()
	{
		return Util.toBufferedImage(getImageIcon().getImage());
	}
}
