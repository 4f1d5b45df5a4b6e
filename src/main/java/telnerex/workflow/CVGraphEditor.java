/*
 * Hosts a dockable Swing editor for workflow graphs built on JGraphX and backs its save, deploy,
 * execute and step-debug commands against a workflow engine. At construction it loads activity
 * types into the palette and a QName-keyed component map, then builds the graph component and the
 * docking screen. A WorkflowDefinition is decoded into the graph, and GraphEncoder turns the graph
 * back into a definition for saving, the XML tab, execution and debugging. Debug requests leave on
 * the shared thread pool through executeAsyncMessage. Replies return through the InteractiveTask's
 * processMessage into handleDebugMessage and setDebugMessage, which restyle the cells and record
 * where the engine paused. Debug state lives in the debugging, debugRequesting and terminateDebug
 * flags and in currentDebugMessage, which stays null while a request is in flight.
 */
package telnerex.workflow;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.utils.Base64;
import com.mxgraph.io.mxCodec;
import com.mxgraph.swing.handler.mxKeyboardHandler;
import com.mxgraph.swing.handler.mxRubberband;
import com.mxgraph.swing.mxGraphOutline;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUndoManager;
import com.mxgraph.util.mxUndoableEdit;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraphView;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.workflow.ProcessStatus;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.AbstractFeature;
import telnerex.cte.component.dock.Feature;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.GenericResp;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.BreakpointTask;
import telnerex.msgs.Workflow.DebugActivity;
import telnerex.msgs.Workflow.DebugBreakpointRequest;
import telnerex.msgs.Workflow.DebugControl;
import telnerex.msgs.Workflow.DebugGenericResp;
import telnerex.msgs.Workflow.DebugSetActivityRequest;
import telnerex.msgs.Workflow.DebugWorkflowInputsResp;
import telnerex.msgs.Workflow.DebugWorkflowRequest;
import telnerex.msgs.Workflow.DebugWorkflowResp;
import telnerex.msgs.Workflow.GetOnDemandWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWorkflowInputsResp;
import telnerex.msgs.Workflow.InputForm;
import telnerex.msgs.Workflow.ModifyOnDemandRequest;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.msgs.Workflow.SetWorkflowComment;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.WorkflowCompletionResponse;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowDeployments;
import telnerex.msgs.Workflow.WorkflowFlags;
import telnerex.msgs.Workflow.WorkflowRequest;
import telnerex.schedule.workflow.WorkflowDeploymentInputsHelper;
import telnerex.schedule.workflow.WorkflowEngineAction;
import telnerex.sys.RuntimeContext;
import telnerex.sys.ThreadPoolManager;
import telnerex.sys.image.ImageManager;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.cell.ActivityCell;
import telnerex.workflow.cell.InputDesignerCell;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.TransitionCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.WorkflowProperties;
import telnerex.workflow.properties.panes.DialogProperties;
import telnerex.workflow.properties.panes.FloatableProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyledEditorKit;
import javax.xml.namespace.QName;

import org.jdom2.Element;
import org.w3c.dom.Document;

public class CVGraphEditor
	extends AbstractFeature
	implements RuntimeContext.ExitApplicationListener
{
	/**
	 * Capability n sets bit n-1, so a capability numbered 3 contributes 2^2 = 4; the four bits are
	 * ORed into one mask.
	 */
	public static long MAX_CAPABILITIES
		= (long)Math.pow(2,WorkflowProperties.CAP_VIEW-1) |
		(long)Math.pow(2,WorkflowProperties.CAP_EDIT-1) |
		(long)Math.pow(2,WorkflowProperties.CAP_EXEC-1) |
		(long)Math.pow(2,WorkflowProperties.CAP_DELETE-1);

	/**
	 * These localized strings are also the keys under which the docking manager registers, shows
	 * and hides the frames, so the frame keys follow the current locale.
	 */
	public static final String PALETTE_KEY = WorkflowStringBank.Activities.getI18n();
	public static final String PROPERTIES_KEY = WorkflowStringBank.Properties.getI18n();
	public static final String SCHEMA_KEY = WorkflowStringBank.WorkflowOutput.getI18n();
	public static final String SEARCH_KEY = WorkflowStringBank.Find.getI18n();
	public static final String SCRIPT_KEY = WorkflowStringBank.Script.getI18n();
	private static final String TOOLBAR_KEY = "WFTOOLBAR";

	// The default style stylesheet
	private static final String DEFAULT_STYLESHEET = "/images/jgraphx/default-style.xml";

	/**
	 * Classpath layout that updateLayout loads only when the user preferences hold no saved
	 * docking layout.
	 */
	private static final String DEFAULT_LAYOUT = "/images/jgraphx/editor.ilayout";

	/**
	 * Must match the order in which initScreen adds the tabs: graph first, XML second.
	 */
	private static final int TAB_GRAPH = 0;
	private static final int TAB_XML = 1;

	/**
	 * Timeout value sent with every debug control, set-activity and on-demand execution request.
	 */
	private static final int DEBUG_TIMEOUT=1800;

	//Modification Flag
	private boolean modified = false;
	/**
	 * Passed to dialogs, the lock, the XML viewer and engine actions; final, so it is fixed for
	 * the editor's lifetime.
	 */
	private final IContext context;
	/**
	 * Maps each activity's QName (schema namespace plus activity name) to a prototype StepCell;
	 * initPalette replaces it with a new map on each successful call.
	 */
	protected ComponentMap componentMap;

	// Variables
	private FloatableProperties floatableProperties;
	private WorkflowSearch workflowSearch;
	private DebugPanel debugPanel;
	private CVGraphComponent graphComponent;
	private mxUndoManager undoManager;
	private mxRubberband rubberband;
	private mxKeyboardHandler keyboardHandler;
	private WorkflowEntity workflowEntity;
	/**
	 * Kept from the previous load when a reload fails, so the palette keeps its old contents.
	 */
	private List<Activity> activities;
	private List<ActivitySetEntity> activitySets;
	/**
	 * After the first setPropertiesComponent call this is never null, because a null cell falls
	 * back to the root process cell.
	 */
	private WorkflowComponent selectedComponent;
	//Frames Manager
	protected final DockableBarDockableHolderPanel dockableArena = new DockableBarDockableHolderPanel();
	//Graph Panel
	protected JTabbedPane graphPane;
	//XML Viewer
	private XMLViewer xmlViewer;
	//Tool bar
	protected EditorToolBar toolBar;
	//Palette
	protected final EditorPalette editorPalette;
	//Main Panel
	final JPanel graphPanel = new JPanel (new BorderLayout());

	/**
	 * Text for the yellow banner above the graph (view-only, read-only, locked, or waiting on the
	 * debugger).
	 */
	private final JLabel viewOnlyLabel = new JLabel();
	private final JPanel viewOnlyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));

	/**
	 * WorkflowFlags bitmask given at construction; its READONLY bit drives the banner; it is sent
	 * with the next save and then reset to 0.
	 */
	private int flags;
	/**
	 * 0 means the latest version; a positive value means an older version is open, which adds
	 * "(vN)" to the title and forces a name prompt on save.
	 */
	protected int version;
	/**
	 * Remembers that the XML tab was showing, so that leaving it decodes the XML back into the
	 * graph only once.
	 */
	private boolean xmlTabSelected=false;
	private ExecuteDialog executeDialog;
	private boolean debugging = false;
	/**
	 * Receives engine replies during debugging; its processMessage override decides whether the
	 * debug handlers consume them.
	 */
	private InteractiveTask task;
	/**
	 * Last pause reported by the engine; executeAsyncMessage clears it before each request, and
	 * the actions treat null as "waiting on the debugger".
	 */
	private DebugWorkflowResp currentDebugMessage;
	/**
	 * These four trees are serialized into every debug control request, so edits made to them
	 * while paused go back to the engine.
	 */
	private Element debugWorkflowInputs = new Element("inputs");
	private Element debugWorkflowVariables = new Element("variables");
	private Element debugActivityInputs = new Element("inputs");
	private Element debugActivityOutputs = new Element("outputs");
	/**
	 * Step where the engine is paused; executeMessage clears it and setDebugMessage sets it when
	 * the reply's breakpoint name matches a step.
	 */
	private StepCell breakpoint;
	/**
	 * Per-step debug data keyed by unique step name; null before the first pause and after
	 * debugging ends.
	 */
	private Map<String, DebugActivity> debugActivity;
	/**
	 * True while executeMessage is blocked on the engine call; featureClosing checks it to avoid
	 * sending TERMINATE while another request is in flight.
	 */
	private boolean debugRequesting = false;
	/**
	 * Set when debugging is switched off, so that a reply arriving afterwards triggers a TERMINATE
	 * instead of being processed.
	 */
	private boolean terminateDebug = false;
	/**
	 * While true, saving is refused and isModified reports false.
	 */
	private boolean diffMode = false;
	private int diffVersion = 0;
	/**
	 * Created once the workflow id is known; processSave refuses to save an existing workflow when
	 * this lock is held elsewhere.
	 */
	private final WorkflowLock lock;


	/**
	 * Constructor for CVGraphEditor.
	 */
	public CVGraphEditor(WorkflowEntity entity, int flags, int version, IContext context)
	{
		// Registers the feature type, tab title and icon with the docking framework base class.
		super(
			Feature.FeatureType.WORKFLOW_EDITOR,
			StringBank.Workflow_Editor.getI18n(),
			ImageManager.getInstance().getIcon("workflow_process.png"));

		this.context = context;

		this.flags = flags;
		this.version = version;

		//Create Palette (We need to build the palette before to create graph)
		this.editorPalette = new EditorPalette(PALETTE_KEY, ImageManager.getInstance().getIcon("jgraphx/palette.png"), this);

		// Lets appExit run when the application shuts down; featureClosed removes the registration
		// again.
		RuntimeContext.instance().addExitApplicationListener(this);

		//Add all activities to the palette
		initPalette();

		//Initialize all
		initGraph();
		// Must follow initGraph because it places graphComponent into the panels, and it calls
		// updateLayout, which expects the frames to exist.
		initScreen();
		// A null entity stands for a new, unsaved workflow.
		if(entity == null)
			workflowEntity = new WorkflowEntity();
		else
			workflowEntity = entity;

		// The lock needs the final workflow id; in this class isWorkflowEditable returns true, so
		// a lock is always requested.
		lock = new WorkflowLock(workflowEntity.getWorkflowId(), context);
		if(this.isWorkflowEditable())
			lock.getLock();
		// Engine replies are routed here: while debugging and no pause is held, handleDebugMessage
		// gets the first chance, then the base task; if neither accepts the object, the connection
		// is treated as lost and debugging ends. Every path returns false.
		task = new InteractiveTask(getEditorFrame(), getContext())
		{
			@Override
			synchronized protected boolean processMessage(Object object)
			{
				// The null check means only the reply to an outstanding request is handled,
				// because executeAsyncMessage clears currentDebugMessage before sending.
				if(debugging && currentDebugMessage == null)
				{
					if(!handleDebugMessage(object))
					{
						if(!super.processMessage(object))
						{
							Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.DebuggerConnectionLost.getI18n());
							setDebugging(false);
						}
						else
							return false;
					}
					else
						return false;
				}
				return false;
			}

			// Routes execution through executeAsyncMessage, so requests run on the shared thread
			// pool and update the debug state.
			@Override
			public void execute(WorkflowRequest request)
				throws RemoteException
			{
				executeAsyncMessage(request);
			}
		};
	}

	/**
	 * Decoding fires model CHANGE events, which set the modified flag, so setModified(false) has
	 * to come after setDefinition or a freshly loaded workflow would show as changed.
	 */
	public void decodeGraph(WorkflowDefinition xml)
	{
		setDefinition(xml);
		setModified(false);

		//Update Top Message
		updateDisplayMessage();

		//Update Tab Title
		updateTitle();
    }

	public void setDefinition(WorkflowDefinition xml)
	{
		setDefinition(xml, null);
	}

	/**
	 * Shows the named step in the properties pane when componentName matches a cell after
	 * decoding; a null name or a missing step falls back to the root process cell.
	 */
	public void setDefinition(WorkflowDefinition xml, String componentName)
	{
		GraphDecoder decoder = new GraphDecoder(this);
		decoder.decode(xml);

		// The root is read after decoding because the decoder installs the decoded process as the
		// model root.
		ProcessCell cell = graphComponent.getGraph().getGraphModel().getRoot();

		if(componentName == null)
		{
			setPropertiesComponent(cell);
		}
		else
		{
			StepCell stepCell = cell.findCell(componentName);
			if(stepCell == null)
			{
				setPropertiesComponent(cell);
			}
			else
			{
				setPropertiesComponent(stepCell);
			}
		}
		// Refreshes first so the new cells have view state before zoomAndCenter measures the
		// graph.
		graphComponent.refresh();

		//Center the graph
		getGraphComponent().zoomAndCenter();
	}

	/**
	 * Factory for the properties pane; it is protected, so a subclass can override it to supply a
	 * different pane.
	 */
	protected FloatableProperties createFloatableProperties()
	{
		return new FloatableProperties(PROPERTIES_KEY, ImageManager.getInstance().getIcon("jgraphx/properties.gif"), this);
	}

	/**
	 * Create and initialize all frame panels
	 */
	private void initScreen()
	{
		// The properties pane is created here rather than in the constructor because it is built
		// after the graph.
		this.floatableProperties = createFloatableProperties();

		//Create search panel
		this.workflowSearch = new WorkflowSearch(SEARCH_KEY, ImageManager.getInstance().getIcon("find.png"), this);

		//Create Debug Panel
		this.debugPanel = new DebugPanel(SCRIPT_KEY, ImageManager.getInstance().getIcon("jgraphx/script.gif"), this);

		//Setup the properties panel
		this.floatableProperties.setTabTitle(WorkflowStringBank.Properties.getI18n());
		this.floatableProperties.setTitle(WorkflowStringBank.Properties.getI18n());

		//Setup the palette panel
		this.editorPalette.setTabTitle(WorkflowStringBank.Activities.getI18n());
		this.editorPalette.setTitle(WorkflowStringBank.Activities.getI18n());

		this.workflowSearch.setTabTitle(WorkflowStringBank.Find.getI18n());
		this.workflowSearch.setTitle(WorkflowStringBank.Find.getI18n());

		debugPanel.setTabTitle(WorkflowStringBank.Immediate.getI18n());
		debugPanel.setTitle(WorkflowStringBank.Immediate.getI18n());
		//Main Panel Tab
		this.graphPane = new JTabbedPane(SwingConstants.BOTTOM);

		//Create XML Tree Viewer
		this.xmlViewer = new XMLViewer(context);
		xmlViewer.setBorder(BorderFactory.createEmptyBorder());

		//Add tool bar
		this.toolBar = new EditorToolBar(this);
		// The toolbar sits at the top of the docking workspace; the format toolbar is then nested
		// in the toolbar's own bottom area.
		dockableArena.getDockingManager().getWorkspace().add(toolBar, BorderLayout.NORTH);
		//Add the format tool bar below it
		toolBar.add(new FormatToolBar(this), BorderLayout.SOUTH);

		//Add Main Panel to the dockable arena
		dockableArena.getDockingManager().getWorkspace().add(graphPane);
		dockableArena.getDockingManager().getWorkspace().setBackground(Color.white);

		floatableProperties.setAvailableButtons(12);
		floatableProperties.setShowContextMenu(false);
		this.editorPalette.setAvailableButtons(12);
		this.editorPalette.setShowContextMenu(false);

		//Adding dockable frames to the arena
		dockableArena.getDockingManager().addFrame(this.floatableProperties);
		dockableArena.getDockingManager().addFrame(this.editorPalette);
		dockableArena.getDockingManager().addFrame(this.workflowSearch);
		dockableArena.getDockingManager().addFrame(this.debugPanel);

		//Add the docking manager to the main panel
		this.setLayout(new BorderLayout());
		this.add(dockableArena);

		// Runs after all four frames are added, because the saved layout data refers to frames by
		// key; the script frame is then hidden until debugging starts.
		updateLayout();
		getDockableArena().getDockingManager().hideFrame(SCRIPT_KEY);
		this.viewOnlyPanel.add(viewOnlyLabel);
		this.viewOnlyPanel.setBackground(Color.yellow);
		graphPanel.setBorder(BorderFactory.createEmptyBorder());
		// The banner sits above the graph inside graphPanel, so it appears only on the graph tab.
		graphPanel.add(this.viewOnlyPanel, BorderLayout.NORTH);
		graphPanel.add(graphComponent);
		graphPanel.setBackground(Color.white);
		graphComponent.setBorder(BorderFactory.createEmptyBorder());
		graphPane.addTab(WorkflowStringBank.Graph.getI18n(), graphPanel);
		graphPane.addTab(WorkflowStringBank.XML.getI18n(), this.xmlViewer);

		// Entering the XML tab encodes the graph to XML; leaving it decodes the text back into the
		// graph, so XML edits take effect when the user returns to the graph; a parse error leaves
		// the graph unchanged.
		graphPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
				int selectIndex = sourceTabbedPane.getSelectedIndex();
				if(selectIndex==TAB_XML){
					updateXmlViewer();
					xmlTabSelected=true;
				}else if(xmlTabSelected){
					updateEditorFromXml();
					xmlTabSelected=false;
				}
			}});
	}

	/**
	 * Return a new instance of a CVGraphComponent
	 * @return CVGraphComponent
	 */
	protected CVGraphComponent createGraphComponent()
	{
		// Protected factory, so a subclass can supply its own graph component.
		return new CVGraphComponent(this);
	}

	/**
	 * Create a new KeyboardHandler
	 * @return KeyboardHandler
	 */
	protected mxKeyboardHandler createKeyboardHandler()
	{
		return new EditorKeyboardHandler(this);
	}

	/**
	 * Initialize the Graph Component
	 */
	private void initGraph()
	{
		// Creates the graph component
		graphComponent = createGraphComponent();
		// Page and grid are hidden and grid snapping is off, so cells are placed at exact mouse
		// positions.
		graphComponent.setPageVisible(false);
		graphComponent.setGridVisible(false);
		graphComponent.setToolTips(true);
		graphComponent.setConnectable(true);
		graphComponent.getViewport().setOpaque(false);
		graphComponent.setBackground(Color.WHITE);
		graphComponent.getGraph().setCellsResizable(true);
		// Keeps the current zoom and scroll when the decoder replaces the model root.
		graphComponent.getGraph().setResetViewOnRootChange(false);
		graphComponent.getGraph().setGridEnabled(false);

		//Cell Stops Editing
		graphComponent.setEnterStopsCellEditing(true);

		// Creates new undoManager
		undoManager = new mxUndoManager();

		// Creates the rubberband selection
		rubberband = new mxRubberband(graphComponent);

		//Creates the keyboard handler
		keyboardHandler = createKeyboardHandler();

		//We need to change default mxgraph view config
		mxGraphView view = graphComponent.getGraph().getView();
		// Resets the view to 100% zoom with initial 800x800 graph bounds.
		view.setScale(1.0);
		view.setGraphBounds(new mxRectangle(0,0,800,800));

		//We need to configure default mxgraph handler
		graphComponent.getGraphHandler().setCloneEnabled(true);
		graphComponent.getGraphHandler().setImagePreview(true);
		graphComponent.getGraphHandler().setMoveEnabled(true);
		graphComponent.getGraphHandler().setLivePreview(true);
		graphComponent.getGraphHandler().setCenterPreview(true);
		graphComponent.getGraphHandler().setSelectEnabled(true);
		graphComponent.getGraphHandler().setMarkerEnabled(true);
		graphComponent.getConnectionHandler().setConnectIcon(ImageManager.getInstance().getIcon("jgraphx/connect_hotspot.png"));

		//Add Graph to the viewport
		graphComponent.setViewportView(graphComponent.getGraphControl());

		// Keeps the selection in sync with the command history
		mxIEventListener undoHandler = new mxIEventListener()
		{
			public void invoke(Object source, mxEventObject evt)
			{
				List changes = ((mxUndoableEdit) evt.getProperty("edit")).getChanges();
				graphComponent.getGraph().setSelectionCells(graphComponent.getGraph().getSelectionCellsForChanges(changes));
			}
		};

		undoManager.addListener(mxEvent.UNDO, undoHandler);
		undoManager.addListener(mxEvent.REDO, undoHandler);

		// Zooms with the mouse wheel in the outline, or with Ctrl held down
		MouseWheelListener wheelTracker = new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Zooms only over the outline or with Ctrl held; otherwise the wheel scrolls as
				// usual. A negative rotation (wheel up) zooms in.
				if ((e.getSource() instanceof mxGraphOutline) || e.isControlDown())
				{
					if (e.getWheelRotation() < 0)
					{
						graphComponent.zoomIn();
					}
					else
					{
						graphComponent.zoomOut();
					}
				}
			}
		};

		// Handles mouse wheel events in the graph component
		graphComponent.addMouseWheelListener(wheelTracker);

		// The event's "component" property may be null; setPropertiesComponent then shows the root
		// process cell.
		graphComponent.getGraph().addListener(mxEvent.SELECT, new mxIEventListener(){
			public void invoke(Object source, mxEventObject evt) {
				WorkflowComponent cell = (WorkflowComponent) evt.getProperty("component");
				setPropertiesComponent(cell);
			}
		});

		// Updates the modified flag if the graph model changes
		graphComponent.getGraph().getModel().addListener(mxEvent.CHANGE, new mxIEventListener()
		{
			public void invoke(Object source, mxEventObject evt)
			{
				setModified(true);
			}
		});

		// Adds the command history to the model and view
		graphComponent.getGraph().getModel().addListener(mxEvent.UNDO, new mxIEventListener()
		{
			public void invoke(Object source, mxEventObject evt)
			{
				undoManager.undoableEditHappened((mxUndoableEdit) evt.getProperty("edit"));
			}
		});

		graphComponent.getGraph().getView().addListener(mxEvent.UNDO, new mxIEventListener()
		{
			public void invoke(Object source, mxEventObject evt)
			{
				undoManager.undoableEditHappened((mxUndoableEdit) evt.getProperty("edit"));
			}
		});

		// Installs a popupmenu handler
		graphComponent.getGraphControl().addMouseListener(new MouseAdapter()
		{
			// The popup trigger is checked on both press and release because platforms differ in
			// which event Swing reports as the trigger.
			public void mousePressed(MouseEvent e)
			{
				if(e.isPopupTrigger())
				{
					showGraphPopupMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if(e.isPopupTrigger())
				{
					showGraphPopupMenu(e);
				}
			}
		});
		// Loads the configured stylesheet, or the default one if none is configured
		String styleSheet = Utilities.getWorkflowEditorStyleSheet();
		// A null or empty configured stylesheet falls back to the bundled default resource.
		if(styleSheet == null || styleSheet.length() == 0)
			styleSheet = this.getClass().getResource(DEFAULT_STYLESHEET).toString();
		loadStyleSheet(styleSheet);

        graphComponent.refresh();

	}

	/**
	 * Decodes the XML document into the graph's existing stylesheet object instead of replacing
	 * it.
	 */
	private void loadStyleSheet(String location)
	{
		Document doc = mxUtils.loadDocument(location);
		new mxCodec().decode(doc.getDocumentElement(), graphComponent.getGraph().getStylesheet());
	}

	public List<Activity> getActivities()
	{
		return activities;
	}

	public List<ActivitySetEntity> getActivitySets()
	{
		return activitySets;
	}

	/**
	 * A failed load keeps the previous activities and returns without rebuilding anything; only on
	 * the first load (activities still null) does it go on with an empty list, so the map and
	 * palette still exist.
	 */
	public void initPalette()
	{
		//Retrieve Activities
		try
		{
			activities = Util.getWorkflowActivities();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if(activities != null)
				return;
			else
			{
				activities = new ArrayList();
			}
		}

		//Create a new component map
		componentMap = new ComponentMap();

		//Build activities sets
		Map<String, ActivitySetEntity> activitySetsMap = new HashMap();

		// Activity sets are collected by name, so a set shared by several activities appears once,
		// and the last entry for a name wins.
		for(Activity activity: activities)
		{
			//Store activities set
			activitySetsMap.put(activity.getActivitySet().getActivitySetName(), activity.getActivitySet());

			StepCell cell = null;
            // An activity that names a cell class gets an instance built through its (Activity)
            // constructor; any failure, including a missing class or constructor, falls back to a
            // plain ActivityCell.
            if(activity.getCellClass().length() > 0)
			{
				try
				{
					@SuppressWarnings("unchecked")
					Class<StepCell> cellClass = (Class<StepCell>)this.getClass().getClassLoader().loadClass(activity.getCellClass());
					Constructor<StepCell> constructor = cellClass.getConstructor(Activity.class);
					cell = constructor.newInstance(activity);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			if(cell==null)
			{
				cell = new ActivityCell(activity);
			}

			QName qname = new QName(activity.getActivity().getSchemaNamespace(), activity.getActivity().getActivityName());
			// When two activities share a QName, the first one kept in the map wins.
			if(!componentMap.containsKey(qname))
			{
				//Store activities instances in the component map
				componentMap.addComponent(qname, cell);
			}
		}

		//Sort activitySets
		activitySets = new ArrayList(activitySetsMap.values());
		// Sorts by set name so the palette tree is built in a stable order.
		Collections.sort(activitySets, new ActivitySetComparator());

		//Build palette
		this.editorPalette.buildTree();
	}

	/**
	 * Uses case-sensitive String.compareTo, so "Zeta" sorts before "alpha".
	 */
	private class ActivitySetComparator implements Comparator<ActivitySetEntity>
	{

		public int compare(ActivitySetEntity set1, ActivitySetEntity set2)
		{
			return set1.getActivitySetName().compareTo(set2.getActivitySetName());
		}

	}

	/**
	 * Show a popup menu
	 * @param e MouseEvent
	 */
	protected void showGraphPopupMenu(MouseEvent e)
	{
		// The listener sits on the graph control inside the viewport, so the point is converted
		// into graphComponent coordinates before the menu is placed.
		Point pt = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), graphComponent);
		EditorPopupMenu menu = new EditorPopupMenu(this);
		menu.show(graphComponent, pt.x, pt.y);
	}

	/**
	 * Set modified flag
	 * @param modified
	 */
	public void setModified(boolean modified)
	{
		setModified(modified, false);
	}

	/**
	 * Ignored entirely while debugging. The property change fires on every call, but the title is
	 * rebuilt only when the value changes or when reset forces it, as after a save.
	 */
	public void setModified(boolean modified, boolean reset)
	{
		if(isDebugging())
			return;
		boolean oldValue = this.modified;
		this.modified = modified;
		firePropertyChange("modified", oldValue, modified);

		if (oldValue != modified || reset)
		{
			updateTitle();
		}
	}

	public boolean isModified()
	{
		// Diff mode never reports changes, so closing a diff view never prompts to save.
		return !diffMode && modified;
	}

	/**
	 * Returns the graphComponent.
	 * @return mxGraphComponent
	 */
	public CVGraphComponent getGraphComponent()
	{
		return graphComponent;
	}

	public ProcessCell getProcessCell()
	{
		return graphComponent.getGraph().getGraphModel().getRoot();
	}

	/**
	 * Returns the undoManager.
	 * @return mxUndoManager
	 */
	public mxUndoManager getUndoManager()
	{
		return undoManager;
	}

	/**
	 * Bind the action specified by actionName
	 * @param name String
	 * @param action Action
	 * @return Action
	 */
	public Action bind(String name, final Action action)
	{
		return bind(name, null, action, null);
	}

	/**
	 * Bind the action specified by actionName
	 * @param name String
	 * @param action Action
	 * @param iconUrl String
	 * @return Action
	 */
	public Action bind(String name, Action action, String iconUrl)
	{
		// Uses the name as the description too.
		return bind(name, name, action, iconUrl);
	}

	/**
	 * Bind action
	 * @param name String
	 * @param description String
	 * @param action Action
	 * @param iconUrl String
	 * @return Action
	 */
	public Action bind(String name, String description, final Action action, String iconUrl)
	{
		// The wrapper re-sends the event with the graph component as its source, so wrapped
		// actions that read the component from the event source find it.
		return new WorkflowAction(name, description, (iconUrl != null)?ImageManager.getInstance().getIcon(iconUrl):null)
		{
			public void actionPerformed(ActionEvent e)
			{
				action.actionPerformed(new ActionEvent(getGraphComponent(), e.getID(), e.getActionCommand()));
			}
		};
	}

	/**
	 * Action to display Palette in the Dockable Arena
	 */
	public AbstractAction togglePalette = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ignored)
		{
			// Shows the palette, and docks it again if the user had floated it.
			dockableArena.getDockingManager().showFrame(PALETTE_KEY);

			//If the frame is not docked we need toggle the state
			if (!editorPalette.isDocked())
			{
				dockableArena.getDockingManager().toggleState(PALETTE_KEY, true);
			}
		}
	};

	/**
	 * Action to display Properties in the Dockable Arena
	 */
	public AbstractAction toggleProperties = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			dockableArena.getDockingManager().showFrame(PROPERTIES_KEY);

			//If the frame is not docked we need toggle the state
			if (!floatableProperties.isDocked())
			{
				dockableArena.getDockingManager().toggleState(PROPERTIES_KEY, true);
			}
		}
	};

	/**
	 * Action to display the Properties window
	 */
	public AbstractAction propertiesAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent event)
		{
			showDialogPropertiesWindow(null);
		}
	};

	/**
	 * Does nothing when no component is selected; tabName can pick the tab that opens first.
	 */
	public void showDialogPropertiesWindow(String tabName)
	{
		if(getSelectedComponent() != null)
		{
			DialogProperties dialog = new DialogProperties(this, getSelectedComponent().getDisplayName(), getSelectedComponent(), false, tabName);
			dialog.setVisible(true);
		}
	}

	/**
	 * Save the current definition
	 */
	public AbstractAction saveDefinitionAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			saveDefinition(true);
		}
	};

	/**
	 * Save current definition with a new name
	 */
	public AbstractAction saveDefinitionAsAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			// A cancelled name prompt aborts before anything is changed.
			String newName = getNewName();
			if(newName == null)
				return;
			getGraphComponent().getGraph().getGraphModel().getRoot().setName(newName);
			// Setting id 0 and a new GUID makes the save create a separate workflow; both are
			// restored if the save fails or is cancelled.
			int oldId = workflowEntity.getWorkflowId();
			String oldGuid = getProcessCell().getUniqueGuid();
			//FORCE Workflow ID to be zero
			workflowEntity.setWorkflowId(0);
			//Force UniqueID to be different
			getProcessCell().setUniqueGuid(UUID.randomUUID().toString());
			if(!saveDefinition(true))
			{
				//Restore the old Workflow ID and UniqueID
				workflowEntity.setWorkflowId(oldId);
				getProcessCell().setUniqueGuid(oldGuid);
			}
		}
	};

	public AbstractAction deployAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			// Saves first when there are changes or when the deploy-comment preference is on; a
			// failed or cancelled save stops the deploy.
			if(modified || UserPreferences.instance().isWorkflowDeployComment())
			{
				if(!processSave())
					return;
			}
			deploy();
		}
	};

	/**
	 * Sends version 0, the value this editor uses for the latest version, with the comment the
	 * user typed.
	 */
	private void updateWorkflowComment()
	{
		WorkflowCommentDialog dlg = new WorkflowCommentDialog(getContext());
		dlg.setLocationRelativeTo(getEditorFrame());
		dlg.setComment("");
		dlg.setVisible(true);
		if(dlg.isOkClicked())
		{
			SetWorkflowComment request = new SetWorkflowComment();
			request.setWorkflow(getWorkflow());
			request.setVersion(0);
			request.setWorkflowComment(dlg.getComment());
			try
			{
				WorkflowContext.getInstance().setWorkflowComment(request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Utilities.showErrorMessage(e.getMessage());
			}
		}
	}

	private boolean deploy()
	{
		return deploy(true, true);
	}

	/**
	 * Pre-selects the most recently deployed client; if the deployment list cannot be fetched, an
	 * empty one is used. The comment prompt runs only after the deployment completes.
	 */
	private boolean deploy(boolean confirm, boolean updateSchema)
	{
		AsyncHandler handler = new AsyncHandler()
		{
			@Override
			public void onCompletion()
			{
				if(UserPreferences.instance().isWorkflowDeployComment())
				{
					updateWorkflowComment();
				}
			}
		};
		//Build default client
		WorkflowDeployments info;
		try
		{
			info = WorkflowContext.getInstance().getWorkflowDeployments(workflowEntity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			info = new WorkflowDeployments();
		}
		ClientEntity defaultClient = DeployWorkflowDialog.getLastestDeployedClient(info.getDeployments());
		return DeployWorkflowDialog.deploy(workflowEntity, context, handler, defaultClient, getEditorFrame(), confirm, updateSchema);
	}

	/**
	 * Execute the workflow
	 */
	public AbstractAction executeAction = new AbstractAction()
	{
		// A workflow that was never saved (id 0) must be saved and deployed before it can run; a
		// modified one gets a three-way prompt; an unchanged one runs directly.
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				//Check to see if workflow is new
				if(workflowEntity.getWorkflowId() == 0)
				{
					saveDeployExecute();
					return;
				}
				//Check to see if we need to Save
				if(modified)
				{
					// The option pane's buttons are replaced with these three, and each one hides
					// the dialog itself before acting.
					JOptionPane optionPane = new JOptionPane(WorkflowStringBank.ExecuteModifiedWorkflowMessage.getI18n(),JOptionPane.INFORMATION_MESSAGE);
					final JDialog dialog = optionPane.createDialog(getEditorFrame(),WorkflowStringBank.ExecuteWorkflow.getI18n());
					dialog.setFocusTraversalPolicy( new LayoutFocusTraversalPolicy() );
					dialog.setModal(true);
					//Set all buttons
					JButton save = new JButton(new AbstractAction(WorkflowStringBank.SaveAndExecute.getI18n())
					{
						public void actionPerformed(ActionEvent e)
						{
							dialog.setVisible(false);
							saveDeployExecute();
						};
					});
					JButton butExecute = new JButton(new AbstractAction(WorkflowStringBank.ExecuteWithoutSaving.getI18n())
					{
						public void actionPerformed(ActionEvent e)
						{
							dialog.setVisible(false);
							executeWorkflow();
						};
					});
					JButton cancel = new JButton(new AbstractAction(WorkflowStringBank.Cancel.getI18n())
					{
						public void actionPerformed(ActionEvent e)
						{
							dialog.setVisible(false);
						};
					});
					//Add all buttons to the option pane
					optionPane.setOptions(new Object[]{save, butExecute, cancel});
					//Show the dialog
					dialog.setVisible(true);
					return;
				}
				//Execute workflow
				executeWorkflow();
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(getEditorFrame(),
					ex.getMessage(),
					WorkflowStringBank.Error_executing_workflow.getI18n(),
					JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
		}
	};

	private void executeWorkflow()
	{
		// Clones the root's inputs so the engine action gets its own copy rather than the graph's
		// element.
		Element options = graphComponent.getGraph().getGraphModel().getRoot().getInputs().clone();
		WorkflowEngineAction action = new WorkflowEngineAction(workflowEntity, options, context, getEditorFrame());
		action.actionPerformed(null);
	}

	/**
	 * With auto-deploy on, it either asks or deploys directly; returns whether a deploy ran
	 * successfully.
	 */
	private boolean checkAutoDeploy()
	{
		if(UserPreferences.instance().isWorkflowAutoDeploy())
		{
			//If we need to ask
			if(UserPreferences.instance().isWorkflowAskToDeploy())
			{
				JCheckBox muted = new JCheckBox();
				muted.setSelected(false);
				muted.setText(WorkflowStringBank.DoNoShowThisMessageAgain.getI18n());
				muted.setHorizontalTextPosition(SwingConstants.RIGHT);
				// Set up the content.
				Object[] content = new Object[] {WorkflowStringBank.DeployWorkflowChangesWarning.getI18n(), muted};
				// For YES_NO_OPTION, 0 is Yes and 1 is No. With the box ticked, No turns
				// auto-deploy off and Yes stops the question; closing the dialog (-1) with the box
				// ticked also stops the question. Only 0 deploys.
				int result = JOptionPane.showConfirmDialog(getEditorFrame(), content, WorkflowStringBank.ConfirmDeploy.getI18n(), JOptionPane.YES_NO_OPTION);
				if (muted.isSelected())
				{
					if(result==1)
						UserPreferences.instance().setWorkflowAutoDeploy(false);
					else
						UserPreferences.instance().setWorkflowAskToDeploy(false);
				}
				if(result==0)
					return deploy(true, true);
				return false;
			}
			else
			{
				return deploy(true, true);
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Deploys without a confirmation prompt and without a schema update, and runs only if both the
	 * save and the deploy succeed.
	 */
	public void saveDeployExecute()
	{
		//First save workflow
		if(!processSave())
			return;

		//Then deploy it; if the deployment does not go through, we need to return
		if(!deploy(false, false))
			return;
		executeWorkflow();
	}

	public boolean saveDefinition()
	{
		// Switching away from the XML tab fires the tab listener, which decodes the XML into the
		// graph before the save encodes it.
		if(graphPane != null && graphPane.getSelectedIndex() == 1)
		{
			graphPane.setSelectedIndex(0);
		}
		return saveDefinition(true);
	}

	/**
	 * The tree refresh and UI update run only after a successful save; the auto-deploy result does
	 * not affect the return value.
	 */
	public boolean saveDefinition(boolean autoDeploy)
	{
		if(processSave())
		{
			if(autoDeploy)
				checkAutoDeploy();
			//Reload the Tree
			WorkflowsNode.getInstance(getContext()).refresh(null);
			updateUI();
			return true;
		}
		return false;
	}

	private String getNewName()
	{
		NameDialog dialog = new NameDialog(WorkflowStringBank.Save_Workflow_As.getI18n(), WorkflowStringBank.WorkflowName.getI18n(), WorkflowStringBank.Workflow_name_cannot_be_empty.getI18n(), context);
		dialog.setLocationRelativeTo(getEditorFrame());
		dialog.setVisible(true);
		if(!dialog.isOkClicked())
			return null;
		return dialog.getName();
	}
	/**
	 * Save the workflow definition
	 */
	private boolean processSave()
	{
		//If its difference mode, we don't allow to save
		if(diffMode)
			return false;
		//Check to make sure that tab it pointing to the editor
		//If we select the XML tab, we need to switch to the GRAPH EDITOR
		if(graphPane != null && graphPane.getSelectedIndex() == 1)
		{
			graphPane.setSelectedIndex(0);
		}

		// An existing workflow whose lock is held by someone else cannot be saved; new workflows
		// (id 0) skip this check.
		if(workflowEntity.getWorkflowId() > 0 && isWorkflowEditable() && !lock.hasLock())
		{
			Utilities.showErrorMessage(getEditorFrame(), String.format(WorkflowStringBank.WorkflowLockedByUser.getI18n(), lock.getLockedBy()));
			return false;
		}

		// Refreshes the properties pane before encoding, as setPropertiesComponent does before
		// switching cells.
		floatableProperties.refresh();
		CVGraph graph = getGraphComponent().getGraph();
		boolean forcesave = false;
		WorkflowDefinition definition = GraphEncoder.encode(graphComponent.getGraph().getGraphModel(),forcesave);
		//If we save a workflow opened at an older version, we ask for a name and only keep the Workflow ID if the name is unchanged
		if(workflowEntity.getWorkflowId() > 0 && version > 0)
		{
			String newName = getNewName();
			if(newName == null)
				return false;
			//Workflow name
			graph.getGraphModel().getRoot().setName(newName);
			//We need also update the definition
			definition.setName(newName);
			if(newName.equalsIgnoreCase(workflowEntity.getWorkflowName()))
				definition.setWorkflowId(workflowEntity.getWorkflowId());
			else
				definition.setWorkflowId(0);
		}
		else
		{
			//Check if the workflow (DEFINITION) has an empty workflow name then ask user to enter it
			if(definition.getName().length() == 0)
			{
				String newName = getNewName();
				if(newName == null)
					return false;
				graph.getGraphModel().getRoot().setName(newName);
				//We need also update the definition
				definition.setName(newName);
				definition.setWorkflowId(workflowEntity.getWorkflowId());
			}
			definition.setWorkflowId(workflowEntity.getWorkflowId());
		}

		String comment = "";
		// When version comments are enabled, cancelling the comment dialog aborts the save.
		if(UserPreferences.instance().isWorkflowVersionComment())
		{
			WorkflowCommentDialog dlg = new WorkflowCommentDialog(getContext());
			dlg.setLocationRelativeTo(getEditorFrame());
			dlg.setComment("");
			dlg.setVisible(true);
			if(!dlg.isOkClicked())
			{
				return false;
			}
			comment = dlg.getComment();
		}
		try
		{
			SetWorkflowRequest request = new SetWorkflowRequest();
			request.setCheckExisting(true);
			request.setWorkflow(definition);
			request.setFlags(this.flags);
			request.setWorkflowComment(comment);
			// The server's returned entity replaces the local one, which matters when the save
			// created a new id.
			this.workflowEntity = WorkflowContext.getInstance().saveWorkflow(request);
			//Update the version as latest
			this.version = 0;
			//No more modifications
			setModified(false, true);
			//Reset the flags
			this.flags = 0;
			//Update workflow lock
			this.lock.updateLock(workflowEntity.getWorkflowId());
			//Update top message
			updateDisplayMessage();
			return true;
		}
		catch (Exception e)
		{
			//Restore the old name
			definition.setName(workflowEntity.getWorkflowName());
			graph.getGraphModel().getRoot().setName(workflowEntity.getWorkflowName());
			e.printStackTrace();
			Utilities.showErrorMessage(getEditorFrame(), e.getMessage());
			return false;
		}
	}

	/**
	 * Update tab title
	 */
	public void updateTitle()
	{
		setTabTitle(buildTitle());
	}

	/**
	 * Build the CVGraphEditor title
	 * @return
	 */
	protected String buildTitle()
	{
		if(this.getGraphComponent()!=null)
		{
			String title;
			//Update Editor tab title
			if(getGraphComponent().getGraph().getGraphModel().getRoot().getName()!=null && getGraphComponent().getGraph().getGraphModel().getRoot().getName().length()>0)
			{
				String dvers = "";
				if(version > 0)
					dvers = String.format(" (v%s)", version);
				title=getGraphComponent().getGraph().getGraphModel().getRoot().getName()+dvers+" ";
			}
			else
				title=WorkflowStringBank.New_Workflow.getI18n()+" ";
			if(isDebugging())
				title += " "+ WorkflowStringBank.Debugging.getI18n();
			else if(isModified())
			{
				//Add a star to the window
				title="* "+title;
			}

			return title;
		}
		return "";
	}

	public IContext getContext()
	{
		return context;
	}

	public WorkflowComponent getSelectedComponent()
	{
		return selectedComponent;
	}

	public FloatableProperties getFloatableProperties()
	{
		return floatableProperties;
	}

	/**
	 * A null cell means the root process cell. The previous pane is refreshed only when the
	 * selection really changes, and any error is ignored so the switch always completes.
	 */
	public void setPropertiesComponent(WorkflowComponent cell)
	{
		//Trigger a refresh of the previous Cell Panel that requires to be saved
		WorkflowComponent object;
		if(cell == null)
		{
			object = (WorkflowComponent) graphComponent.getGraph().getGraphModel().getRoot();
		}
		else
		{
			object = cell;
		}
		//Just refresh without catching an exception
		if(selectedComponent != null && !selectedComponent.equals(object))
		{
			try
			{
				//Refresh the panels selected
				floatableProperties.refresh();
			}
			catch(Throwable e)
			{
				//Refresh failures are ignored
			}
		}
		//Set selected cell
		selectedComponent = object;
		floatableProperties.setWorkflowComponent(object);
	}

	/**
	 * Marks the workflow dirty and refreshes the editor whenever an observed property changes.
	 */
	PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			setModified(true);
			updateUI();
		}
	};

	public EditorPalette getEditorPalette()
	{
		return editorPalette;
	}

	/**
	 * Swing can call updateUI during superclass construction, before the fields are set, which is
	 * why refreshEditor checks them for null.
	 */
	public void updateUI()
	{
		refreshEditor();
		super.updateUI();
	}

	/**
	 * Reloads the activities on the shared thread pool instead of the calling thread.
	 */
	public void refreshActivities()
	{
		ThreadPoolManager.runJobInSharedInstance(new Runnable()
		{
			public void run()
			{
				//Add all activities to the palette
				initPalette();
			}
		});
	}

	/**
	 * The XML view is re-encoded only while its tab is showing.
	 */
	private void refreshEditor()
	{
		if(floatableProperties != null)
			floatableProperties.refresh();
		if(graphPane != null && graphPane.getSelectedIndex() == 1)
			updateXmlViewer();
	}

	/**
	 * Uses setDefinition rather than decodeGraph, so the CHANGE events from decoding leave the
	 * editor marked as modified.
	 */
	private void updateEditorFromXml()
	{
		WorkflowDefinition definition = null;
		try
		{
			definition = XMLDecoder.decode(xmlViewer.getText(), new WorkflowDefinition());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.showErrorMessage(getEditorFrame(), e.getMessage());
			return;
		}
		setDefinition(definition);
	}

	/**
	 * On an encoding error the viewer shows the exception message in place of the XML.
	 */
	private void updateXmlViewer()
	{
		WorkflowDefinition definition;
		try
		{
			definition = GraphEncoder.encode(graphComponent.getGraph().getGraphModel());
			//Encode the definition
			String xml = XMLEncoder.encode(definition);
			xmlViewer.setText(xml);
			xmlViewer.updateUI();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			xmlViewer.setText(e.getMessage());
		}
	}

	/**
	 * If a request is still in flight, no TERMINATE is sent here; setDebugging(false) sets
	 * terminateDebug, so executeMessage terminates when the reply arrives. The lock is released
	 * only when the close goes ahead.
	 */
	public boolean featureClosing()
	{
		if(debugging)
		{
			if(JOptionPane.showConfirmDialog(this.getEditorFrame(), WorkflowStringBank.StopDebugging.getI18n(), "", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
				return false;

			//Gracefully terminate debugging
			if(!debugRequesting)
			{
				try
				{
					sendDebugControl(DebugControl.TERMINATE);
				}
				catch (RemoteException e1)
				{
					e1.printStackTrace();
				}
			}
			setDebugging(false);
		}
		boolean closing = closingAction(JOptionPane.YES_NO_CANCEL_OPTION);
		if(closing)
		{
			//Cancel the workflow lock
			lock.cancelLock();
		}
		return closing;
	}

	/**
	 * Yes saves without auto-deploy and closes only if the save succeeds; No discards the changes;
	 * Cancel or closing the dialog keeps the editor open.
	 */
	public boolean closingAction(int option)
	{
		if(isModified())
		{
			int res = JOptionPane.showConfirmDialog(getEditorFrame(), WorkflowStringBank.Lose_Changes.getI18n(), "", option);
			if(res == JOptionPane.YES_OPTION || res == JOptionPane.NO_OPTION)
			{
				if(res == JOptionPane.YES_OPTION)
				{
					return saveDefinition(false);
				}
				else
				{
					return true;
				}
			}
			else
			{
				return false;
			}
		}
		else
			return true;
	}

	public void saveLayout()
	{
		dockableArena.getDockingManager().saveLayoutDataToFile("c:/temp/editor.ilayout");
	}

	/**
	 * The saved layout is the Base64 text written by featureClosed; the palette is shown whichever
	 * layout is loaded.
	 */
	public void updateLayout()
	{
		//Set editor layout: the saved one if any, otherwise the default one
		if(UserPreferences.instance().getWorkflowEditorLayout()!=null && UserPreferences.instance().getWorkflowEditorLayout().length() > 0)
		{
			byte[] data = Base64.decode(UserPreferences.instance().getWorkflowEditorLayout());
			dockableArena.getDockingManager().setLayoutRawData(data);
		}
		else
		{
			dockableArena.getDockingManager().loadLayoutFrom(this.getClass().getResourceAsStream(DEFAULT_LAYOUT));
		}
        dockableArena.getDockingManager().showFrame(PALETTE_KEY);
        dockableArena.updateUI();
	}

	/**
	 * Stores the current docking layout as Base64 in user preferences, so updateLayout restores it
	 * next time.
	 */
	public void featureClosed()
	{
		//Get Docking manager data
		byte[] layout = dockableArena.getDockingManager().getLayoutRawData();
		UserPreferences.instance().setWorkflowEditorLayout(Base64.encodeBytes(layout));
		//This feature is not required anymore in the VM
		RuntimeContext.instance().removeExitApplicationListener(this);
		super.featureClosed();
	}

	public void afterRefresh()
	{
		refreshEditor();
		super.afterRefresh();
	}

	public WorkflowEntity getWorkflow()
	{
		return this.workflowEntity;
	}

	public Map<String, Action[]> getActionGroups()
	{
		return null;
	}

	public Component getEditorFrame()
	{
		// All dialogs are placed relative to the application's main frame, not to this panel.
		return BaseFrame.getInstance();
	}

	/**
	 * Uses YES_NO_OPTION, so the user cannot cancel from here, and the result of closingAction is
	 * not used.
	 */
	public void appExit()
	{
		if(this.isDebugging())
		{
			try
			{
				this.sendDebugControl(DebugControl.TERMINATE);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			setDebugging(false);
		}
		closingAction(JOptionPane.YES_NO_OPTION);
	}

	public WorkflowSearch getWorkflowSearch()
	{
		return workflowSearch;
	}

	public DebugPanel getDebugPanel()
	{
		return debugPanel;
	}

	public DockableBarDockableHolderPanel getDockableArena()
	{
		return dockableArena;
	}

	/**
	 * Returns true in this class; callers such as the constructor, processSave and
	 * updateDisplayMessage depend on it.
	 */
	public boolean isWorkflowEditable()
	{
		return true;
	}

	/**
	 * The checks run in priority order: no edit capability, then the READONLY flag, then a lock
	 * held by another user. For example, with the READONLY bit set and the lock held elsewhere,
	 * only the read-only text appears.
	 */
	private void updateDisplayMessage()
	{
		if(!isWorkflowEditable())
		{
			viewOnlyLabel.setText(WorkflowStringBank.WorkflowMissingEditCapability.getI18n());
			viewOnlyPanel.setVisible(true);
		}
		else if((flags & WorkflowFlags.READONLY.getEnumValue()) == WorkflowFlags.READONLY.getEnumValue())
		{
			viewOnlyLabel.setText(WorkflowStringBank.WorkflowReadOnly.getI18n());
			viewOnlyPanel.setVisible(true);
		}
		else if(!lock.hasLock())
		{
			viewOnlyLabel.setText(String.format(WorkflowStringBank.WorkflowLockedByUser.getI18n(), lock.getLockedBy()));
			viewOnlyPanel.setVisible(true);
		}
		else
		{
			viewOnlyPanel.setVisible(false);
		}
	}

	public ComponentMap getComponentMap()
	{
		return componentMap;
	}

	/**
	 * Switches to the graph tab first, because the XML tab is removed by index. Calls arrive only
	 * when the state actually changes, so the XML tab is removed and added back alternately.
	 */
	private void setGraphEditable(boolean editable)
	{
		//Select the first tab
		graphPane.setSelectedIndex(0);
		//Set the graph connectable flag
		getGraphComponent().setConnectable(editable);
		//Set all cells editable flag
		getGraphComponent().getGraph().setCellsLocked(!editable);
		getGraphComponent().getGraph().setCellsEditable(editable);
		getGraphComponent().getGraph().setCellsMovable(editable);
		getGraphComponent().getGraph().setCellsResizable(editable);
		getGraphComponent().getGraph().setCellsDeletable(editable);
		getGraphComponent().getGraph().setCellsDisconnectable(editable);
		getGraphComponent().getGraph().setCellsCloneable(editable);
		if(editable)
		{
			graphPane.addTab(WorkflowStringBank.XML.getI18n(), xmlViewer);
			getDockableArena().getDockingManager().showFrame(PALETTE_KEY);
		}
		else
		{
			graphPane.removeTabAt(TAB_XML);
			getDockableArena().getDockingManager().hideFrame(PALETTE_KEY);
		}
	}

	public boolean isDiffMode()
	{
		return diffMode;
	}

	public int getDiffVersion(){
		return diffVersion;
	}

	/**
	 * Diff mode is one-way here: saving is blocked and isModified stays false. The yellow border
	 * appears only when GraphDiff reports a result.
	 */
	public void displayDiff(WorkflowContainer container)
	{
		this.diffMode = true;
		this.diffVersion = container.getVersion();
		//Set non editable
		setGraphEditable(false);
		//Disable toolbar
		toolBar.setEditable(false);

		GraphDiff diff = new GraphDiff(this);
		if(diff.decode(container.getWorkflow()))
		{
			graphPanel.setBorder(BorderFactory.createMatteBorder(10,10,10,10,Color.yellow));
		}

		//Reset properties
		floatableProperties.reset();

		//Enable Properties PANEL
		setPropertiesComponent(selectedComponent);
	}

	public String getDiffTabName(){
		// Version 0 is labelled as the current version.
		if(this.version==0){
			return WorkflowStringBank.Current.getI18n();
		}else{
			return WorkflowStringBank.Version.getI18n()+" "+this.version;
		}
	}

	public DebugActivity getDebugActivity(String step)
	{
		if(debugActivity==null)
			return null;
		return debugActivity.get(step);
	}

	/**
	 * Only the step where the engine is paused has editable debug data; names are compared
	 * case-insensitively.
	 */
	public boolean isDebugEditable(String step)
	{
		return breakpoint!=null && breakpoint.getUniqueName().equalsIgnoreCase(step);
	}

	/**
	 * code selects "inputs", "outputs" or "system"; any other code returns null. For the paused
	 * step it returns the live trees sent back with each control; for other steps it parses the
	 * stored XML again on each call.
	 */
	public Element getDebugElement(String step, String code)
	{
		DebugActivity activity = getDebugActivity(step);
		if(activity==null)
			return null;

		Element root = null;
		if(code.equals("inputs"))
		{
			if(breakpoint!=null && breakpoint.getUniqueName().equalsIgnoreCase(step))
				root=debugActivityInputs;
			else
				root=Util.parseXml(activity.getInputs());
		}
		else if(code.equals("outputs"))
		{
			if(breakpoint!=null && breakpoint.getUniqueName().equalsIgnoreCase(step))
				root=debugActivityOutputs;
			else
				root=Util.parseXml(activity.getOutputs());
			// Removing "system" from the paused step's live outputs tree changes what later
			// controls send back.
			if(root!=null)
				root.removeChildren("system");
		}
		else if(code.equals("system"))
		{
			// "system" is the child of the outputs document, so it is read from a fresh parse
			// rather than from the trimmed outputs tree.
			Element temp = Util.parseXml(activity.getOutputs());
			if(temp!=null)
				root=temp.getChild("system");
		}
		return root;
	}

	public boolean isDebugging()
	{
		return debugging;
	}

	/**
	 * The checks run in order, and DebugWorkflowInputsResp is handled inside the DebugWorkflowResp
	 * branch. A generic reply is shown in a non-blocking dialog and is followed by a CONTINUE
	 * request; returning false hands the object to the base task.
	 */
	protected boolean handleDebugMessage(Object object)
	{
		if(object==null)
			return false;
		if(object instanceof WorkflowCompletionResponse)
		{
			setDebugCompleted((WorkflowCompletionResponse) object);
			return true;
		}
		if(object instanceof DebugGenericResp)
		{
			DebugGenericResp resp = (DebugGenericResp) object;

			int messageType;
			if(resp.getErrorCode() == 0)
			{
				messageType = JOptionPane.INFORMATION_MESSAGE;
			}
			else
			{
				messageType = JOptionPane.ERROR_MESSAGE;
			}
			final JDialog dialog = new JOptionPane(resp.getErrorMessage(), messageType).createDialog(getEditorFrame(), WorkflowStringBank.WorkflowResponse.getI18n());
			dialog.setFocusTraversalPolicy( new LayoutFocusTraversalPolicy() );
			dialog.setModalityType(Dialog.ModalityType.MODELESS);
			dialog.pack();
			dialog.setLocationRelativeTo(getEditorFrame());
			dialog.setVisible(true);
			//Resume the execution
			try
			{
				sendDebugControl(DebugControl.CONTINUE);
			}
			catch (RemoteException e)
			{
				handleDebugError(e);
			}
			return true;
		}
		if(object instanceof DebugWorkflowResp)
		{
			setDebugMessage((DebugWorkflowResp) object);
			if(object instanceof DebugWorkflowInputsResp)
			{
				DebugWorkflowInputsResp resp = (DebugWorkflowInputsResp) object;
				if(resp.getErrorCode() == 0)
				{
					executeDialog.setForm(resp.getInputForm());
					executeDialog.setVisible(true);
				}
			}
			return true;
		}
		if(object instanceof GetWorkflowInputsResp)
		{
			GetWorkflowInputsResp resp = (GetWorkflowInputsResp) object;
			// A failure to get the input form ends the debug session, using the engine's message
			// when it sent one.
			if(resp.getErrorCode() == 0)
			{
				executeDialog.setForm(resp.getInputForm());
				executeDialog.setVisible(true);
			}
			else if(resp.getErrorMessage().length() > 0)
			{
				Utilities.showErrorMessage(getEditorFrame(), resp.getErrorMessage());
				setDebugging(false);
			}
			else
			{
				Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.FailedToRetrieveInputs.getI18n());
				setDebugging(false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Does nothing until the engine has reported a pause, because the job, session and step ids
	 * come from currentDebugMessage. The disconnect flag is set only for TERMINATE.
	 */
	private void sendDebugControl(DebugControl debugControl)
		throws RemoteException
	{
		if(this.currentDebugMessage == null)
			return;
		DebugWorkflowRequest request = new DebugWorkflowRequest();
		request.setJobId(currentDebugMessage.getJobId());
		request.setCommCell(currentDebugMessage.getCommCell());
		request.setProcessStepId(currentDebugMessage.getProcessStepId());
		request.setSessionId(currentDebugMessage.getSessionId());
		request.setClient(currentDebugMessage.getClient());
		request.setDebugControl(debugControl);
		request.setDisconnect(debugControl == DebugControl.TERMINATE);
		request.setTimeout(DEBUG_TIMEOUT);
		request.setWorkflowInputs(Util.serializeElement(debugWorkflowInputs));
		request.setWorkflowVariables(Util.serializeElement(debugWorkflowVariables));
		request.setActivityInputs(Util.serializeElement(debugActivityInputs));
		// Outputs are sent only when there is no breakpoint or the breakpoint step allows its
		// debug outputs to be edited.
		if(breakpoint==null || breakpoint.isDebugOutputsEditable())
			request.setActivityOutputs(Util.serializeElement(debugActivityOutputs));
		if(breakpoint!=null)
		{
			// NEXT_ACTIVITY and CONTINUE carry the current definitions of the steps reached by the
			// breakpoint's outgoing transitions, and RETRY resends the breakpoint step itself, so
			// graph edits made while paused take effect.
			if(debugControl == DebugControl.NEXT_ACTIVITY || debugControl == DebugControl.CONTINUE)
			{
				for(TransitionCell transition: breakpoint.getOutgoingTransitions())
				{
					if(transition.getActivityCell() != null)
						request.getNextActivities().add(GraphEncoder.buildActivityDefinition(transition.getActivityCell()));
				}
			}
			if(debugControl == DebugControl.RETRY)
			{
				request.setActivity(GraphEncoder.buildActivityDefinition(breakpoint));
			}
		}
		if(debugControl == DebugControl.EXEC_SCRIPT && breakpoint != null)
		{
			//Collect script
			request.setScript(this.debugPanel.getScript());
		}

		executeAsyncMessage(request);
	}

	/**
	 * Clears the pause before dispatch so the actions show "waiting" until the reply arrives, then
	 * blocks on a shared pool thread instead of the calling thread.
	 */
	private void executeAsyncMessage(final WorkflowRequest request)
	{
		currentDebugMessage=null;
		if(this.debugging)
		{
			graphComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			viewOnlyLabel.setText(WorkflowStringBank.WaitingOnDebuggerResponse.getI18n());
			viewOnlyPanel.setVisible(true);
		}
		ThreadPoolManager.runJobInSharedInstance(new Runnable()
		{
			public void run(){
				executeMessage(request);
			}
		});
	}

	/**
	 * Runs on a pool thread. The breakpoint is cleared and the debug toolbar disabled until the
	 * reply's handler re-enables them.
	 */
	private void executeMessage(WorkflowRequest request)
	{
		breakpoint=null;
		debugRequesting = true;
		toolBar.setDebugEditable(false);
		try
		{
			Object object = WorkflowContext.getInstance().execute(request);
			if(debugging)
				task.processMessage(object);
			else if(terminateDebug)
			{
				//Gracefully terminate debugging
				terminateDebug = false;
				if(object instanceof DebugWorkflowResp)
					currentDebugMessage = (DebugWorkflowResp) object;
				debugRequesting = false;
				sendDebugControl(DebugControl.TERMINATE);
				return ;
			}
		}
		catch(Throwable e)
		{
			handleDebugError(e);
		}
		// The cursor and banner are reset only if debugging is still on, since setDebugging(false)
		// already reset the banner.
		if(debugging)
		{
			viewOnlyPanel.setVisible(false);
			graphComponent.setCursor(Cursor.getDefaultCursor());
		}
		debugRequesting = false;
	}

	/**
	 * Action to start debugging the workflow
	 */
	public AbstractAction debugWorkflow = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ignored)
		{
			// Debugging is switched on before the dialog opens, so the replies to its requests go
			// to the debug handlers.
			setDebugging(true);
			showExecuteDialog(true);
		}
	};

	/**
	 * Fails early with a message when no engines are found. When the graph contains an input
	 * designer cell, the form is requested from the first engine: asynchronously when debugging,
	 * since the reply then goes to handleDebugMessage, and synchronously otherwise.
	 */
	private void showExecuteDialog(boolean debug)
	{
		List<ClientEntity> clients;
		try
		{
			//Retrieve engines
			clients = WorkflowContext.getInstance().getWorkflowEngines();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Utilities.showErrorMessage(getEditorFrame(), e.getMessage());
			setDebugging(false);
			return;
		}

		//If no clients found, inform user
		if(clients.size() == 0)
		{
			Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.NoEngines.getI18n());
			setDebugging(false);
			return;
		}
		//Encode current graph
		WorkflowDefinition encode = GraphEncoder.encode(getGraphComponent().getGraph().getGraphModel());
		executeDialog = new ExecuteDialog(encode, clients, getContext(), debug);
        executeDialog.setModalityType(Dialog.ModalityType.MODELESS);
		//Contains on demand inputs
		if(getGraphComponent().getGraph().containsCell(InputDesignerCell.class))
		{
			//Choose the first engine available
			GetOnDemandWorkflowInputsReq request = new GetOnDemandWorkflowInputsReq();
			request.setDefinition(encode);
			request.setWorkflow(getWorkflow());
			request.setClient(clients.get(0));
			request.setDebug(debug);

			if(debug)
			{
				executeAsyncMessage(request);
			}
			else
			{
				GetWorkflowInputsResp resp;
				try
				{
					resp = WorkflowContext.getInstance().getWorkflowInputs(request);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Utilities.showErrorMessage(e.getMessage());
					return;
				}
				if(resp.getErrorCode() == 0)
				{
					//Show the execute dialog
					executeDialog.setForm(resp.getInputForm());
					executeDialog.setVisible(true);
				}
				else if(resp.getErrorMessage().length() > 0)
				{
					Utilities.showErrorMessage(getEditorFrame(), resp.getErrorMessage());
				}
				else
				{
					Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.FailedToRetrieveInputs.getI18n());
				}
			}
		}
		else
		{
			//Build engine dialog
			executeDialog = new ExecuteDialog(encode, clients, getContext(), debug);
			// Without designer cells, the form comes directly from the process cell's input schema
			// and current inputs.
			executeDialog.setForm(SchemaEncoder.encodeForm(getProcessCell().getInputSchema(),getProcessCell().getInputs()));
			executeDialog.setVisible(true);
		}
	}

	/**
	 * Errors that arrive after debugging has ended are silently ignored.
	 */
	private void handleDebugError(Throwable throwable)
	{
		if(!debugging)
			return;
		throwable.printStackTrace();
		Utilities.showErrorMessage(getEditorFrame(), throwable.getMessage());
		setDebugging(false);
	}

	/**
	 * Each step action sends one debug control; a remote failure ends the debug session through
	 * handleDebugError.
	 */
	public AbstractAction debugNextActivityAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				sendDebugControl(DebugControl.NEXT_ACTIVITY);
			}
			catch (RemoteException ex)
			{
				handleDebugError(ex);
			}
		}
	};

	public AbstractAction debugPrevActivityAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ignored)
		{
			try
			{
				sendDebugControl(DebugControl.PREV_ACTIVITY);
			}
			catch (RemoteException ex)
			{
				handleDebugError(ex);
			}
		}
	};

	public AbstractAction debugContinueAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				sendDebugControl(DebugControl.CONTINUE);
			}
			catch (RemoteException ex)
			{
				handleDebugError(ex);
			}
		}
	};

	public AbstractAction debugRetryAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ignored)
		{
			try
			{
				sendDebugControl(DebugControl.RETRY);
			}
			catch (RemoteException ex)
			{
				handleDebugError(ex);
			}
		}
	};

	public AbstractAction debugSetActivityAction = new AbstractAction()
	{
		// Requires a held pause and a selected step that the current debug session knows about;
		// the request sends the step's current definition so the engine can jump there.
		public void actionPerformed(ActionEvent ignored)
		{
			if(isDebugging())
			{
				if(currentDebugMessage  != null)
				{
					StepCell stepCell = null;
					if(graphComponent.getGraph().getSelectionCell() == null || !(graphComponent.getGraph().getSelectionCell() instanceof StepCell))
					{
						Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.InvalidStepSelection.getI18n());
						return;
					}

					stepCell = (StepCell) graphComponent.getGraph().getSelectionCell();

					if(!debugActivity.containsKey(stepCell.getUniqueName()))
					{
						Utilities.showErrorMessage(getEditorFrame(), String.format(WorkflowStringBank.InvalidActivitySelection.getI18n(), stepCell.getDisplayName()));
						return;
					}

					final DebugSetActivityRequest request = new DebugSetActivityRequest();
					request.setJobId(currentDebugMessage.getJobId());
					request.setClient(currentDebugMessage.getClient());
					request.setUniqueName(stepCell.getUniqueName());
					request.setTimeout(DEBUG_TIMEOUT);
					request.setSessionId(currentDebugMessage.getSessionId());
					request.setActivity(GraphEncoder.buildActivityDefinition(stepCell));
					executeAsyncMessage(request);
				}
				else
				{
					Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.WaitingOnDebuggerResponse.getI18n());
				}
			}
		}
	};

	public AbstractAction debugScriptAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ignored)
		{
			try
			{
				sendDebugControl(DebugControl.EXEC_SCRIPT);
			}
			catch (RemoteException ex)
			{
				handleDebugError(ex);
			}
		}
	};

	public AbstractAction stopDebugAction = new AbstractAction()
	{
		// TERMINATE is sent only while the job is unfinished; debug mode ends either way.
		public void actionPerformed(ActionEvent ignored)
		{
			if(currentDebugMessage != null)
			{
				if(!ProcessStatus.fromInt(currentDebugMessage.getStatus()).isJobComplete())
				{
					try
					{
						sendDebugControl(DebugControl.TERMINATE);
					}
					catch (RemoteException ex)
					{
						handleDebugError(ex);
					}
				}
			}
			setDebugging(false);
		}
	};

	public AbstractAction clearBreakpoints = new AbstractAction()
	{
		// While debugging, the engine must confirm before the graph's breakpoints are cleared;
		// outside debugging only the graph is changed. Both start from the process cell's first
		// child.
		public void actionPerformed(ActionEvent ignored)
		{
			if(isDebugging())
			{
				if(currentDebugMessage != null)
				{
					DebugBreakpointRequest message = new DebugBreakpointRequest();
					message.setJobId(currentDebugMessage.getJobId());
					message.setClient(currentDebugMessage.getClient());
					message.setTask(BreakpointTask.CLEAR_ALL);
					try
					{
						GenericResp response = (GenericResp) WorkflowContext.getInstance().execute(message);
						if(response.getErrorCode() == 0)
							graphComponent.clearBreakpoints((StepCell)getProcessCell().getChildAt(0));
						else
							Utilities.showErrorMessage(getEditorFrame(), response.getErrorMessage());
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
						Utilities.showErrorMessage(getEditorFrame(), e.getMessage());
					}
				}
				else
				{
					Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.WaitingOnDebuggerResponse.getI18n());
				}
			}
			else
			{
				graphComponent.clearBreakpoints((StepCell)getProcessCell().getChildAt(0));
			}
		}
	};

	public AbstractAction toggleBreakpoint = new AbstractAction()
	{
		// The selection is cast straight to StepCell. While debugging, the engine is asked first,
		// and the graph's breakpoint flips only on success.
		public void actionPerformed(ActionEvent e)
		{
			StepCell stepCell = (StepCell) graphComponent.getGraph().getSelectionCell();
			if(isDebugging())
			{
				if(currentDebugMessage != null)
				{
					DebugBreakpointRequest message = new DebugBreakpointRequest();
					message.setJobId(currentDebugMessage.getJobId());
					message.setClient(currentDebugMessage.getClient());
					message.setUniqueName(stepCell.getUniqueName());
					if(stepCell.isBreakpoint())
						message.setTask(BreakpointTask.REMOVE);
					else
						message.setTask(BreakpointTask.ADD);
					try
					{
						GenericResp response = (GenericResp) WorkflowContext.getInstance().execute(message);
						if(response.getErrorCode() == 0)
							graphComponent.setBreakpoint(stepCell,!stepCell.isBreakpoint());
						else
							Utilities.showErrorMessage(getEditorFrame(), response.getErrorMessage());
					}
					catch (RemoteException ex)
					{
						ex.printStackTrace();
						Utilities.showErrorMessage(getEditorFrame(), ex.getMessage());
					}
				}
				else
				{
					Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.WaitingOnDebuggerResponse.getI18n());
				}
			}
			else
			{
				graphComponent.setBreakpoint(stepCell,!stepCell.isBreakpoint());
			}
		}
	};

	public AbstractAction debugPublishDefinition = new AbstractAction()
	{
		// Sends the whole current graph to the running job so later steps use the edited
		// definition.
		public void actionPerformed(ActionEvent e)
		{
			//Update the definition
			if(isDebugging())
			{
				if(currentDebugMessage != null)
				{
					ModifyOnDemandRequest request = new ModifyOnDemandRequest();
					request.setJobId(currentDebugMessage.getJobId());
					request.setClient(currentDebugMessage.getClient());
					request.setDefinition(GraphEncoder.encode(getGraphComponent().getGraph().getGraphModel()));
					try
					{
						GenericResp response = (GenericResp) WorkflowContext.getInstance().execute(request);
						if(response.getErrorCode() == 0)
							JOptionPane.showMessageDialog(getEditorFrame(), WorkflowStringBank.Successfully_refreshed_workflow.getI18n());
						else
							Utilities.showErrorMessage(getEditorFrame(), response.getErrorMessage());
					}
					catch (RemoteException ex)
					{
						ex.printStackTrace();
						Utilities.showErrorMessage(getEditorFrame(), ex.getMessage());
					}
				}
				else
				{
					Utilities.showErrorMessage(getEditorFrame(), WorkflowStringBank.WaitingOnDebuggerResponse.getI18n());
				}
			}
		}
	};
	/**
	 * Wraps a client so the combo box shows its display name through toString.
	 */
	private class ClientEntityItem
	{
		private ClientEntity entity;

		public ClientEntityItem(ClientEntity entity)
		{
			this.entity = entity;
		}

		public String toString()
		{
			return Util.getClientDisplayName(entity);
		}
	}

	/**
	 * Set once when the class loads, before any editor builds its dockable frames.
	 */
	static
	{
		UIManager.put("DockableFrameTitlePane.showIcon", true);
	}

	/**
	 * Returns early when the state does not change, so the style backup and restore and the tab
	 * add and remove happen once per transition.
	 */
	private void setDebugging(boolean debugging)
	{
		if(this.debugging == debugging)
			return;
		this.debugging = debugging;
		toolBar.setDebugging(debugging);
		setGraphEditable(!debugging);
		if(debugging)
		{
			//First clear the graph component message
			viewOnlyPanel.setVisible(false);
			terminateDebug = false;
			graphPane.setTitleAt(0, WorkflowStringBank.Debug.getI18n());
			// Styles are backed up before the debug colouring starts, so restoreStyles can return
			// the graph to its editing look.
			getGraphComponent().getGraph().backupStyles((StepCell)getProcessCell().getChildAt(0));
			getGraphComponent().getGraph().setCellsCommented();
			getDockableArena().getDockingManager().showFrame(SCRIPT_KEY);
		}
		else
		{
			//Restore all cells styles
			boolean oldModified = modified;
			// terminateDebug makes a reply still in flight send a TERMINATE instead of being
			// shown.
			terminateDebug = true;
			graphPane.setTitleAt(0, WorkflowStringBank.Graph.getI18n());
			// Because debugging is already false, these style restores fire CHANGE events that set
			// modified; saving and restoring the old value keeps the workflow from looking changed
			// just because debugging ran.
			getGraphComponent().getGraph().restoreStyles((StepCell)getProcessCell().getChildAt(0));
			breakpoint=null;
			debugActivity=null;
			currentDebugMessage=null;
			if(debugWorkflowInputs!=null)
				debugWorkflowInputs.removeContent();
			if(debugWorkflowVariables!=null)
				debugWorkflowVariables.removeContent();
			if(debugActivityInputs!=null)
				debugActivityInputs.removeContent();
			if(debugActivityOutputs!=null)
				debugActivityOutputs.removeContent();
			debugPanel.clear();
			debugPanel.setEditabled(false);
			updateDisplayMessage();
			getDockableArena().getDockingManager().hideFrame(SCRIPT_KEY);
			//Update modification flag
			modified = oldModified;
		}
		updateTitle();
	}

	public void setDebugCompleted(WorkflowCompletionResponse response)
	{
		if(!debugging)
			return;
		setDebugging(false);
	}

	/**
	 * Each reply rebuilds the colouring from scratch: all cells go back to the commented style,
	 * then each reported step is painted by status.
	 */
	public void setDebugMessage(DebugWorkflowResp debugMessage)
	{
		//First reset the graph to its initial styles
		getGraphComponent().getGraph().setCellsCommented();
		//Store the message
		currentDebugMessage = debugMessage;
		debugActivity = new HashMap();
		//Set initial workflow variables
		debugWorkflowInputs = Util.parseXml(debugMessage.getWorkflowInputs());
		debugWorkflowVariables = Util.parseXml(debugMessage.getWorkflowVariables());

		for(DebugActivity activity : (List<DebugActivity>) (List) debugMessage.getActivities())
		{
			StepCell stepCell = getGraphComponent().getGraph().getCell(activity.getUniqueName());
			debugActivity.put(activity.getUniqueName(), activity);
			String styles = "";
			//Set style based on status
			ProcessStatus status = ProcessStatus.fromInt(activity.getStatus());
			//Add style based on status
			if(status == ProcessStatus.PENDING || status == ProcessStatus.FAILED || status == ProcessStatus.KILLED)
				styles = "fillColor=#FF3300;gradientColor=#CC0000;strokeColor=#993300;fontColor=#000000;fontStyle=1";
			else if(status == ProcessStatus.SUSPENDED)
				styles ="fillColor=#FFFF00;gradientColor=#CCCC00;strokeColor=#666600;fontColor=#000000;fontStyle=1";
			else if(debugMessage.getBreakpoint().equalsIgnoreCase(activity.getUniqueName()))
				styles ="fillColor=#FF6600;gradientColor=#FFCC00;fontColor=#000000;fontStyle=1";// Orange
			else if(activity.getCommented())
				styles ="fillColor=#CCCCCC;gradientColor=#999999;strokeColor=#999999;fontColor=#666666;fontStyle=1";//Disabled
			else if(status == ProcessStatus.COMPLETED || status == ProcessStatus.SKIPPED || status == ProcessStatus.COMPLETED_PARTIAL)
				styles ="fillColor=#CCCCFF;gradientColor=#9999FF;strokeColor=#000066;fontColor=#000099;fontStyle=1";//Blue
			else
				styles ="fillColor=#33CC00;gradientColor=#99FF99;strokeColor=#006600;fontColor=#000000;fontStyle=1";//Green

			//Add styles based on transition
			if(!debugMessage.getBreakpoint().equalsIgnoreCase(activity.getUniqueName()))
			{
				for(Iterator iterator = stepCell.getTransitionCells().iterator() ; iterator.hasNext() ;){
					TransitionCell transition = (TransitionCell) iterator.next();
					if(transition.getTarget().getUniqueName().equalsIgnoreCase(activity.getTransitionTo()))
					{
						getGraphComponent().getGraph().getGraphModel().setCellStyle(transition, "");
						break;
					}
				}

			}
			else
			{
				// The paused step's inputs and outputs become the editable trees that the next
				// control sends back.
				breakpoint=stepCell;
				debugActivityInputs=Util.parseXml(activity.getInputs());
				debugActivityOutputs=Util.parseXml(activity.getOutputs());

				if(styles.length() > 0)
					styles +=";"+"strokeWidth=5;strokeColor=#330000";
				else
					styles = "strokeWidth=5;strokeColor=#330000";
				for(TransitionCell edge : stepCell.getTransitionCells())
				{
					// Edges leading to the candidate next steps listed in the reply are
					// highlighted orange.
					if(debugMessage.getTransitions().contains(edge.getTarget().getUniqueName()))
					{
						getGraphComponent().getGraph().getGraphModel().setCellStyle(edge, "strokeColor=#FF6600");
					}
				}
			}

			//Set cell style
			getGraphComponent().getGraph().getGraphModel().setCellStyle(stepCell, styles);
		}
		// Step buttons stay enabled until the job reports completion; retry is enabled only while
		// paused on a breakpoint.
		ProcessStatus status = ProcessStatus.fromInt(debugMessage.getStatus());
		//disable toolbar button
		toolBar.setDebugEditable(!status.isJobComplete());
		//Retry is only possible when stopped on a breakpoint
		toolBar.setRetryable(breakpoint!=null);

		//Set script panel
		debugPanel.setEditabled(breakpoint!=null);
		debugPanel.refresh();

		// Selecting the breakpoint fires the graph's SELECT event, which loads it into the reset
		// properties pane; otherwise the previous selection is reloaded.
		floatableProperties.reset();
		try
		{
			if(breakpoint != null)
				getGraphComponent().getGraph().selectCell(breakpoint);
			else
			{
				setPropertiesComponent(selectedComponent);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}

		//Display error message
		if(debugMessage.getErrorCode() != 0)
		{
			Utilities.showErrorMessage(getEditorFrame(), debugMessage.getErrorMessage());
		}
	}

	public DebugWorkflowResp getDebugMessage()
	{
		return currentDebugMessage;
	}

	public Element getDebugWorkflowInputs()
	{
		return this.debugWorkflowInputs;
	}

	public Element getDebugWorkflowVariables()
	{
		return this.debugWorkflowVariables;
	}

	/**
	 * One dialog serves both normal runs and debug runs; the debug flag decides whether the
	 * request goes through the editor's async debug path.
	 */
	private class ExecuteDialog extends PDialog
	{
		private WorkflowDeploymentInputsHelper helper;
		@SuppressWarnings("unused")
		private final boolean okClicked = false;
		private final List<ClientEntity> clients;
		private final boolean debug;
		private final WorkflowDefinition definition;
		private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		private JComboBox comboBox;
		private JPanel inputsPanel = new JPanel(new GridBagLayout());
		JEditorPane description = new JEditorPane();
		public ExecuteDialog(WorkflowDefinition definition, List<ClientEntity> clients, IContext context, boolean debug)
		{
			super(context);
			this.clients = clients;
			this.debug = debug;
			this.definition = definition;
			if(graphComponent.getGraph().getGraphModel().getRoot().getName().length() > 0)
			{
				setTitle(graphComponent.getGraph().getGraphModel().getRoot().getName());
			}
			else
			{
				setTitle(WorkflowStringBank.New_Workflow.getI18n());
			}
			setPreferredSize(new Dimension(550,500));
			List<ClientEntityItem> models = new ArrayList<ClientEntityItem>();
			for(ClientEntity client: clients)
				models.add(new ClientEntityItem(client));
			//Build combo box
			comboBox = new JComboBox(models.toArray());
			description.setEditorKit(new StyledEditorKit());
			description.setContentType("text/html");
			description.setForeground(Color.black);
			final Color bkClr = UIManager.getDefaults().getColor("Panel.background");
			description.setBackground(bkClr);
			description.setEditable(false);
			description.setEnabled(true);
			// The description's colours are re-applied each time the scroll pane paints.
			JScrollPane temp = new JScrollPane(description){
				public void paint(Graphics g){
					super.paint(g);
					Component c = this.getViewport().getComponent(0);
						c.setForeground(Color.black);
						c.setBackground(bkClr);
				}
			};
			temp.setBorder(null);
			temp.setViewportBorder(null);
			description.setCaretPosition(0);
			JPanel listPanel = new JPanel(new GridBagLayout());
			LayoutUtils.fillRemaining(listPanel,temp);
			JPanel panel = new JPanel(new GridBagLayout());
			LayoutUtils.addRowNoFillLeftAlignedWithNoLeftInset(listPanel, new JLabel(), panel);
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5,5,0,5);
			panel.add(new JLabel(WorkflowStringBank.RunWorkflowOn.getI18n()), c);
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(5,5,0,5);
			c.fill = GridBagConstraints.HORIZONTAL;
			panel.add(comboBox, c);
			helpButton.setVisible(false);
			//Show the dialog in MIDDLE of the frame
			setLocationRelativeTo(getEditorFrame());
			//Add execute buttons
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			//Add all panel
			this.add(listPanel, BorderLayout.NORTH);
			this.add(inputsPanel, BorderLayout.CENTER);
			this.add(buttonPanel, BorderLayout.SOUTH);
		}

		/**
		 * Replaces the inputs panel with a new helper built from the form, then packs the dialog
		 * to fit.
		 */
		public void setForm(InputForm form)
		{
			helper = new WorkflowDeploymentInputsHelper(CVGraphEditor.this.context, form, null);
			this.inputsPanel.removeAll();
			LayoutUtils.fillRemaining(inputsPanel, helper.getUIComponent());
			description.setText(definition.getDescription());

			this.pack();
		}

		/**
		 * The request carries the encoded definition, the form's XML and the chosen client. Debug
		 * runs go through executeAsyncMessage so the reply reaches the debug handlers; normal runs
		 * use a separate InteractiveTask.
		 */
		public void okButtonActionPerformed(ActionEvent event)
		{
			//Build a workflow execute request
			OnDemandWorkflow request = new OnDemandWorkflow();
			request.getWorkflow().setWorkflowName(graphComponent.getGraph().getGraphModel().getRoot().getName());
			request.getWorkflow().setWorkflowId(getWorkflow().getWorkflowId());
			request.setDebug(debug);
			request.setDefinition(definition);
			request.setOptions(helper.getXml());
			request.setTimeout(DEBUG_TIMEOUT);
			request.setClient(((ClientEntityItem)comboBox.getSelectedItem()).entity);
			if(debug)
			{
				executeAsyncMessage(request);
				super.okButtonActionPerformed(event);
			}
			else
			{
				try
				{
					InteractiveTask message = new InteractiveTask(getEditorFrame(), getContext());
					message.execute(request);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
					Utilities.showErrorMessage(getEditorFrame(), e.getMessage());
				}
				super.okButtonActionPerformed(event);
			}
		}

		/**
		 * Leaving the dialog ends debug mode; this has no effect when the dialog was opened for a
		 * normal run.
		 */
		public void cancelButtonActionPerformed(ActionEvent event)
		{
			//Set the editor debugging to FALSE
			setDebugging(false);
			super.cancelButtonActionPerformed(event);
		}
	}

}
