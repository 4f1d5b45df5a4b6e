/*
 * Puts a block combo above the inherited input grid. load(List, String) fills the combo with the
 * loading flag raised, so the combo's own selection events are ignored, then shows the inputs of
 * the matched block once. Afterwards each choice the user makes runs the item listener, which
 * loads the rows the selection handler returns and tells the change listener. The selection
 * handler has to be registered before either path runs, as both call it without a null check.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.SuperProcessCell;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.panes.InputHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The inputs of an execute-process-block activity: a choice of the process block to run above
 * the grid of that block's inputs. Choosing a block asks the selection handler for the rows of
 * its inputs and tells the change listener. Reset clears the inputs through the input handler.
 */
public class ExecuteProcessEditor extends InputPaneSchemaEditor {

    /**
     * Gives the rows of the inputs of a block chosen.
     */
    public interface SelectionHandler {
        SchemaPropertyRow onSelect(SuperProcessCell cell);
    }

    private final JComboBox<SuperProcessCell> blockCombo = new JComboBox<SuperProcessCell>();

    private final PropertyChangeListener changeListener;

    private SelectionHandler selectionHandler;

    /**
     * True only while load(List, String) repopulates the combo; it keeps removeAllItems, addItem
     * and setSelectedItem from triggering onSelect or a change event.
     */
    private boolean loading;

    public ExecuteProcessEditor(InputHandler inputHandler, IContext context, PropertyTableWidthKeeper widthKeeper,
            PropertyChangeListener changeListener, Component parent) {
        super(inputHandler, context, widthKeeper, parent);
        this.changeListener = changeListener;
        blockCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Blocks show their friendly name; anything else, such as the null of no
                // selection, is passed through as it is.
                Object text = value instanceof SuperProcessCell ? ((SuperProcessCell) value).getFriendlyName() : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
        blockCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Changing the choice fires DESELECTED for the old block and SELECTED for the new
                // one; only the latter acts.
                if (!loading && e.getStateChange() == ItemEvent.SELECTED) {
                    load(selectionHandler.onSelect((SuperProcessCell) e.getItem()));
                    if (ExecuteProcessEditor.this.changeListener != null) {
                        // The old value is always null; the new value is the block chosen.
                        ExecuteProcessEditor.this.changeListener.propertyChange(
                                new PropertyChangeEvent(ExecuteProcessEditor.this, "processBlock", null, e.getItem()));
                    }
                }
            }
        });
        JPanel blockPanel = new JPanel(new BorderLayout(5, 0));
        blockPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        blockPanel.add(new JLabel(WorkflowStringBank.ProcessBlock.getI18n()), BorderLayout.WEST);
        blockPanel.add(blockCombo, BorderLayout.CENTER);
        add(blockPanel, BorderLayout.NORTH);
    }

    public void registerSelectionHandler(SelectionHandler handler) {
        selectionHandler = handler;
    }

    /**
     * Offers the blocks and shows the inputs of the one of that unique name (none when no block
     * has it).
     */
    public void load(List<SuperProcessCell> blocks, String selectedUniqueName) {
        SuperProcessCell selected = null;
        loading = true;
        try {
            blockCombo.removeAllItems();
            for (SuperProcessCell block : blocks) {
                blockCombo.addItem(block);
                // A block with no unique name never matches; with duplicates the last match wins,
                // e.g. names p1, p2, p2 and "p2" select the third block.
                if (block.getUniqueName() != null && block.getUniqueName().equals(selectedUniqueName)) {
                    selected = block;
                }
            }
            // When nothing matched, this also clears the first item, which adding to an empty
            // combo selects.
            blockCombo.setSelectedItem(selected);
        } finally {
            loading = false;
        }
        // Runs after the guard is lowered and tells no change listener: only a choice made in the
        // combo does that.
        load(selected != null ? selectionHandler.onSelect(selected) : null);
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        blockCombo.setEnabled(editable);
    }
}
