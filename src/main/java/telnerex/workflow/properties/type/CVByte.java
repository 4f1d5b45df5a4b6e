/*
 * Describes the XML Schema byte type, mapped to Java Byte and flagged as external.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVByte extends CVType
{
    public CVByte(IContext context)
    {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVByte(getContext());
    }

    @Override
    public boolean valid(String value)
    {
        // Accepts exactly what Byte.parseByte takes: a decimal from -128 to 127 with an optional
        // sign. So -128 and +5 pass, while 128, 0x10 or an empty string fail. A null also fails,
        // since parseByte throws NumberFormatException for it.
        try {
            Byte.parseByte(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_Byte.getI18n();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Byte.class;
    }

    @Override
    public boolean isExternal() {
        return true;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType()
    {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "byte");
    }

}
