/*
 * Describes the XML Schema type base64Binary, whose values map to a Byte array class and are
 * checked by trying to decode them.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Base64;
import telnerex.workflow.WorkflowStringBank;

import java.io.UnsupportedEncodingException;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

public class CVBase64Binary extends CVType
{
    public CVBase64Binary(IContext context)
    {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVBase64Binary(getContext());
    }

    @Override
    public boolean valid(String value)
    {
        // The text is turned into UTF-8 bytes and passed to Base64.decode. A null result means
        // invalid and any other result means valid; the decoded bytes themselves are not kept.
        byte[] bytes = null;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return Base64.decode(bytes) ==null ? false : true;
    }

    @Override
    public String getInvalidMessage() {
        // The message shown when valid rejects a value.
        return WorkflowStringBank.Invalid_Base64.getI18n();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Byte[].class;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType()
    {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "base64Binary");
    }

}
