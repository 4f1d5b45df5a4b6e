/*
 * Builds and runs a dockable palette that lists the editor's activities as a tree grouped by
 * activity set, and lets users drag them onto the graph, filter them by text, and manage them
 * through toolbar buttons and right-click menus. buildTree reads the editor's component map,
 * creates one folder per dotted part of each set name, and records each activity's tree path in
 * paletteMap so setSelectedActivity can find it later. Import, clone, export, delete and property
 * edits go to the server as request objects through XMLServerObject, then ask the editor to
 * refresh or rebuild the palette. Under the workflows set, smart folders are added as placeholder
 * nodes whose contents are fetched the first time they are selected or expanded; their workflow
 * entries are matched to step cells that buildTree collected by display name. Management actions
 * are enabled only for master users.
 */
package telnerex.workflow;

import com.jidesoft.docking.DockableFrame;
import com.mxgraph.swing.util.mxGraphTransferable;

import telnerex.components.StringBank;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.GenericEntityWrapper;
import telnerex.msgs.App.GenericEntityWrapperWithFlag;
import telnerex.msgs.App.GenericResp;
import telnerex.msgs.App.GetSmartFolderAssoc;
import telnerex.msgs.App.GetSmartFolderAssocResp;
import telnerex.msgs.App.SmartFolder;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.GetActivityRequest;
import telnerex.msgs.Workflow.GetActivityResponse;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.net.XMLServerObject;
import telnerex.smartfolder.SmartFolderModel;
import telnerex.sys.RuntimeContext;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.custom.ActivityType;
import telnerex.workflow.custom.ActivityTypeDialog;
import telnerex.workflow.custom.CustomActivity;
import telnerex.workflow.custom.HttpClientActivity;
import telnerex.workflow.custom.RemoteCommandActivity;
import telnerex.workflow.custom.ScriptActivity;
import telnerex.workflow.custom.XMLOperationActivity;
import telnerex.workflow.properties.panes.DialogProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.namespace.QName;

public class EditorPalette extends DockableFrame
{
    public static final String     ACTIVITY_CELL_PARAM = "activityCell";

    private JTree                  tree;

    private TreeModel              treeModel;

    /**
     * Lower-cased, trimmed search text set by searchAction; null means no filtering, so buildTree
     * then lists every non-deprecated activity.
     */
    private String                 filter              = null;

    private final JTextField       filterField         = new JTextField();
    
    /**
     * Maps each listed activity's QName to its node's path in the current tree; buildTree clears
     * and refills it, so paths from an earlier build never survive a rebuild.
     */
    private final HashMap<QName, TreePath> paletteMap = new HashMap<QName, TreePath>();
    
    /**
     * Root of the current tree, replaced on every buildTree call; it stays null until the first
     * build, so clear() must not run before then.
     */
    private DefaultMutableTreeNode rootNode;

    /**
     * Owning editor, which supplies the activity map, the parent frame for dialogs, and the
     * refresh calls made after server changes.
     */
    private final CVGraphEditor    editor;

    /**
     * Taken from the editor once; every server request from this palette goes through
     * XMLServerObject.getInstance(context).
     */
    private final IContext         context;

    /**
     * Lays out a search panel on top and a toolbar plus scrolling tree below, then wires drag,
     * popup-menu, selection and expansion listeners to the tree. The tree shows no palette content
     * until buildTree installs its model.
     */
    public EditorPalette(String title, Icon icon, CVGraphEditor editor)
    {
        super(title, icon);
        this.editor = editor;
        this.context = editor.getContext();

        setBackground(new Color(149, 230, 190));
        setLayout(new BorderLayout());

        JPanel searchPanel = new JPanel();
        searchPanel.setLayout(new GridBagLayout());

        // Pressing Enter runs the same search as the button. searchAction is a field initializer,
        // so it is already set when this constructor body runs even though it is declared further
        // down; passing a null event is fine because the action never reads it.
        filterField.addKeyListener(new KeyAdapter()
        {

            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    searchAction.actionPerformed(null);
                }
            }
        });

        JLabel actLabel = new JLabel(WorkflowStringBank.SearchActivity
                .getI18n());

        // Row 0 holds the label spanning the full width (REMAINDER). Row 1 holds the text field,
        // whose weightx of 1 gives it all spare width, followed by the two 20x20 icon buttons
        // anchored east.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 0, 10);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridy = 0;
        searchPanel.add(actLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(2, 10, 10, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.gridy = 1;
        searchPanel.add( filterField, gbc);

        // Icon-only button bound to searchAction; setHideActionText keeps the text off the button
        // face so only the search icon shows.
        JButton searchButton = new JButton( WorkflowAction.bind(this, WorkflowStringBank.Search.getI18n(), WorkflowStringBank.Search.getI18n(), searchAction, "jgraphx/search.gif"));

        searchButton.setHideActionText(true);
        searchButton.setPreferredSize(new Dimension(20, 20));

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(2, 2, 10, 0);
        gbc.gridy = 1;
        searchPanel.add(searchButton, gbc);

        JButton clearButton = new JButton(WorkflowAction.bind(this,
                WorkflowStringBank.Clear.getI18n(),
                WorkflowStringBank.Clear.getI18n(),
                clearAction, "jgraphx/reset.png"));

        clearButton.setHideActionText(true);
        clearButton.setPreferredSize(new Dimension(20, 20));

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(2, 2, 10, 10);
        gbc.gridy = 1;
        searchPanel.add(clearButton, gbc);

        // Drags start from the tree's current selection and are handled by
        // TreeDragGestureListener; both copy and move gestures are recognized.
        tree = new JTree();
        Utilities.resetRowHeight(tree);
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, new TreeDragGestureListener());

        // These action objects are shared by the toolbar and the root popup menu, so both show the
        // same entries; each button and menu item is enabled separately from the master-user
        // check.
        final WorkflowAction pckMgmt = new WorkflowAction(WorkflowStringBank.ActivityPackages.getI18n(), 
                ImageManager.getInstance().getIcon("jgraphx/import_package.png"))
        {
            public void actionPerformed(ActionEvent e)
            {
                EditorActions.showPackageManagement(editor);
            }
        };
        
        final WorkflowAction wsMgmt = new WorkflowAction(WorkflowStringBank.WebServices.getI18n(), 
                ImageManager.getInstance().getIcon("jgraphx/webservice.png"))
        {
            public void actionPerformed(ActionEvent e)
            {
                EditorActions.showWebServiceManagement(editor);
            }
        };
        
        final WorkflowAction createActivity = new WorkflowAction(WorkflowStringBank.CreateActivity.getI18n(), 
                ImageManager.getInstance().getIcon("jgraphx/plus.png"))
        {
            public void actionPerformed(ActionEvent e)
            {
                createCustomActivity();
            }
        };
        
        // Reads an exported SetActivityRequest XML file and sends it to the server as a new
        // activity. Ids are reset, a non-empty XSD schema string is converted to an
        // ActivitySchema, and a case-insensitive name clash with a loaded activity needs the
        // user's consent to overwrite. Any failure before the server call, including an unreadable
        // file, ends in the outer catch with a message dialog.
        final WorkflowAction importActivity = new WorkflowAction(WorkflowStringBank.ImportActivity.getI18n(), 
                ImageManager.getInstance().getIcon("jgraphx/openxml.png"))
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    JFileChooser fileChooser = new JFileChooser();
                    
                    fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(String.format("%1$s (*.%1$s)", "xml"),"xml"));
                    int option = fileChooser.showOpenDialog(editor);

                    if (option == JFileChooser.APPROVE_OPTION
                            && fileChooser.getSelectedFile() != null
                            && fileChooser.getSelectedFile().isFile())
                    {
                        SetActivityRequest request =
                            XMLDecoder.decode(Util.readStream(new FileInputStream(fileChooser.getSelectedFile())), new SetActivityRequest());
                        // Both the activity id and the activity set id are reset to 0, so the
                        // stored ids from the file are not sent to the server as they are.
                        request.getActivity().getActivity().setActivityId(0);
                        request.getActivitySet().setActivitySetId(0);
                        
                        // A file written by exportActivity with v10 set carries an XSD string
                        // instead of an ActivitySchema. It is parsed against the editor's schema
                        // type system, its two root parts are renamed to inputs and outputs, and
                        // the string is cleared so only the structured form is sent.
                        if (request.getActivity().getSchema().length() > 0)
                        {
                            ActivitySchema ss = null;
                            try
                            {
                                ss = SchemaUtils.getActivitySchema(request.getActivity().getSchema(), 
                                       request.getActivity().getActivity().getActivityName(), Util.getSchemaTypeSystem());
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                                // Rethrown after logging so the outer catch shows the message and
                                // the import stops before contacting the server.
                                throw e1;
                            }   
                            
                            ss.getOutputs().setName("outputs");
                            ss.getInputs().setName("inputs");
                            
                            request.getActivity().setActivitySchema(ss);
                            request.getActivity().setSchema(null);
                        }
                        
                        // Compares names without regard to case against every loaded activity. Yes
                        // marks the request as an overwrite and keeps scanning, so each further
                        // clash asks again; No returns at once and nothing is sent.
                        for (Activity act : editor.getActivities())
                        {
                            if (request.getActivity().getActivity().getActivityName().equalsIgnoreCase(act.getActivity()
                                    .getActivityName()))
                            {
                                if (JOptionPane.showConfirmDialog(editor.getEditorFrame(), 
                                        WorkflowStringBank.OverwriteExistingActivity.getI18n(), WorkflowStringBank.Confirm.getI18n(), 
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION )
                                {
                                    request.setOverwriteActivity(true);
                                    continue;
                                }
                                else
                                {
                                    return;
                                }
                            }
                        }
                        
                        XMLServerObject server = XMLServerObject.getInstance(context);
                        
                        try
                        {   
                            // A server-side error surfaces as an exception from parseResponse; it
                            // is shown and the palette is left as it was.
                            Util.parseResponse(server.requestServer(request));
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            telnerex.components.Utilities.showErrorMessage(editor.getEditorFrame(), ex.getMessage());
                            return;
                        }
                      
                        // Only a successful import reaches initPalette, the same call the Reload
                        // action makes.
                        editor.initPalette();
                    }
                }    
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(editor, ex.getMessage());
                }
            }
        };

        final WorkflowAction reloadPalette = new WorkflowAction(WorkflowStringBank.Reload.getI18n(), 
                ImageManager.getInstance().getIcon("jgraphx/refresh.png"))
        {

            public void actionPerformed(ActionEvent e)
            {
                editor.initPalette();
            }
        };
       
        /* Collapse tree action */
        final WorkflowAction collapseTree = new WorkflowAction(WorkflowStringBank.Collapse.getI18n(),WorkflowStringBank.Collapse.getI18n(),
                "jgraphx/collapse.gif")
        {
            // Collapses from the last row upward so collapsing a node does not shift the rows
            // still to visit. The loop stops before row 0, which leaves the root expanded and its
            // top-level set folders visible.
            public void actionPerformed(ActionEvent e)
            {
                // Collapse All
                for (int row = tree.getRowCount() - 1; row > 0; row--)
                    tree.collapseRow(row);
            }
        };
       
        /* Expand tree action */
        final WorkflowAction expandTree = new WorkflowAction(WorkflowStringBank.Expand.getI18n(),WorkflowStringBank.Expand.getI18n(),
                "jgraphx/expand.gif")
        {
            public void actionPerformed(ActionEvent e)
            {
                // getRowCount is re-read on each pass, so rows revealed by expanding a node are
                // visited later in the same loop; this opens nested set folders at every depth.
                // Each unloaded smart folder expanded here also fires the will-expand listener,
                // which loads that folder from the server.
                for (int row = 0; row < tree.getRowCount(); row++)
                    tree.expandRow(row);
            }
        };

        TreeRenderer rd = new TreeRenderer();
        tree.setCellRenderer(rd);

        /* Tree Right Click Actions [Delete, Export, Clone, Properties] */
        tree.addMouseListener(new MouseAdapter()
        {
            // Shows one of two popup menus depending on what was right-clicked: the management
            // menu for empty space or the root, or a per-activity menu for a node that is an
            // mxGraphTransferable. Set folders and smart folders get no menu.
            private void handleEvent(MouseEvent e)
            {
                // Both mousePressed and mouseReleased route here because platforms differ on which
                // of the two reports the popup trigger.
                if (e.isPopupTrigger())
                {
                    TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                    // Right-clicking empty space or the root opens the management menu. The four
                    // server-changing items are enabled only for master users, while reload,
                    // collapse and expand are always available.
                    if (selPath == null || selPath.getLastPathComponent().equals(rootNode))
                    {
                        JPopupMenu popMenu = new JPopupMenu();
                        final JMenuItem pkgSub = popMenu.add((Action) pckMgmt);
                        final JMenuItem psSub = popMenu.add((Action) wsMgmt);
                        final JMenuItem caSub = popMenu.add((Action) createActivity);
                        final JMenuItem iaSub = popMenu.add((Action) importActivity);
                        pkgSub.setEnabled(RuntimeContext.instance().isMasterUser());
                        psSub.setEnabled(RuntimeContext.instance().isMasterUser());
                        caSub.setEnabled(RuntimeContext.instance().isMasterUser());
                        iaSub.setEnabled(RuntimeContext.instance().isMasterUser());
                        popMenu.addSeparator();
                        popMenu.add((Action) reloadPalette);
                        popMenu.addSeparator();
                        popMenu.add((Action) collapseTree);
                        popMenu.add((Action) expandTree);
                        popMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                        e.consume();
                        return;
                    }

                    final Object selLast = selPath.getLastPathComponent();

                    if (selLast == null)
                    {
                        return;
                    }
                    else if (selLast instanceof mxGraphTransferable)
                    {
                        // The node's first cell is taken as a StepCell. setSelectedActivity looks
                        // the path up by QName, so for a workflow shown inside a smart folder the
                        // selection moves to its entry under the workflows set; the selection
                        // listener then shows that cell's overview.
                        final StepCell cell_ =  (StepCell) ((mxGraphTransferable) selLast).getCells()[0];
                        setSelectedActivity(cell_.getQName());
                        
                        JPopupMenu popMenu = new JPopupMenu();
                        AbstractAction propAction = new AbstractAction(WorkflowStringBank.Properties.getI18n(), 
                                ImageManager.getInstance().getIcon("jgraphx/properties.gif"))
                        {
                            public void actionPerformed(ActionEvent ae)
                            {
                               showPropertyScreen(cell_);
                            }
                        };
                        popMenu.add(propAction);

                        // Clone, export and delete are offered only for activities with a
                        // non-empty definition, and only to master users; everyone else sees
                        // Properties alone.
                        if (cell_.getActivity().getDefinition().length() > 0
                                && RuntimeContext.instance().isMasterUser())
                        {
                            AbstractAction copyAction = new AbstractAction(WorkflowStringBank.Clone.getI18n(), 
                                    ImageManager.getInstance().getIcon("jgraphx/copy.gif"))
                            {
                                public void actionPerformed(ActionEvent ae)
                                {
                                    // The clone copies the activity through the copy constructor,
                                    // swaps in a newly constructed ActivityEntity, and opens the
                                    // editor dialog that matches the original's class name.
                                    // Classes outside the four custom types get an error message
                                    // instead of a dialog.
                                    Activity act = new Activity(cell_.getActivity());
                                    act.setActivity(new ActivityEntity());
                                    
                                    if (cell_.getActivity().getClassName().equals(ActivityType.REMOTE_COMMAND.getActivityClass()))
                                    {
                                        createCustomActivity(ActivityType.REMOTE_COMMAND, act);
                                    }
                                    else if (cell_.getActivity().getClassName().equals(ActivityType.SCRIPT.getActivityClass()))
                                    {
                                        createCustomActivity(ActivityType.SCRIPT, act);
                                    }
                                    else if (cell_.getActivity().getClassName().equals(ActivityType.HTTPCLIENT.getActivityClass()))
                                    {
                                        createCustomActivity(ActivityType.HTTPCLIENT, act);
                                    }
                                    else if (cell_.getActivity().getClassName().equals(ActivityType.XMLOPERATION.getActivityClass()))
                                    {
                                        createCustomActivity(ActivityType.XMLOPERATION, act);
                                    }
                                    else
                                    {
                                        telnerex.components.Utilities.showErrorMessage(editor.getEditorFrame(), WorkflowStringBank.InvalidCustomActivity.getI18n());
                                    }
                                   
                                }
                            };
                            popMenu.add(copyAction);

                            AbstractAction exportAction = new AbstractAction(WorkflowStringBank.Export.getI18n(), 
                                    ImageManager.getInstance().getIcon("jgraphx/savexml.gif"))
                            {
                                public void actionPerformed(ActionEvent ae)
                                {
                                    // Export and Export V10 differ only in the v10 flag passed to
                                    // exportActivity.
                                    exportActivity(cell_, false);
                                }
                            };
                            popMenu.add(exportAction);
                            
                            AbstractAction exportV10Action = new AbstractAction(WorkflowStringBank.ExportV10.getI18n(), 
                                    ImageManager.getInstance().getIcon("jgraphx/savexml.gif"))
                            {
                                public void actionPerformed(ActionEvent ae)
                                {
                                    exportActivity(cell_, true);
                                }
                            };
                            popMenu.add(exportV10Action);

                            AbstractAction deleteAction = new AbstractAction(WorkflowStringBank.Delete.getI18n(), 
                                    ImageManager.getInstance().getIcon("jgraphx/delete.gif"))
                            {
                                public void actionPerformed(ActionEvent ae)
                                {
                                    // After confirmation, a SetActivityRequest carrying the delete
                                    // flag is sent; on failure the error is shown and the palette
                                    // is not refreshed.
                                    if (JOptionPane.showConfirmDialog(editor.getEditorFrame(), 
                                            StringBank.ARE_YOU_SURE_DELETE.getI18n(),
                                            WorkflowStringBank.ConfirmDeletion.getI18n(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                                    {
                                        SetActivityRequest relRequest = new SetActivityRequest();
                                        relRequest.setActivity(cell_.getActivity());
                                        relRequest.setDeleteActivity(true);

                                        XMLServerObject server = XMLServerObject.getInstance(context);

                                        try
                                        {
                                            Util.parseResponse(server.requestServer(relRequest));
                                        }
                                        catch (Exception exception)
                                        {

                                            telnerex.components.Utilities.showErrorMessage(editor.getEditorFrame(), exception.getMessage());
                                            exception.printStackTrace();
                                            return;
                                        }

                                        editor.refreshActivities();
                                    }
                                }
                            };

                            popMenu.add(deleteAction);
                        }

                        popMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                    }
                    else if (selLast.equals(rootNode))
                    {

                    }
                }
                // Non-trigger clicks also reach this line, so those events are consumed as well.
                e.consume();
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                handleEvent(e);
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                handleEvent(e);
            }
        });
        
        /* Smart folder children are loaded on selection */
        
        tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent selEvent) {
				
				// Selecting a node that is an mxGraphTransferable shows its StepCell in the
				// editor's floating overview panel.
				if(tree.getLastSelectedPathComponent() != null && tree.getLastSelectedPathComponent() instanceof mxGraphTransferable)
				{
					 StepCell stepCell =  (StepCell) ((mxGraphTransferable)tree.getLastSelectedPathComponent()).getCells()[0];
					 editor.getFloatableProperties().showOverview(stepCell);
				}
				
				  // Selecting a smart folder for the first time loads it. The placeholder child is
				  // removed and the folder marked loaded before the server call, so the
				  // will-expand listener below, which runs the same check, does not load it a
				  // second time.
				  if(((JTree) selEvent.getSource()).getSelectionPath() != null && 
						  ((JTree) selEvent.getSource()).getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode)
				  {
					  
					  DefaultMutableTreeNode node =  (DefaultMutableTreeNode) 
							  ((JTree) selEvent.getSource()).getSelectionPath().getLastPathComponent();
					  
					  if(node.getUserObject() instanceof SmartFolderLite)
					  {
						  if( !((SmartFolderLite)node.getUserObject()).isLoaded() )
						  {
							  node.removeAllChildren();
							  ((SmartFolderLite)node.getUserObject()).setLoaded(true);
							  loadSFChildren(node, (SmartFolderLite)node.getUserObject());
						  }
					  }
				  }
				
			}
		});
        
        // Expanding an unloaded smart folder loads it the same way as selecting it; whichever of
        // the two happens first does the loading.
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			
			@Override
			public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
				
				if(evt.getPath() != null && evt.getPath().getLastPathComponent() instanceof DefaultMutableTreeNode )
				{
					
					DefaultMutableTreeNode node =  (DefaultMutableTreeNode) evt.getPath().getLastPathComponent();
					
					if(node.getUserObject() instanceof SmartFolderLite )
					{
						if(! ((SmartFolderLite)node.getUserObject()).isLoaded() )
						{
							node.removeAllChildren();
							((SmartFolderLite)node.getUserObject()).setLoaded(true);
							loadSFChildren(node, (SmartFolderLite)node.getUserObject());
						}
					}
					
				}
			}
			
			@Override
			public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException {
			}
		});

        // Toolbar built from the same action objects as the root popup menu. The four management
        // buttons are enabled only once, when the palette is created, using the master-user flag
        // at that moment.
        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        final JButton pkgButton = toolBar.add( pckMgmt);
        final JButton psButton = toolBar.add( wsMgmt);
        final JButton caButton = toolBar.add(createActivity);
        final JButton iaButton = toolBar.add(importActivity);
        pkgButton.setEnabled(RuntimeContext.instance().isMasterUser());
        psButton.setEnabled(RuntimeContext.instance().isMasterUser());
        caButton.setEnabled( RuntimeContext.instance().isMasterUser());
        iaButton.setEnabled(RuntimeContext.instance().isMasterUser());
        toolBar.addSeparator();
        toolBar.add(reloadPalette);
        
        /* Adding Expand and Collapsing Button */
        toolBar.addSeparator();
        toolBar.add(collapseTree);
        toolBar.add(expandTree);

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(toolBar, BorderLayout.NORTH);
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);

        getContentPane().add(searchPanel, BorderLayout.NORTH);
        getContentPane().add(treePanel, BorderLayout.CENTER);

        // canImport returns true for every data flavor, so the palette accepts anything offered to
        // it.
        TransferHandler handler = new TransferHandler()
        {
            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
            {
                return true;
            }
        };

        setTransferHandler(handler);
    }

    /**
     * Saves one activity as formatted SetActivityRequest XML, the format the import action reads.
     * The copy has its activity id and schema id set to 0, while its name and schema namespace
     * come from the cell's activity; the activity set is written only when the cell's set id is
     * above 0. With v10 set, DefinitionConverter turns the ActivitySchema back into an XSD string
     * and the structured schema is removed, giving the form the import path converts back.
     */
    private void exportActivity(StepCell stepCell, boolean v10)
    {
        try
        {
            Activity act = new Activity(stepCell.getActivity());
            CVFileChooser fc = new CVFileChooser("xml");
            // Suggests the activity name plus .xml as the file name; an activity named Ping gives
            // Ping.xml.
            fc.setSelectedFile(new File(act.getActivity().getActivityName() + ".xml"));
            
            if (fc.showSaveDialog(editor.getEditorFrame()) == JFileChooser.APPROVE_OPTION)
            {
                SetActivityRequest request = new SetActivityRequest();
                act.getActivity().setActivityId(0);
                act.getActivity().setActivityName(stepCell.getActivity().getActivity().getActivityName());
                act.getActivity().setSchemaId(0);
                act.getActivity().setSchemaNamespace(stepCell.getActivity().getActivity().getSchemaNamespace());
                request.setActivity(act);
                
                if ( stepCell.getActivitySet() != null 
                        && stepCell.getActivitySet().getActivitySetId() > 0)
                {
                    request.setActivitySet(stepCell.getActivitySet());
                }
                
                if (v10)
                {
                    act.setSchema(new DefinitionConverter().getXsdSchema(act.getActivity().getActivityName(), act.getActivitySchema()));
                    act.setActivitySchema(null);
                }
                String xml = XMLEncoder.encode(request);

                // The writer is closed in finally even if formatting or writing throws; that
                // exception then reaches the catch below, which shows the generic export error.
                FileWriter fw = new FileWriter(fc.getSelectedFile());
                try
                {
                    fw.write(Util.formatXml(xml, WorkflowConstants.DEFAULT_XML_LINE_WIDTH));
                }
                finally
                {
                    fw.close();
                }
            }

        }
        catch (Exception exp1)
        {
            exp1.printStackTrace();
            JOptionPane.showMessageDialog(editor.getEditorFrame(), WorkflowStringBank.Error_exporting_definition.getI18n());
        }
    }
    
    /**
     * Opens the editor for an activity. Master users get the matching custom-activity dialog
     * filled with a fresh copy from the server, and the palette refreshes when they press OK.
     * Activities of other classes, and every activity for other users, open in DialogProperties
     * instead.
     */
    private void showPropertyScreen(final StepCell cell_)
    {
        if (RuntimeContext.instance().isMasterUser())
        {
            GetActivityRequest req = new GetActivityRequest();
            req.setActivity(cell_.getActivity().getActivity());
            XMLServerObject server = XMLServerObject.getInstance(context);
            Activity act = null;
            ActivitySetEntity set = null;
            try
            {
                // If the fetch fails, the error is shown and the cell's own activity and set are
                // used, so the dialog still opens with the palette's copy.
                GetActivityResponse gaResp = Util.parseResponse(server.requestServer(req), GetActivityResponse.class);
                act = gaResp.getActivity();
                set = act.getActivitySet();
            }
            catch (Exception ex)
            {
                telnerex.components.Utilities.showErrorMessage(editor.getEditorFrame(), ex.getMessage());
                act = cell_.getActivity();
                set = cell_.getActivitySet();
            }
            
            // Same XSD-to-ActivitySchema conversion as the import path; a parse failure shows the
            // error and no dialog opens.
            if (act.getSchema().length() > 0)
            {
                ActivitySchema ss = null;
                try
                {
                    ss = SchemaUtils.getActivitySchema(act.getSchema(), 
                           act.getActivity().getActivityName(), Util.getSchemaTypeSystem());
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    telnerex.components.Utilities.showErrorMessage(editor.getEditorFrame(), e1.getMessage());
                    return;
                }   
                
                ss.getOutputs().setName("outputs");
                ss.getInputs().setName("inputs");
                act.setActivitySchema(ss);
                act.setSchema(null);
            }
            
            // The dialog type is chosen from the cell's class name, not the fetched activity's,
            // although the dialog is given the fetched data.
            if (cell_.getActivity().getClassName().equals(
                    ActivityType.REMOTE_COMMAND.getActivityClass()))
            {
                RemoteCommandActivity rc = new RemoteCommandActivity(act, set,
                        editor, editor.getEditorFrame());
                rc.setVisible(true);

                if (rc.isOkClicked())
                {
                    editor.refreshActivities();
                }
            }
            else if (cell_.getActivity().getClassName().equals(
                    ActivityType.SCRIPT.getActivityClass()))
            {
                ScriptActivity sc = new ScriptActivity(act, set, editor, editor
                        .getEditorFrame());
                sc.setVisible(true);
                if (sc.isOkClicked())
                {
                    editor.refreshActivities();
                }
            }
            else if (cell_.getActivity().getClassName().equals(
                    ActivityType.HTTPCLIENT.getActivityClass()))
            {
                HttpClientActivity hc = new HttpClientActivity(act, set, editor,
                        editor.getEditorFrame());
                hc.setVisible(true);
                if (hc.isOkClicked())
                {
                    editor.refreshActivities();
                }
            }
            else if (cell_.getActivity().getClassName().equals(
                    ActivityType.XMLOPERATION.getActivityClass()))
            {
                XMLOperationActivity xc = new XMLOperationActivity(act, set, editor,
                        editor.getEditorFrame());
                xc.setVisible(true);
                if (xc.isOkClicked())
                {
                    editor.refreshActivities();
                }
            }
            else
            {
                // For classes outside the four custom types, the generic properties dialog opens
                // on the cell itself without the fetched copy, and nothing is refreshed afterward.
                DialogProperties dlg = new DialogProperties(editor, cell_
                        .getActivity().getActivity().getActivityName(), cell_,
                        true);
                dlg.setVisible(true);
            }
        }
        else
        {
            DialogProperties dlg = new DialogProperties(editor, cell_
                    .getActivity().getActivity().getActivityName(), cell_, true);
            dlg.setVisible(true);

        }
    }

    /**
     * Entry point for the Create Activity action, starting from a new Activity.
     */
    private void createCustomActivity()
    {
        createCustomActivity(new Activity());
    }
    
    /**
     * Asks for the activity type first; cancelling the type dialog creates nothing.
     */
    private void createCustomActivity(Activity act)
    {
        ActivityTypeDialog dlg = new ActivityTypeDialog(editor.getContext(),
                editor.getEditorFrame());
        dlg.setVisible(true);
        if (dlg.isOkClicked())
        {
            createCustomActivity(dlg.getActivityType(), act);
        }
    }

    /**
     * Opens the custom-activity dialog for type with act as its starting content, passing act's
     * own activity set. A type outside the four custom ones returns without any dialog, and only
     * OK triggers editor.refreshActivities.
     */
    private void createCustomActivity(ActivityType type, Activity act)
    {
        CustomActivity ca = null;
        
        if (type == ActivityType.REMOTE_COMMAND)
        {
            ca = new RemoteCommandActivity(act, act.getActivitySet(), editor, editor.getEditorFrame());  
        }
        else if (type == ActivityType.SCRIPT)
        {
            ca = new ScriptActivity(act, act.getActivitySet(), editor, editor.getEditorFrame());
        }
        else if (type == ActivityType.HTTPCLIENT)
        {
            ca = new HttpClientActivity(act, act.getActivitySet(), editor, editor.getEditorFrame());
        }
        else if (type == ActivityType.XMLOPERATION)
        {
            ca = new XMLOperationActivity(act, act.getActivitySet(), editor, editor.getEditorFrame());
        }
        else
        {
            return;
        }
        
        ca.setVisible(true);
        
        if (ca.isOkClicked())
        {
            editor.refreshActivities();
        }
    }

    /**
     * Turns the search text into the filter and rebuilds. The text is lower-cased and trimmed, so
     * "  Ping " becomes "ping"; blank text clears the filter and all activities show.
     */
    private final AbstractAction searchAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {

            filter = filterField.getText().toLowerCase().trim();
            if (filter.length() == 0)
            {
                filter = null;
            }
            buildTree();
        }

    };

    /**
     * Empties the field and the filter, then rebuilds the full tree.
     */
    private final AbstractAction clearAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            filterField.setText("");
            filter = null;
            buildTree();
        }
    };

    /**
     * Starts a drag using the tree's selected node as the Transferable. A missing selection, or a
     * node that is not a TransferableTreeNode, only beeps, so set folders and smart folders cannot
     * be dragged.
     */
    private static class TreeDragGestureListener implements DragGestureListener
    {
        public void dragGestureRecognized(DragGestureEvent dge)
        {
            JTree theTree = (JTree) dge.getComponent();
            TreePath clickedOn = theTree.getSelectionPath();

            if (clickedOn == null)
            {
                theTree.getToolkit().beep();
            }
            else
            {
                MutableTreeNode theNode = (MutableTreeNode) clickedOn.getLastPathComponent();
                if (theNode instanceof TransferableTreeNode)
                {
                    TransferableTreeNode ttn = (TransferableTreeNode) theNode;
                    // A null cursor and image leave the default drag cursor to DragSource; no drag
                    // source listener is attached.
                    dge.startDrag(null, null, new Point(), ttn, null);
                }
                else
                {
                    theTree.getToolkit().beep();
                }
            }
        }
    }

    /**
     * Rebuilds the whole tree from the editor's component map, applying the current filter. Set
     * names split on dots into nested folders: a.b and a.c share one folder a that holds folders b
     * and c, and setMap is keyed by the full prefix (a, a.b) so folders are reused across cells.
     * New folders are inserted at index 0, so each appears above those created before it, while
     * activities are appended in map iteration order. The new model replaces the old one.
     */
    public void buildTree()
    {
        paletteMap.clear();

        rootNode = new DefaultMutableTreeNode(WorkflowStringBank.Activities.getI18n());

        HashMap<String, DefaultMutableTreeNode> setMap = new HashMap<String, DefaultMutableTreeNode>();

        boolean createSFFlag = false;
        
        for (StepCell cell_ : editor.getComponentMap().values())
        {
            
            // A cell passes the filter when its name or display name contains the filter text,
            // ignoring case; the filter "mail" keeps a cell named SendMail.
            if (filter != null 
                    && cell_.getName().toLowerCase().indexOf(filter) == -1 
                    && cell_.getDisplayName().toLowerCase().indexOf(filter) == -1)
            {
                continue;
            }

            // Deprecated activities are never listed, even when they match the filter.
            if (cell_.isDepreciated())
            {
                continue;
            }

            ActivitySetEntity set = cell_.getActivitySet();

            // Looks up the folder by the set's full name; only a miss builds folders, so later
            // cells of the same set go straight to it.
            DefaultMutableTreeNode node = setMap.get(set.getActivitySetName());
            
            if (node == null)
            {
                node = rootNode;
                String[] nodeArray = set.getActivitySetName().split("\\.");
                if (nodeArray.length > 1)
                {
                    // one nested node per dotted part of the set name
                    StringBuffer s = new StringBuffer();
                    for (String n : nodeArray)
                    {
                        if (s.length() > 0)
                        {
                            s.append(".");
                        }
                        s.append(n);
                        if (!setMap.containsKey(s.toString()))
                        {
                            DefaultMutableTreeNode tn = new DefaultMutableTreeNode(n);
                            // Each prefix gets its own folder only once, and the loop ends with
                            // node pointing at the folder for the last part.
                            node.insert(tn, 0);
                            setMap.put(s.toString(), tn);
                            node = tn;
                        }
                        else
                        {
                            node = setMap.get(s.toString());
                        }
                    }
                }
                else
                {
                    // An undotted set name becomes one top-level folder. When it is the workflows
                    // set and folder creation is enabled, the workflow smart folders are attached
                    // under it once, when that folder is first created.
                    node = new DefaultMutableTreeNode(set.getActivitySetName());
                    rootNode.insert(node, 0);
                    setMap.put(set.getActivitySetName(), node);

                    // smart folders are listed under the workflows set
                    if(set.getActivitySetName().equals(WorkflowStringBank.Workflows.getI18n()) && telnerex.components.Utilities.isFolderCreationEnabled())
                    {
                    	createSFFlag = true;
                    	buildSFSubTree(context,node);
                    }
                    
                }
            }

            
            TransferableTreeNode tn = new TransferableTreeNode(cell_);
            
            node.add(tn);
            
            // Stores the path from the root to this node under the cell's QName; a later cell with
            // the same QName replaces the earlier entry.
            paletteMap.put(cell_.getQName(), Util.getTreePath(tn));
            
            // Once the workflows folder has received smart folders, createSFFlag stays true for
            // the rest of the loop, so each workflows-set cell from then on is recorded by display
            // name in wrokFlowStepCells. createEntityNodes uses that map to place workflows inside
            // smart folders; with a filter active, only matching workflows are recorded.
            if(createSFFlag && set.getActivitySetName().equals(WorkflowStringBank.Workflows.getI18n()))
            {
            	wrokFlowStepCells.put(cell_.getDisplayName(), cell_);
            }
            
        }

        // expandRow(0) opens only the root, showing the top-level folders.
        treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
        tree.expandRow(0);
    }

    /**
     * Selects the activity's row using the path stored by the last buildTree; a QName that was
     * filtered out or never listed gives a null path.
     */
    public void setSelectedActivity(QName qName)
    {
        TreePath path = paletteMap.get(qName);
        tree.setSelectionPath(path);
    }

	/**
	 * Removes every child of the current root; buildTree must have run first, since rootNode is
	 * assigned only there.
	 */
	public void clear() 
	{
		rootNode.removeAllChildren();
	}
    
    /**
     * Loads one smart folder's entries into node; the selection and will-expand listeners call it
     * after removing the placeholder child.
     */
    protected void loadSFChildren(DefaultMutableTreeNode node, SmartFolderLite smartFolderNode)
    {
    	populateEntitiesNode( node, smartFolderNode.getSmartFolderId() );
    }
    
    
    /**
     * Asks the server for a smart folder's associations and adds one child per entry through
     * createEntityNodes. A GenericResp with an error code above 0 shows its message. An exception
     * shows its message and resets the folder's loaded flag, so the next selection or expansion
     * tries again.
     */
    @SuppressWarnings("unchecked")
	public void populateEntitiesNode(  DefaultMutableTreeNode dummynode , int smartFolderId )
	{	
    	    List<GenericEntityWrapperWithFlag> wrappers = null ;
			
			GetSmartFolderAssoc req = new GetSmartFolderAssoc();
			// The request names the folder by its id and entity type, with the expand level set to
			// the smart-folder entity type.
			req.setExpandLevel(EntityType.SMART_FOLDER_ENTITY);
			req.getEntity().setSmartFolderId(smartFolderId);
			req.getEntity().set_type_(EntityType.SMART_FOLDER_ENTITY);

			try
			{
				XMLServerObject obj = XMLServerObject.getInstance( context );
				Object response = obj.requestServer(req);
				if (response instanceof GetSmartFolderAssocResp) {
					GetSmartFolderAssocResp resp = (GetSmartFolderAssocResp) response;
					wrappers = resp.getAssociations();
		           

				}
				else if (response instanceof GenericResp) {
					GenericResp resp = (GenericResp) response;
					if (resp.getErrorCode() > 0) {

						telnerex.components.Utilities.showErrorMessage(resp.getErrorMessage());
						return;
					} 
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				telnerex.components.Utilities.showErrorMessage(e.getMessage());
				// dummynode holds the folder as its user object; clearing the flag lets the
				// listeners retry the load.
				if (dummynode.getUserObject() instanceof SmartFolderLite)
				{
					((SmartFolderLite) dummynode.getUserObject()).setLoaded(false);
				}
				return;  
			}

			// A GenericResp with error code 0, or any other response type, leaves wrappers null,
			// so no children are added.
			if (wrappers == null) {
				return;
			}

			for (GenericEntityWrapperWithFlag wrapperWithFlag : wrappers) {
				createEntityNodes(dummynode,wrapperWithFlag.getEntityWrapper());
			}
			
			 
		
	}
    
    /**
     * Turns one association into a child of dummyNode. Workflows are matched by name against
     * wrokFlowStepCells and added as draggable nodes; a name not recorded there, such as one
     * hidden by the filter, is skipped. Nested smart folders become their own lazily loaded nodes,
     * and other entity types add nothing.
     */
    private void createEntityNodes(DefaultMutableTreeNode dummyNode, GenericEntityWrapper entityWrapper) {
        DefaultMutableTreeNode entityNode = null;
        StepCell cell = null;
        if (entityWrapper.getEntity().get_type_() == EntityType.WORKFLOW_ENTITY) {
            cell = wrokFlowStepCells.get(entityWrapper.getEntity().getWorkflowName());
            if (cell != null) {
                
                TransferableTreeNode tn = new TransferableTreeNode(cell);
                
                dummyNode.add(tn);
            }
        }
        else if (entityWrapper.getEntity().get_type_() == EntityType.SMART_FOLDER_ENTITY) {
            entityNode = new DefaultMutableTreeNode();
            entityNode.setUserObject(new SmartFolderLite(entityWrapper.getEntity().getSmartFolderName(), entityWrapper.getEntity().getSmartFolderId()));
            // The placeholder child makes the tree draw an expand handle before the folder's real
            // contents are fetched.
            entityNode.add(new DefaultMutableTreeNode("Dummy"));
            dummyNode.add(entityNode);
        }
    }
    
    /** holding workflow name and stepcell	 */
    private HashMap<String, StepCell> wrokFlowStepCells = new HashMap<String, StepCell>();
    
	/**
	 * User object for smart-folder nodes, holding the folder's name, its id, and whether its
	 * children have been fetched. It extends DefaultMutableTreeNode but serves only as the user
	 * object of another node; because DefaultMutableTreeNode.toString returns its user object's
	 * toString, the owning node displays the folder name.
	 */
	private class SmartFolderLite extends DefaultMutableTreeNode implements Serializable
	{
		private String smartFolderName;
		private int smartFolderId;
		/**
		 * Stays false until a listener starts loading; populateEntitiesNode sets it back to false
		 * when the server call throws.
		 */
		boolean isLoaded = false;
		
		public boolean isLoaded() {
			return isLoaded;
		}

		public void setLoaded(boolean isLoaded) {
			this.isLoaded = isLoaded;
		}

		public SmartFolderLite(String smartFolderName,int smartFolderId)
		{
			super(smartFolderName);
			this.smartFolderName = smartFolderName;
			this.smartFolderId = smartFolderId;
		}
		
		public String getSmartFolderName() {
			return smartFolderName;
		}

		public void setSmartFolderName(String smartFolderName) {
			this.smartFolderName = smartFolderName;
		}

		public int getSmartFolderId() {
			return smartFolderId;
		}

		public void setSmartFolderId(int smartFolderId) {
			this.smartFolderId = smartFolderId;
		}

		public String toString()
		{
			return smartFolderName;
		}
		
		private void writeObject(ObjectOutputStream out) throws IOException
		{
			
		}
		
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{
			
		}
	}


	/**
	 * Creates a smart-folder node whose initial name is immediately replaced by a SmartFolderLite
	 * user object; that object's toString returns the same name. The placeholder child keeps the
	 * folder expandable until it is loaded.
	 */
	private DefaultMutableTreeNode createSFNode(IContext context, SmartFolder folder) 
	{
		DefaultMutableTreeNode parent = new DefaultMutableTreeNode(folder.getFolderEntity().getSmartFolderName());
		SmartFolderLite lite = new SmartFolderLite(folder.getFolderEntity().getSmartFolderName(), folder.getFolderEntity().getSmartFolderId());
		parent.setUserObject(lite);
		parent.add(new DefaultMutableTreeNode("Dummy"));
		return parent;
	}
	
	/**
	 * Fetches the workflow smart folders and appends one lazily loaded node per folder to the
	 * given set folder; a null list adds nothing. This runs when the set folder is created, before
	 * any activity is added to it, so the smart folders come first among its children.
	 */
	@SuppressWarnings("unchecked")
	private void buildSFSubTree(IContext cs, DefaultMutableTreeNode dummynode)
	{
		List<SmartFolder> smartFolders = SmartFolderModel.getSmartFolderList(cs, EntityType.WORKFLOW_ENTITY);
		if(smartFolders != null)
		{
				for (SmartFolder selectedSmartFolder : smartFolders)
				{
					DefaultMutableTreeNode nodeToAdd = createSFNode(cs, selectedSmartFolder);
					dummynode.add(nodeToAdd);
				}
			
		}
	}
}
