/*
 * Schema editor variant whose full reset clears inputs through a supplied InputHandler.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.grid.DefaultTableColumnWidthKeeper;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.properties.panes.InputHandler;

import java.awt.Component;

public class InputPaneSchemaEditor extends InputSchemaEditor {

    private final InputHandler inputHandler;

    public InputPaneSchemaEditor(final InputHandler inputHandler, final IContext context, final DefaultTableColumnWidthKeeper widthKeeper,
            final Component handler) {
        super(context, widthKeeper, handler);
        this.inputHandler = inputHandler;
    }

    @Override
    public void resetAll() {
        // Reset is delegated entirely to the InputHandler given at construction.
        this.inputHandler.clearInputs();
    }

}
