package telnerex.workflow;

import com.mxgraph.swing.util.mxGraphActions;

import telnerex.workflow.cell.StepCell;

import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * Popup menu of the workflow graph: the properties of the selection, its breakpoint, clearing the
 * breakpoints, cut, copy, paste and delete, and zoom. The items that change the workflow are
 * disabled while it is locked (debugging, differences); those that need a selection without one.
 */
public class EditorPopupMenu extends JPopupMenu {

    public EditorPopupMenu(CVGraphEditor editor) {
        CVGraph graph = editor.getGraphComponent().getGraph();
        boolean selected = !graph.isSelectionEmpty();
        boolean editable = !graph.isCellsLocked();

        add(editor.bind(WorkflowStringBank.Properties.getI18n(), editor.propertiesAction, WorkflowConstants.IMAGE_PROPERTIES));
        addSeparator();

        add(editor.bind(WorkflowStringBank.Breakpoint.getI18n(), editor.toggleBreakpoint, WorkflowConstants.IMAGE_BREAKPOINT))
                .setEnabled(graph.getSelectionCell() instanceof StepCell);
        add(editor.bind(WorkflowStringBank.ClearBreakpoints.getI18n(), editor.clearBreakpoints));
        addSeparator();

        add(editor.bind(WorkflowStringBank.Cut.getI18n(), TransferHandler.getCutAction(), WorkflowConstants.IMAGE_CUT))
                .setEnabled(selected && editable);
        add(editor.bind(WorkflowStringBank.Copy.getI18n(), TransferHandler.getCopyAction(), WorkflowConstants.IMAGE_COPY))
                .setEnabled(selected);
        add(editor.bind(WorkflowStringBank.Paste.getI18n(), TransferHandler.getPasteAction(), WorkflowConstants.IMAGE_PASTE))
                .setEnabled(editable);
        add(editor.bind(WorkflowStringBank.Delete.getI18n(), mxGraphActions.getDeleteAction(), WorkflowConstants.IMAGE_DELETE))
                .setEnabled(selected && editable);
        addSeparator();

        add(editor.bind(WorkflowStringBank.ZoomIn.getI18n(), mxGraphActions.getZoomInAction()));
        add(editor.bind(WorkflowStringBank.ZoomOut.getI18n(), mxGraphActions.getZoomOutAction()));
    }
}
