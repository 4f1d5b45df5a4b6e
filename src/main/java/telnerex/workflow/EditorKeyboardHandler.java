/*
 * Extends the graph's keyboard handler with editor keys: getInputMap ties each extra keystroke to
 * an action name, and createActionMap ties each name to an action. Every action finds its editor
 * at the moment it runs, from the graph component that sends the event, so one handler holds no
 * editor state of its own.
 */
package telnerex.workflow;

import com.mxgraph.swing.handler.mxKeyboardHandler;

import telnerex.workflow.cell.StepCell;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Keys of the workflow graph: besides the graph's own (delete, cut, copy, paste, selection, zoom),
 * undo and redo, save, the arrows that move the selected activities and F9 that sets or removes a
 * breakpoint on the selected activity.
 */
public class EditorKeyboardHandler extends mxKeyboardHandler {

    /**
     * The graph component is handed to the superclass, which installs the maps on it; key events
     * then come from that component, which is how EditorActions.getEditor reaches the editor.
     */
    public EditorKeyboardHandler(CVGraphEditor editor) {
        super(editor.getGraphComponent());
    }

    @Override
    protected InputMap getInputMap(int condition) {
        InputMap map = super.getInputMap(condition);
        // Only the focused map gains these keys, so they act only while the graph itself has
        // focus; the other conditions keep the superclass's bindings unchanged.
        if (condition == JComponent.WHEN_FOCUSED) {
            map.put(KeyStroke.getKeyStroke("control Z"), "undo");
            map.put(KeyStroke.getKeyStroke("control Y"), "redo");
            map.put(KeyStroke.getKeyStroke("control S"), "save");
            map.put(KeyStroke.getKeyStroke("UP"), "moveUp");
            map.put(KeyStroke.getKeyStroke("LEFT"), "moveLeft");
            map.put(KeyStroke.getKeyStroke("DOWN"), "moveDown");
            map.put(KeyStroke.getKeyStroke("RIGHT"), "moveRight");
            map.put(KeyStroke.getKeyStroke("F9"), "breakpoint");
        }
        return map;
    }

    @Override
    protected ActionMap createActionMap() {
        ActionMap map = super.createActionMap();
        map.put("undo", new EditorActions.HistoryAction(true));
        map.put("redo", new EditorActions.HistoryAction(false));
        // Ctrl+S passes its event on to the editor's own save action, so it saves exactly as that
        // action does.
        map.put("save", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                EditorActions.getEditor(e).saveDefinitionAction.actionPerformed(e);
            }
        });
        // These direction values go to moveSelectionCells unchanged.
        map.put("moveUp", new MoveAction(1));
        map.put("moveLeft", new MoveAction(3));
        map.put("moveDown", new MoveAction(5));
        map.put("moveRight", new MoveAction(7));
        map.put("breakpoint", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                CVGraphEditor editor = EditorActions.getEditor(e);
                // When nothing is selected, or the selection is not a StepCell, F9 does nothing.
                if (editor.getGraphComponent().getGraph().getSelectionCell() instanceof StepCell) {
                    editor.toggleBreakpoint.actionPerformed(e);
                }
            }
        });
        return map;
    }

    /**
     * Moves the selected activities in a direction (CVGraphComponent.moveSelectionCells).
     */
    private static class MoveAction extends AbstractAction {
        private final int direction;

        MoveAction(int direction) {
            this.direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            EditorActions.getEditor(e).getGraphComponent().moveSelectionCells(direction);
        }
    }
}
