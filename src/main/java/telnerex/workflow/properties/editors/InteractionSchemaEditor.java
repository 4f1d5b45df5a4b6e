package telnerex.workflow.properties.editors;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.cell.InteractionCell;

/**
 * The designer of the input form of an interaction: the schema editor with the designer of the
 * interaction's fields, which offers a spinner for whole numbers and no searchable lists.
 */
public class InteractionSchemaEditor extends SchemaEditorPanel {

    public InteractionSchemaEditor(IContext context, InteractionCell cell) {
        super(context);
        setDesigner(new AlertInputSchemaDesignerPanel(this, context, false));
    }
}
