/*
 * Base for string properties whose popup editor is the description dialog rather than the
 * expression dialog. It hands that dialog a JDOM element whose text records whether the
 * description is HTML, so the dialog can read and update that flag.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.dock.IContext;

import java.awt.Component;

import org.jdom2.Element;

public abstract class CVAbstractDescProperty extends CVAbstractProperty {

    /**
     * Only the constructor that takes an Element sets this. The other constructors leave it null.
     */
    private Element isHtmlDescription;

    public CVAbstractDescProperty(String name, boolean editable, IContext context, Component parent) {
        super(name, editable, context, parent);
    }

    public CVAbstractDescProperty(String name, boolean editable, IContext context, Component parent, Element isHtmlDescription) {
        super(name, editable, context, parent);
        this.isHtmlDescription = isHtmlDescription;
    }

    public CVAbstractDescProperty(String name, Object[] values, IContext context, Component parent) {
        super(name, values, context, parent);
    }

    public CVAbstractDescProperty(String name, Object[] values, String comment, IContext context, Component parent) {
        super(name, values, comment, context, parent);
    }

    @Override
    public PropertyPopupEditor getPopupEditor(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
        return CVDescriptionPropertyEditor.create(title, value, context, parent, isHtmlDescription);
    }
}
