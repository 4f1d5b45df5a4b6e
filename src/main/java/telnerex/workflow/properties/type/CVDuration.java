/*
 * Property type for XML Schema duration: text is valid when a GDuration can be built from it, the
 * Java type is the javax.xml Duration, and the type is marked external.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.common.schema.util.GDuration;
import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.datatype.Duration;
import javax.xml.namespace.QName;

public class CVDuration extends CVType {

    public CVDuration(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVDuration(getContext());
    }

    @Override
    public boolean valid(String value) {
        try {
            // The catch takes every Exception type, so any failure while building the GDuration
            // counts as invalid text.
            new GDuration(value);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Duration.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Duration.class;
    }

    /**
     * Marked external, unlike the numeric and date types beside it.
     */
    @Override
    public boolean isExternal() {
        return true;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName("http://www.w3.org/2001/XMLSchema", "duration");
    }
}
