/*
 * Property type for hex-encoded binary values: text is valid when HexBin can decode its UTF-8
 * bytes, and the Java type reported is a Byte array.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.HexBin;
import telnerex.workflow.WorkflowStringBank;

import java.io.UnsupportedEncodingException;

import javax.xml.namespace.QName;

public class CVHexBinary extends CVType {

    public CVHexBinary(IContext context) {
        super(context);
    }

    @Override
    public CVType copy() {
        return new CVHexBinary(getContext());
    }

    @Override
    public boolean valid(String value) {
        byte[] bytes = null;
        try {
            // UTF-8 is a charset every JVM must support, so this catch is not reached and bytes is
            // set. A null value throws NullPointerException here instead.
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Validity rests entirely on whether HexBin.decode gives back a non-null array for these
        // bytes.
        return HexBin.decode(bytes) != null;
    }

    @Override
    public String getInvalidMessage() {
        return WorkflowStringBank.Invalid_HexBin.getI18n();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class getJavaType() {
        return Byte[].class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName("http://www.w3.org/2001/XMLSchema", "hexBinary");
    }
}
