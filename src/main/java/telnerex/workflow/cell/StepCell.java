/*
 * Models one workflow step as a JGraphX vertex that wraps an Activity and holds the settings the
 * designer edits for that step: its inputs XML, three process-update elements, retry and timeout
 * values, flags and form properties. The Activity supplies the fixed parts, such as name,
 * namespace, icon and input and output schemas, while the cell keeps per-instance state edited
 * through the property objects and panes built here. Output schemas get the shared system outputs
 * added, and transitions are read from the cell's edges. Unique names are allocated and registered
 * through getProcessCell()'s name generator, so naming methods need a reachable process cell.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;

import telnerex.components.StringBank;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.workflow.ActivitySystem;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.util.Base64;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivityFlags;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.CustomActivityDefinition;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.msgs.Workflow.ProcessUpdate;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.comp.CVAbstractUniqueNameProperty;
import telnerex.workflow.properties.comp.HelpLink;
import telnerex.workflow.properties.comp.HelpProperty;
import telnerex.workflow.properties.comp.PropertyHandler;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InputsPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.xml.namespace.QName;

import org.jdom2.Element;

public abstract class StepCell extends WorkflowCell implements InputComponent, SystemComponent, Comparable<StepCell>
{
	/**
	 * System output schema, encoded once from an ActivitySystem element when the class loads and
	 * shared by every instance; getActivityOutputs adds it to each step's outputs and
	 * getSystemSchema returns it directly.
	 */
	private static final XMLSchema systemOutputs;
	static {
		new ActivitySystem();
		systemOutputs = SchemaEncoder.encode(new ActivitySystem().getElement());
	}
	
	/**
	 * The activity's class name fills the image slot, so a class name a.B yields
	 * "label;image=a.B".
	 */
	public static final String DEFAULT_CELL_STYLE = "label;image=%s";
	public static final int DEFAULT_CELL_HEIGHT = 34;
	public static final int DEFAULT_CELL_WIDTH = 100;
	private static final String FRIENDLY_NAME_FORMAT = "%s (%s)";
	
	/**
	 * Root element of the step's input values; setInputs strips any formProperties child before
	 * storing it here.
	 */
	protected Element inputs = new Element("inputs");
	/**
	 * These three elements hold process-update data; setProcessUpdate replaces them from text and
	 * buildProcessUpdate serializes them back.
	 */
	private Element updateInputs = new Element("inputs");
	private Element updateVariables = new Element("variables");
	private Element updateOutputs = new Element("outputs");
	/**
	 * Sort key used by compareTo; starts at 0.
	 */
	private Integer level = 0;
	protected Activity activity;
	private Long createTime = null;
	private String uniqueName;
	private String description = "";
	private String serviceLocation = "";
	private String repeatUntil = "";
	/**
	 * Null means unset; the property editors turn empty text into null.
	 */
	private Integer restartInterval = null;
	private Integer timeout = null;
	private Integer maxRestarts = null;
	private boolean continueOnFailure = false;
	private boolean interactive = false;
	private boolean waitSetting = false;
	private boolean skipAttempt = false;
	private boolean commented = false;
	private String originalStyle = "";
	private boolean breakpoint = false;
	private boolean jobMode = false;
	/**
	 * Filled from the formProperties child that setInputs extracts, or set directly.
	 */
	protected FormProperties formProperties = null;
	private CustomActivityDefinition customDefinition;

	public StepCell(Activity activity) {
		this(activity, String.format(DEFAULT_CELL_STYLE, activity.getClassName()));
	}
	
	public StepCell(Activity activity, String style) {
		this(activity, new mxGeometry(0, 0, DEFAULT_CELL_WIDTH, DEFAULT_CELL_HEIGHT), style);
	}
	
	/**
	 * The label starts as the activity name and is replaced by the display name only when that is
	 * non-blank after trimming, so a display name of "  " keeps the activity name. The description
	 * is copied once, so later edits change this cell only.
	 */
	public StepCell(Activity activity, mxGeometry geometry, String style) {
		super(activity.getActivity().getActivityName(), geometry, style);
		this.activity = activity;
		this.setVertex(true);
		if (this.activity.getDisplayName().trim().length() > 0) {
			this.setValue(this.activity.getDisplayName());
		}

		description = activity.getDescription();
	}

    /**
     * Returns true at the first difference: superclass diff, then inputs, process-update inputs
     * and variables, then definition-schema inputs and outputs when this cell has a definition
     * schema. The base getDefinitionSchema returns null, so the schema checks run only in
     * subclasses that override it.
     */
    public boolean diff(StepCell obj, CVGraphEditor editor){
    	if (super.diff(obj,editor)){
    		return true;
    	}
    	if (!Util.isElementsMatch(this.getInputs(), obj.getInputs())){
    		return true;
    	}
    	if (!Util.isElementsMatch(this.getProcessUpdateInputs(), obj.getProcessUpdateInputs())){
    		return true;
    	}
    	if (!Util.isElementsMatch(this.getProcessUpdateVariables(), obj.getProcessUpdateVariables())){
    		return true;
    	}
    	if (this.getDefinitionSchema() != null){
	    	if (!Util.isSchemaMatch(this.getDefinitionSchema().getInputs(), obj.getDefinitionSchema().getInputs())){
	    		return true;
	    	}
	    	if (!Util.isSchemaMatch(this.getDefinitionSchema().getOutputs(), obj.getDefinitionSchema().getOutputs())){
	    		return true;
	    	}
    	}
    	return false;
    }
	
	public boolean allowInboundTransitions() {
		return activity.getInbound(false);
	}

	public boolean allowOutboundTransitions() {
		return activity.getOutbound();
	}

	public boolean allowAutoAssign(){
		return true;
	}

    /**
     * Clones the element.
     */
    public Object clone() throws CloneNotSupportedException {
    	// JDOM Element.clone is deep, so the clone's inputs and update elements can change without
    	// touching this cell, while the Activity and custom definition stay shared references.
    	StepCell clone = (StepCell) super.clone();

		clone.activity = activity;
		clone.inputs = inputs.clone();
		clone.updateInputs = updateInputs.clone();
		clone.updateVariables = updateVariables.clone();
		clone.updateOutputs = updateOutputs.clone();
		clone.customDefinition = customDefinition;

		if (formProperties != null) {
			clone.formProperties = new FormProperties(formProperties);
		}

		return clone;
    }

    /**
     * Clears the inputs from the element.
     */
    public void resetInputs()
    {
        // Only the inputs element is replaced; formProperties and the process-update elements keep
        // their values.
        inputs = new Element("inputs");
    }


	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * A step is its own activity cell and source activity, so lookups that walk toward a step stop
	 * here.
	 */
	@Override
	public StepCell getActivityCell() {
		return this;
	}

	@Override
	public StepCell getSourceActivity() {
		return this;
	}

	/**
	 * Empty hooks that subclasses with child cells can override.
	 */
	public void addChildren() { }

   	public void checkChildren() { }

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
    	// String.valueOf turns a null value into the text "null" rather than throwing.
    	return String.valueOf(this.getValue());
    }

	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}	
	
	public boolean isWaitSetting() {
		return waitSetting;
	}

	public void setWaitSetting(boolean waitSetting) {
		this.waitSetting = waitSetting;
	}

	public boolean isSkipAttempt() {
		return skipAttempt;
	}

	public void setSkipAttempt(boolean skipAttempt) {
		this.skipAttempt = skipAttempt;
	}	

	public boolean isJobMode() {
		return jobMode;
	}

	public void setJobMode(boolean jobMode) {
		this.jobMode = jobMode;
	}	

	public String getEditorClass() {
		return activity.getInputEditor();
	}

	public String getFriendlyName() {
		// With value "Send" and unique name "Send1" this gives "Send (Send1)".
		return String.format(FRIENDLY_NAME_FORMAT, getValue(), getUniqueName());
	}

	/**
	 * Builds the General tab's editors in display order; each anonymous property binds
	 * getLocalValue and setLocalValue to this cell's getters and setters, so edits write straight
	 * into the cell. Name and namespace are read-only and ignore writes.
	 */
	public List<CVAbstractProperty> getGeneralProperties(final CVGraphEditor editor, final Component topComponent) {
		List<CVAbstractProperty> properties = new ArrayList<CVAbstractProperty>();

		CVAbstractProperty name = new CVAbstractProperty(WorkflowStringBank.Name.getI18n(), false, editor.getContext(), topComponent) {
					public String getLocalValue() { return StepCell.this.getName(); }
					public void setLocalValue(String s) {}
		};
		name.setEditable(false);

		CVAbstractProperty nameSpace = new CVAbstractProperty(WorkflowStringBank.Namespace.getI18n(), false, editor.getContext(), topComponent) {
					public String getLocalValue() { return StepCell.this.getNamespace(); }
					public void setLocalValue(String s) {}
		};
		nameSpace.setEditable(false);

		CVAbstractProperty displayName = new CVAbstractProperty(WorkflowStringBank.DisplayName.getI18n(), true, editor.getContext(), topComponent) {
					public String getLocalValue() { return StepCell.this.getDisplayName(); }
					public void setLocalValue(String s) { StepCell.this.setDisplayName(s); }
		};
		displayName.setSchemaNode(SchemaSelector.buildInputTree(this));

		CVAbstractUniqueNameProperty uniqueName = new CVAbstractUniqueNameProperty(WorkflowStringBank.UniqueName.getI18n(), editor, topComponent) {
					public String getLocalValue() { return StepCell.this.getUniqueName(); }
					public void setLocalValue(String s) { StepCell.this.setUniqueName(s); }
		};

		CVAbstractProperty description = new CVAbstractProperty(WorkflowStringBank.Description.getI18n(), true, editor.getContext(), topComponent) {
					public String getLocalValue() { return StepCell.this.getDescription(); }
					public void setLocalValue(String s) { StepCell.this.setDescription(s); }
		};
		
		// Boolean.valueOf yields true only for "true" ignoring case; any other text sets the flag
		// false.
		CVAbstractProperty tags = new CVAbstractProperty(WorkflowStringBank.ContinueOnFailure.getI18n(), new String[]{"true", "false"}, editor.getContext(), topComponent) {
					public String getLocalValue() { return String.valueOf(StepCell.this.isContinueOnFailure());}
					public void setLocalValue(String s) { StepCell.this.setContinueOnFailure(Boolean.valueOf(s)); }
		};
		
		CVAbstractProperty maxRestarts = new CVAbstractProperty(WorkflowStringBank.MaximumRestarts.getI18n(), true, editor.getContext(), topComponent) {
					public String getLocalValue() { return (StepCell.this.getMaxRestarts() == null) ? null : StepCell.this.getMaxRestarts().toString(); }
					// Null or empty text clears the setting to null; other text is parsed as an
					// integer and non-numeric text throws NumberFormatException.
					public void setLocalValue(String s) {if (s == null || s.length() == 0) { StepCell.this.setMaxRestarts(null); } else { StepCell.this.setMaxRestarts(Integer.valueOf(s)); } }
		};
		
		CVAbstractProperty restartInterval = new CVAbstractProperty(WorkflowStringBank.RestartInterval.getI18n(), true, editor.getContext(), topComponent) {
					public String getLocalValue() { return (StepCell.this.getRestartInterval() == null) ? null : StepCell.this.getRestartInterval().toString(); }
					public void setLocalValue(String s) { if (s == null || s.length() == 0) { StepCell.this.setRestartInterval(null);} else { StepCell.this.setRestartInterval(Integer.parseInt(s));} }
		};
		
		CVAbstractProperty timeout = new CVAbstractProperty(WorkflowStringBank.Timeout.getI18n(), true, editor.getContext(), topComponent) {
					public String getLocalValue() { return (StepCell.this.getTimeout() == null) ? null : StepCell.this.getTimeout().toString(); }
					public void setLocalValue(String s) { if (s == null || s.length() == 0) { StepCell.this.setTimeout(null); } else {StepCell.this.setTimeout(Integer.parseInt(s));} }
		};

		properties.add(name);
		properties.add(nameSpace);
		properties.add(displayName);
		properties.add(uniqueName);
		properties.add(description);
		properties.add(tags);
		properties.add(maxRestarts);		
		properties.add(restartInterval);
		properties.add(timeout);
		
		// The skip-attempt option is offered only when the process cell is not in API mode.
		if (!this.getProcessCell().isApiMode())	{
			properties.add(new CVAbstractProperty(WorkflowStringBank.SkipAttemptCreation.getI18n(), new String[]{"true", "false"}, editor.getContext(), topComponent) {
						public String getLocalValue() { return String.valueOf(StepCell.this.isSkipAttempt());}
						public void setLocalValue(String s) { StepCell.this.setSkipAttempt(Boolean.valueOf(s)); }
			});
		}
		
		// Only steps whose activity class name is exactly this string get the execution-mode
		// choice.
		if (this.activity.getClassName().equals("telnerex.cte.workflow.activities.ExecuteWorkflow"))
		{
			properties.add(new CVAbstractProperty(WorkflowStringBank.ExecuteAs.getI18n(), new String[]{WorkflowStringBank.Embedded.getI18n(), WorkflowStringBank.SeparateJob.getI18n()}, editor.getContext(), topComponent) {
						public String getLocalValue() { return StepCell.this.jobMode ? WorkflowStringBank.SeparateJob.getI18n() : WorkflowStringBank.Embedded.getI18n(); }
						// Any label other than the localized SeparateJob text, including Embedded,
						// sets jobMode false.
						public void setLocalValue(String selectedValue) { StepCell.this.jobMode = selectedValue.equals(WorkflowStringBank.SeparateJob.getI18n()); }
			});
		}
		
		// The help entry is always last in the list.
		properties.add(new HelpProperty(StringBank.Documentation.getI18n(), this.getHelpLink(), topComponent));		

		return properties;
	}

	/**
	 * Decodes the activity's Base64 icon; an empty icon string or any failure while decoding falls
	 * back to the bundled default activity image.
	 */
	public ImageIcon getImageIcon() {
		try {
			if (activity.getIcon().length() > 0) {
				return new ImageIcon(Base64.decode(activity.getIcon().getBytes()));
			}
			return ImageManager.getInstance().getIcon("jgraphx/activity.png");
		} catch (Exception e) {
			return ImageManager.getInstance().getIcon("jgraphx/activity.png");
		}
	}
	
	/**
	 * Fixed documentation link; subclasses can override to point at their own help.
	 */
	public HelpLink getHelpLink()
	{
		return new HelpLink(HelpLink.HELP_TYPE.HELPURL,
				"http://documentation.example/v11/article?p=49663.htm");
	}
	
	public Element getInputs() {
		return inputs;
	}

	/**
	 * Any formProperties child is decoded into formProperties and then removed, so the stored
	 * inputs never carry it. Empty text or a decode failure, which only prints a stack trace,
	 * leaves the previous formProperties in place. Passing null stores null as the inputs.
	 */
	public void setInputs(final Element i) {
		if (i != null) {
			Element fNode = i.getChild("formProperties");
			if (fNode != null && !fNode.getText().isEmpty()) {
				try {
					formProperties = XMLDecoder.decode(fNode.getText(), new FormProperties());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			i.removeChildren("formProperties");
		}

		this.inputs = i;
	}
	
	public XMLSchema getInputSchema() {
		return activity.getActivitySchema().getInputs();
	}

   	/**
   	 * Default occurrence bounds allow zero to Integer.MAX_VALUE.
   	 */
   	public int getMaxOccurences() {
   		return Integer.MAX_VALUE;
   	}

   	public int getMinOccurences() {
   		return 0;
   	}

	public String getName() {
		return activity.getActivity().getActivityName();
	}

	public String getNamespace() {
		return activity.getActivity().getSchemaNamespace();
	}
	
	public XMLSchema getOutputSchema() {
		return activity.getActivitySchema().getOutputs();
	}

	/**
	 * Returns null when the activity has no output schema; otherwise adds the system outputs to a
	 * new XMLSchema built from it. Being final, subclasses change what it returns by overriding
	 * getOutputSchema.
	 */
	public final XMLSchema getActivityOutputs()
	{
		XMLSchema schema = this.getOutputSchema();
		if (schema == null)
			return null;
		
		schema = new XMLSchema(schema);
		SchemaUtils.addChild(schema, systemOutputs);
		
		return schema;
	}
	
	/**
	 * The base step has no definition schema: the setter ignores its argument and the getter
	 * returns null.
	 */
	public void setDefinitionSchema(ActivitySchema definitionSchema) { }
	public ActivitySchema getDefinitionSchema() { return null; }

	/**
	 * Returns six panes in a fixed order: general, inputs, outputs, system, on-start script,
	 * on-complete script.
	 */
	public PropertyPane[] getProperyPanes(CVGraphEditor editor, PropertyChangeListener listener, Component parent) {
		PropertyPane generalPane = new GeneralPane(this, editor, listener, parent);
		PropertyPane inputsPane = new InputsPane(this, editor, listener, parent);
		PropertyPane outputsPane = new OutputsPane(this, editor, listener, parent);
		PropertyPane systemPane = new SystemPane(this, editor, listener, parent);
		PropertyPane scriptBefore = new OnStartScriptPane(this, editor, listener, parent);
		PropertyPane scriptAfter = new OnCompleteScriptPane(this, editor, listener, parent);
		return new PropertyPane[]{generalPane, inputsPane, outputsPane, systemPane, scriptBefore, scriptAfter};
	}

	/**
	 * Keeps the current unique name when it is non-empty and either no cell in the process has it
	 * or the found cell equals this one; otherwise asks the generator for a fresh name based on
	 * the activity name. A copy whose name already belongs to the original therefore gets a new
	 * name.
	 */
	public void setNextUniqueName() {
		if (this.uniqueName != null && this.uniqueName.length() > 0)
		{
			StepCell activity = this.getProcessCell().findCell(this.uniqueName);
			if (activity == null) {
				return;
			} else if (activity.equals(this)) {
				return;
			}
		}

		uniqueName = this.getProcessCell().getNameGenerator().nextUniqueName(this.getName());
	}

	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * Also registers the name with the process's generator under this step's activity name, so a
	 * process cell must be reachable.
	 */
	public void setUniqueName(String name) {
		this.uniqueName = name;
		this.getProcessCell().getNameGenerator().setUniqueSequence(this.getName(), name);
	}

	public void setDescription(String s) {
		this.description = s;
	}

	public void setDisplayName(String s) {
		this.setValue(s);
	}

	/**
	 * Same fallback as getImageIcon: an empty icon or a decode failure gives the default activity
	 * image as a BufferedImage.
	 */
	public BufferedImage getImage() {
		if (activity.getIcon().length() > 0) {
			try {
				return Util.toBufferedImage(Base64.decode(activity.getIcon().getBytes()));
			} catch (Exception e) {
				return Util.toBufferedImage(ImageManager.getInstance().getIcon("jgraphx/activity.png").getImage());
			}
		}

		return Util.toBufferedImage(ImageManager.getInstance().getIcon("jgraphx/activity.png").getImage());
	}

	/**
	 * One entry per incoming transition, so a source joined by two transitions appears twice.
	 */
	public StepCell[] getSourceComponents() {
		List<StepCell> activities = new ArrayList<StepCell>();

		List<TransitionCell> edges = this.getIncomingTransitions();
		for (TransitionCell inbound : edges) {
			activities.add(inbound.getSource());
		}
		
		return activities.toArray(new StepCell[0]);
	}

	public Long getCreatedTime() {
		return this.createTime;
	}

	public void setCreatedTime(long time) {
		this.createTime = time;
	}

	/**
	 * Sorting puts lower levels first; steps with equal levels compare as 0 whatever their other
	 * fields.
	 */
	public int compareTo(StepCell o) {
	    return this.level.compareTo(o.getLevel());
	}

	public Integer getLevel() {
	    return this.level;
	}

	public void setLevel(Integer level) {
	    this.level = level;
	}

	/**
	 * Includes both incoming and outgoing edges and casts each to TransitionCell, so every edge
	 * must be one.
	 */
	public List<TransitionCell> getTransitionCells() {
		List<TransitionCell> cells = new ArrayList<TransitionCell>();
		for (int i = 0; i < this.getEdgeCount(); i++) {
			cells.add((TransitionCell)this.getEdgeAt(i));
		}
		return cells;
	}

	/**
	 * Scans every edge, incoming ones too, and returns the first whose target has this unique
	 * name, or null. An incoming edge matches when the name is this cell's own unique name.
	 */
	public TransitionCell getTransitionCell(String uniqueName) {
		for (int i = 0; i < this.getEdgeCount(); i++) {
			TransitionCell transition = (TransitionCell)this.getEdgeAt(i);
			if (transition.getTarget().getUniqueName().equals(uniqueName)) {
				return transition;
			}
		}
		return null;
	}

	/**
	 * Keeps edges whose target equals this cell; edges without a target are skipped.
	 */
	public List<TransitionCell> getIncomingTransitions() {
		List<TransitionCell> cells = new ArrayList<TransitionCell>();

		for (int i = 0; i < this.getEdgeCount(); i++) {
			mxCell candidate = (mxCell)this.getEdgeAt(i);
			if (candidate.getTarget() != null && candidate.getTarget().equals(this)) {
				cells.add((TransitionCell)candidate);
			}
		}

		return cells;
	}

	/**
	 * Reads the edges field directly; null yields an empty list. Non-TransitionCell edges and
	 * edges without a source are skipped instead of cast.
	 */
	public List<TransitionCell> getOutgoingTransitions() {
		List<TransitionCell> cells = new ArrayList<TransitionCell>();

		if (edges == null) {
			return cells;
		}

		for (Object edge : edges) {
			if (edge instanceof TransitionCell && ((mxCell)edge).getSource() != null) {
				if (((mxCell)edge).getSource().equals(this)) {
					cells.add((TransitionCell)edge);
				}
			}
		}

		return cells;
	}

	public QName getQName()	{
		// Combines the activity's schema namespace and activity name.
		return new QName(this.getNamespace(), this.getName());
	}
	
	public String getServiceLocation() {
		return serviceLocation;
	}
	
	public void setServiceLocation(String serviceLocation) {
		this.serviceLocation = serviceLocation;
	}
	
	public String getRepeatUntil() {
		return repeatUntil;
	}
	
	public void setRepeatUntil(String repeatUntil) {
		this.repeatUntil = repeatUntil;
	}
	
	public Integer getRestartInterval() {
		return restartInterval;
	}
	
	public void setRestartInterval(Integer retryInterval) {
		this.restartInterval = retryInterval;
	}
	
	public Integer getTimeout() {
		return timeout;
	}
	
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	
	public Integer getMaxRestarts() {
		return maxRestarts;
	}
	
	public void setMaxRestarts(Integer maxRestarts) {
		this.maxRestarts = maxRestarts;
	}
	
	public boolean isContinueOnFailure() {
		return continueOnFailure;
	}
	
	public void setContinueOnFailure(boolean continueOnFailure) {
		this.continueOnFailure = continueOnFailure;
	}
	
	public Element getProcessUpdateInputs() {
		return updateInputs;
	}
	
	public Element getProcessUpdateVariables() {
		return updateVariables;
	}
	
	public Element getProcessUpdateOutputs() {
		return updateOutputs;
	}
	
	/**
	 * Returns null when all three elements have no children. Otherwise it removes empty elements
	 * from the stored elements themselves, then sets only sections that still have children;
	 * inputs holding only empty children pass the first check but are left out, so the result can
	 * carry no sections at all.
	 */
	public ProcessUpdate buildProcessUpdate() {
		if (updateInputs.getChildren().size() <= 0 && 
				updateVariables.getChildren().size() <= 0 &&
				updateOutputs.getChildren().size() <= 0) {
			return null;
		}
		
		ProcessUpdate pu = new ProcessUpdate();
		
		Util.removeEmptyElements(updateInputs);
		if (updateInputs.getChildren().size() > 0) {
			pu.setInputs(Util.serializeElement(updateInputs));
		}
		
		Util.removeEmptyElements(updateVariables);
		if (updateVariables.getChildren().size() > 0) {
			pu.setVariables(Util.serializeElement(updateVariables));
		}
		
		Util.removeEmptyElements(updateOutputs);
		if (updateOutputs.getChildren().size() > 0) {
			pu.setOutputs(Util.serializeElement(updateOutputs));
		}
		
		return pu;
	}
	
	/**
	 * A null update is ignored, and empty strings keep the current element, so only sections with
	 * text replace what is stored.
	 */
	public void setProcessUpdate(ProcessUpdate pu) {
		if (pu != null) {
			if (pu.getInputs().length() > 0) {
				updateInputs = Util.parseXml(pu.getInputs());
			}
			
			if (pu.getVariables().length() > 0) {
				updateVariables = Util.parseXml(pu.getVariables());
			}
			
			if (pu.getOutputs().length() > 0) {
				updateOutputs = Util.parseXml(pu.getOutputs());
			}
		}
	}	

	/**
	 * The base step has no custom property handler.
	 */
	public PropertyHandler getPropertyHandler() {
		return null;
	}

	/**
	 * Factory for edges leaving this step; subclasses can return their own transition type.
	 */
	public TransitionCell createTransition() {
		return new TransitionCell();
	}

	/**
	 * No-op hook for input rows; subclasses can adjust them.
	 */
	public void configureInputs(SchemaPropertyRow row) {
	}

	public ActivitySetEntity getActivitySet() {
		return activity.getActivitySet();
	}

	public XMLSchema getSystemSchema() {
		return systemOutputs;
	}

	public boolean isCommented() {
		return commented;
	}

	public void setCommented(boolean commented) {
		this.commented = commented;
	}
	

	public String getOriginalStyle() {
		return originalStyle;
	}

	public void setOriginalStyle(String originalStyle) {
		this.originalStyle = originalStyle;
	}	

	public boolean isBreakpoint() {
		return breakpoint;
	}

	public void setBreakpoint(boolean breakpoint) {
		this.breakpoint = breakpoint;
	}	
	
	public boolean isDepreciated() {
		// True when the DEPRECIATED bit is set in the activity's flags.
		return (activity.getFlags() & ActivityFlags.DEPRECIATED.getEnumValue()) > 0;
	}	
	
	public FormProperties getFormProperties() {
		return formProperties;
	}
	
	public void setFormProperties(FormProperties formProperties) {
		this.formProperties = formProperties;
	}
}
