/*
 * Builds the workflow editor's tool bar panel. The panel has a fixed main bar with save, deploy,
 * execute, debug, settings, a search toggle, a zoom box and help, plus a debug bar beneath it that
 * starts hidden. Each button is made by addIcon, which binds an editor action through editor.bind
 * and labels the button with its tooltip text. The zoom box and the graph view stay in step in
 * both directions: scaleTracker writes the view's scale into the box, and zoomAction turns a
 * choice in the box into a new zoom. The search and immediate toggles mirror docked frames through
 * the shown and hidden callbacks and through update().
 */
package telnerex.workflow;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.view.mxGraphView;

import telnerex.components.StringBank;
import telnerex.treenode.TreenodeStringBank;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Tool bar of the workflow editor: a main tool bar with the definition, search and zoom
 * controls, and a debug tool bar that is only visible while debugging.
 */
public class EditorToolBar extends JPanel implements DockableFrameListener {

    /**
     * Set to true only while scaleTracker writes into zoomCombo. setSelectedItem fires an action
     * event, and without this flag zoomAction would react to it by calling zoomTo again with the
     * value the view already has.
     */
    private boolean ignoreZoomChange = false;
    private final CVGraphEditor editor;
    private final JToggleButton toggleSearch;
    /**
     * Not final because it is created in buildDebugToolBar, which runs as the constructor's last
     * step, so the field is null until then.
     */
    private JToggleButton toggleDebugImmediate;
    /**
     * Holds percentages or one of three localized policy names; zoomAction tells these apart by
     * exact string comparison.
     */
    private final JComboBox zoomCombo;
    /**
     * Placed at NORTH of the BorderLayout, with debugToolBar in CENTER directly below it.
     */
    private final JToolBar mainToolBar = new JToolBar(SwingConstants.HORIZONTAL);
    private final JToolBar debugToolBar = new JToolBar(SwingConstants.HORIZONTAL);

    private final JButton saveBtn, saveAsBtn, saveImageBtn, deployBtn, executeBtn, debugBtn;
    /**
     * Assigned in buildDebugToolBar; setDebugEditable and setRetryable use these to switch
     * controls on and off during a debug session.
     */
    private JButton debugSetActivityBtn,debugPrevBtn, debugNextBtn, debugContinueBtn, debugRetryBtn,  debugPublishBtn, debugStopBtn;

    public EditorToolBar(CVGraphEditor editor) {
        super(new BorderLayout());
        this.editor = editor;
        // Adds 3 pixels of empty padding outside whatever border the panel already has.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3,3,3,3), getBorder()));
        mainToolBar.setFloatable(false);
        debugToolBar.setFloatable(false);
        // Stays hidden until setDebugging(true) is called.
        debugToolBar.setVisible(false);
        add(mainToolBar, BorderLayout.NORTH);
        add(debugToolBar, BorderLayout.CENTER);
        
        // The save, save-as, deploy, execute and debug buttons are kept in fields so setEditable
        // can turn them on and off together.
        saveBtn = addIcon(mainToolBar, WorkflowStringBank.Save.getI18n(), editor.saveDefinitionAction, "jgraphx/save.gif");
        saveAsBtn = addIcon(mainToolBar, WorkflowStringBank.SaveAs.getI18n(), editor.saveDefinitionAsAction, "jgraphx/saveas.gif");
        saveImageBtn = addIcon(mainToolBar, WorkflowStringBank.SaveImage.getI18n(), new EditorActions.SaveImageAction(), "jgraphx/image.gif");
        mainToolBar.addSeparator();

        deployBtn = addIcon(mainToolBar, TreenodeStringBank.Deploy_Workflow.getI18n(), editor.deployAction, "jgraphx/deploy.png");
        executeBtn = addIcon(mainToolBar, TreenodeStringBank.Execute_Workflow.getI18n(), editor.executeAction, "jgraphx/start.png");
        debugBtn = addIcon(mainToolBar, TreenodeStringBank.Debug_Workflow.getI18n(), editor.debugWorkflow, "jgraphx/debug.png");
        mainToolBar.addSeparator();

        // This button is not stored in a field, so setEditable and setDebugging never disable it.
        addIcon(mainToolBar, WorkflowStringBank.Settings.getI18n(), new EditorActions.ShowGraphOptionsAction(), "jgraphx/options.png");
        mainToolBar.addSeparator();

        // By the time this runs, the toggle has already flipped its own selection. The action
        // shows or hides the search frame only when the new selection disagrees with whether the
        // panel is showing. For example, if the panel is showing and the toggle was just
        // deselected, the frame is hidden; if both already agree, nothing happens.
        AbstractAction searchAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
                if(editor.getWorkflowSearch().isShowing()){
                    if(!toggleSearch.isSelected()){
                        editor.getDockableArena().getDockingManager().hideFrame(CVGraphEditor.SEARCH_KEY);
                    }
                }else{
                    if(toggleSearch.isSelected()){
                        editor.getDockableArena().getDockingManager().showFrame(CVGraphEditor.SEARCH_KEY);
                    }
                }
            }
        };
        // Makes dockableFrameShown and dockableFrameHidden keep the toggles correct when a frame
        // is opened or closed by other means, such as its own close button.
        editor.getDockableArena().getDockingManager().addDockableFrameListener(this);
        // The anonymous action reads this field only when it fires, which is after construction,
        // so it is never null there.
        toggleSearch = new JToggleButton(editor.bind(WorkflowStringBank.Find.getI18n(), WorkflowStringBank.Find.getI18n(), searchAction, "find.png"));
        mainToolBar.add(toggleSearch);
        mainToolBar.addSeparator();

        zoomCombo = new JComboBox(new Object[] { "400%", "200%", "150%", "100%", "75%", "50%",WorkflowStringBank.Page.getI18n(), WorkflowStringBank.Width.getI18n(),WorkflowStringBank.ActualSize.getI18n() });
        // Being editable lets the user type values such as "125" or "125%", which zoomAction
        // parses.
        zoomCombo.setEditable(true);
        zoomCombo.setMinimumSize(new Dimension(75, 0));
        zoomCombo.setPreferredSize(new Dimension(75, 0));
        zoomCombo.setMaximumSize(new Dimension(75, 25));
        // Nine rows matches the nine entries, so the list opens without a scroll bar.
        zoomCombo.setMaximumRowCount(9);
        mainToolBar.add(zoomCombo);
        // Listening to both scale events keeps the box correct whether a zoom changes only the
        // scale or also the translation.
        editor.getGraphComponent().getGraph().getView().addListener(mxEvent.SCALE, scaleTracker);
        editor.getGraphComponent().getGraph().getView().addListener(mxEvent.SCALE_AND_TRANSLATE, scaleTracker);
        // Called once directly so the box shows the current scale at start-up. The tracker reads
        // only the sender, so passing a null event is fine.
        scaleTracker.invoke(editor.getGraphComponent().getGraph().getView(), null);
        // The listener is attached after the initial selection, so that first setSelectedItem
        // cannot trigger a zoom.
        zoomCombo.addActionListener(zoomAction);

        // The glue takes up the spare width and pushes the help button to the right end.
        mainToolBar.add(Box.createHorizontalGlue());
        addIcon(mainToolBar, StringBank.HELP.getI18n(), new EditorActions.DisplayHelp(), "help.png");
        buildDebugToolBar();
    }

    private void buildDebugToolBar() {
        // Same logic as searchAction, but for the SCRIPT_KEY frame, using editor.getDebugPanel()
        // to tell whether it is showing.
        AbstractAction debugAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
                if(editor.getDebugPanel().isShowing()){
                    if(!toggleDebugImmediate.isSelected()){
                        editor.getDockableArena().getDockingManager().hideFrame(CVGraphEditor.SCRIPT_KEY);
                    }
                }else{
                    if(toggleDebugImmediate.isSelected()){
                        editor.getDockableArena().getDockingManager().showFrame(CVGraphEditor.SCRIPT_KEY);
                    }
                }
            }
        };
        // Created here but added to the bar after the Next button, so the bar reads: Continue,
        // Retry, Set activity, Previous, Next, Immediate, Publish, Stop.
        toggleDebugImmediate = new JToggleButton(editor.bind(WorkflowStringBank.Immediate.getI18n(), WorkflowStringBank.Immediate.getI18n(), debugAction, "jgraphx/script.gif"));
        debugContinueBtn = addIcon(debugToolBar, WorkflowStringBank.Continue.getI18n(), editor.debugContinueAction, "jgraphx/StepOver.gif");
        debugRetryBtn = addIcon(debugToolBar, WorkflowStringBank.Retry.getI18n(), editor.debugRetryAction, "jgraphx/retry.gif");
        debugSetActivityBtn = addIcon(debugToolBar, WorkflowStringBank.SetActivity.getI18n(), editor.debugSetActivityAction, "jgraphx/setactivity.png");
        debugPrevBtn = addIcon(debugToolBar, WorkflowStringBank.Previous.getI18n(), editor.debugPrevActivityAction, "jgraphx/previous.png");
        debugNextBtn = addIcon(debugToolBar, WorkflowStringBank.Next.getI18n(), editor.debugNextActivityAction, "jgraphx/next.png");

        debugToolBar.add(toggleDebugImmediate);
        debugPublishBtn = addIcon(debugToolBar, WorkflowStringBank.Publish.getI18n(), editor.debugPublishDefinition, "jgraphx/deploy.png");
        debugStopBtn = addIcon(debugToolBar, WorkflowStringBank.Stop.getI18n(), editor.stopDebugAction, "jgraphx/stop.png");
    }

    /**
     * Leaves the Publish and Stop buttons alone, so they stay usable while stepping is disabled.
     */
    public void setDebugEditable(boolean b){
        debugNextBtn.setEnabled(b);
        debugSetActivityBtn.setEnabled(b);
        debugPrevBtn.setEnabled(b);
        debugContinueBtn.setEnabled(b);
        debugRetryBtn.setEnabled(b);
        toggleDebugImmediate.setEnabled(b);
    }

    /**
     * Covers Retry and the three activity-navigation buttons, but not Continue or the immediate
     * toggle. A later call overrides what setDebugEditable set for those four.
     */
    public void setRetryable(boolean retry){
        debugRetryBtn.setEnabled(retry);
        debugNextBtn.setEnabled(retry);
        debugSetActivityBtn.setEnabled(retry);
        debugPrevBtn.setEnabled(retry);
    }

    /**
     * Touches only the five stored buttons; save image, settings, search, zoom and help keep their
     * state.
     */
    public void setEditable(boolean b){
        saveBtn.setEnabled(b);
        saveAsBtn.setEnabled(b);
        deployBtn.setEnabled(b);
        executeBtn.setEnabled(b);
        debugBtn.setEnabled(b);
    }

    /**
     * Passing true shows the debug bar and disables the editing buttons; passing false hides the
     * bar and enables them again.
     */
    public void setDebugging(boolean b){
        debugToolBar.setVisible(b);
        setEditable(!b);
    }

    // Adds a button for the action to the bar, showing the text to the right of the icon
    private JButton addIcon(JToolBar bar, String tooltip, Action action, String icon) {
        JButton button = bar.add(editor.bind(tooltip, tooltip, action, icon));
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        button.setVerticalTextPosition(SwingConstants.CENTER);
        button.setText(tooltip);
        return button;
    }

    // This listens for the scale being changed in the graph and sets the state on the dropDown
    private final mxIEventListener scaleTracker = new mxIEventListener() {
        public void invoke(Object sender, mxEventObject evt) {
            // Both registered events and the direct constructor call supply the graph view as the
            // sender, so the cast holds.
            mxGraphView view = (mxGraphView)sender;
            ignoreZoomChange = true;
            try {
                // For example, a scale of 0.755 gives Math.round(75.5) = 76 and the text "76%".
                // Because the box is editable, a value that is not in the list is still selected
                // and shown.
                zoomCombo.setSelectedItem(((int)Math.round(100 * view.getScale())) + "%");
            } finally {
                // Clearing the flag in finally means a failing setSelectedItem cannot leave every
                // later zoom choice ignored.
                ignoreZoomChange = false;
            }
        }
    };

    // Sets the scale of the graphComponent to the value of the drop down
    private final ActionListener zoomAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            mxGraphComponent graphComponent = editor.getGraphComponent();
            if (!ignoreZoomChange) {
                // When the user types into the box, this is the typed text rather than a list
                // entry.
                String zoom = zoomCombo.getSelectedItem().toString();
                // The names are compared with the same localized strings used to fill the box, so
                // both must come from the same string source.
                if (zoom.equals(WorkflowStringBank.Page.getI18n())) {
                    graphComponent.setPageVisible(true);
                    graphComponent.setZoomPolicy(mxGraphComponent.ZOOM_POLICY_PAGE);
                } else if (zoom.equals(WorkflowStringBank.Width.getI18n())) {
                    graphComponent.setPageVisible(true);
                    graphComponent.setZoomPolicy(mxGraphComponent.ZOOM_POLICY_WIDTH);
                } else if (zoom.equals(WorkflowStringBank.ActualSize.getI18n())) {
                    graphComponent.zoomActual();
                } else {
                    try {
                        // Removes every "%" sign, so "150%" becomes "150".
                        zoom = zoom.replace("%", "");
                        // The value is divided by 100 and clamped to the range 0.01 to 16. For
                        // example, "150" gives 1.5, "5000" gives 50 which clamps to 16, and "0"
                        // gives 0.01.
                        double scale = Math.min(16, Math.max(0.01, Double.parseDouble(zoom) / 100));
                        graphComponent.zoomTo(scale, graphComponent.isCenterZoom());
                    } catch (Exception e2) {
                        JOptionPane.showMessageDialog(editor, e2.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Re-reads whether each frame is showing. JToggleButton.setSelected fires no action event, so
     * this never shows or hides a frame as a side effect.
     */
    public void update() {
        toggleSearch.setSelected(editor.getDockableArena().getDockingManager().getFrame(CVGraphEditor.SEARCH_KEY).isShowing());
        toggleDebugImmediate.setSelected(editor.getDockableArena().getDockingManager().getFrame(CVGraphEditor.SCRIPT_KEY).isShowing());
    }

    /**
     * Of the listener callbacks, only dockableFrameShown and dockableFrameHidden act; the others
     * are left empty.
     */
    @Override
    public void dockableFrameActivated(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameAdded(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameAutohidden(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameAutohideShowing(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameDeactivated(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameDocked(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameFloating(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameHidden(DockableFrameEvent arg0) {
        // The two key checks are independent, and a frame with any other key changes neither
        // toggle.
        if(arg0.getDockableFrame().getKey().equals(CVGraphEditor.SEARCH_KEY)){
            toggleSearch.setSelected(false);
        }
        if(arg0.getDockableFrame().getKey().equals(CVGraphEditor.SCRIPT_KEY)){
            toggleDebugImmediate.setSelected(false);
        }        
    }

    @Override
    public void dockableFrameMaximized(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameMoved(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameRemoved(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameRestored(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameShown(DockableFrameEvent arg0) {
        // Mirrors dockableFrameHidden, setting the matching toggle to selected when its frame
        // appears.
        if(arg0.getDockableFrame().getKey().equals(CVGraphEditor.SEARCH_KEY)){
            toggleSearch.setSelected(true);
        }
        if(arg0.getDockableFrame().getKey().equals(CVGraphEditor.SCRIPT_KEY)){
            toggleDebugImmediate.setSelected(true);
        }
    }

    @Override
    public void dockableFrameTabHidden(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameTabShown(DockableFrameEvent arg0) {
    }

    @Override
    public void dockableFrameTransferred(DockableFrameEvent arg0) {
    }
}
