/*
 * Property editor used for interaction forms: it hides the toolbar, builds its model with order 2
 * and no type-name column, and overrides updateButtonDisplay with an empty body, so button display
 * is never updated here.
 */
package telnerex.workflow.interactions;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.properties.comp.CVPropertyModel;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.util.List;

public class InteractionForm extends CVPropertiesEditor {

    public InteractionForm(IContext dock) {
        super(dock);
        propPane.getToolBar().setVisible(false);
    }

    @Override
    protected CVPropertyModel getModel(List<SchemaPropertyRow> rows) {
        CVPropertyModel model = new CVPropertyModel(rows);
        model.setOrder(2);
        model.setShowTypeNameColumn(false);
        return model;
    }

    @Override
    protected void updateButtonDisplay() {

    }
}
