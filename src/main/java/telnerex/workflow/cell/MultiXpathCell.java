/*
 * An activity cell that derives its output schema from its configured inputs. Each xpaths child of
 * the inputs becomes one named output, whose type and list flag come from that child's own text
 * elements. Missing or empty settings fall back to defaults: String type and list output. The
 * definition schema exposes only these outputs.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivitySchema;


import org.jdom2.Element;

import workflow.types.SimpleType;
import workflow.types.XML;

public class MultiXpathCell extends ActivityCell {
    private static final String ELEMENT_XPATHS = "xpaths";
    private static final String ELEMENT_OUTPUT = "outputName";
    private static final String ELEMENT_LIST = "outputAsList";
    private static final String ELEMENT_TYPE = "outputType";

    public MultiXpathCell(Activity activity) {
        super(activity);
    }

    @Override
    public XMLSchema getOutputSchema() {
        // Copies the inherited output schema so that its own properties are kept, then discards
        // its children and rebuilds them from the xpaths entries. Inputs children with any other
        // name, and entries whose output has no name yet, are skipped.
        XMLSchema schema = new XMLSchema(super.getOutputSchema());
        schema.getChildren().clear();
        for (Element inputChild : inputs.getChildren()) {
            if (inputChild.getName().equals(ELEMENT_XPATHS) && getChildElementText(inputChild, ELEMENT_OUTPUT).length() > 0) {
                String name = getChildElementText(inputChild, ELEMENT_OUTPUT);
                SimpleType simpleType = getOutputType(getChildElementText(inputChild, ELEMENT_TYPE));
                boolean listType = isList(getChildElementText(inputChild, ELEMENT_LIST));
                XMLSchema child = new XMLSchema();
                child.setName(name);
                // XML is mapped to the XML class directly; every other simple type supplies its
                // own Java class.
                if (simpleType == SimpleType.XML) {
                    child.setType(SchemaUtils.buildType(XML.class));
                } else {
                    child.setType(SchemaUtils.buildType(simpleType.getJavaClass()));
                }
                child.setListType(listType);
                schema.getChildren().add(child);
            }
        }
        return schema;
    }
    @Override
    public ActivitySchema getDefinitionSchema() {
        ActivitySchema schema = new ActivitySchema();
        schema.setOutputs(getOutputSchema());
        schema.getOutputs().setName("outputs");
        return schema;
    }
    /**
     * An empty value means a list. Any other text goes through Boolean.valueOf, so "TRUE" gives
     * true and "yes" gives false.
     */
    private boolean isList (String lType) {
        if (lType == null || lType.length() == 0)
            return true;
        else
            return Boolean.valueOf(lType);
    }
    /**
     * An empty value means String. Any other text must match a SimpleType constant name exactly,
     * or valueOf throws IllegalArgumentException.
     */
    private SimpleType getOutputType (String strType) {
        if (strType == null || strType.length() == 0) {
            return SimpleType.String;
        } else {
            return SimpleType.valueOf(strType);
        }
    }
    /**
     * Returns an empty string when the child is missing, which lets the two parsers above apply
     * their defaults.
     */
    private String getChildElementText(Element parent, String elName) {
        Element e = parent.getChild(elName);
        if (e == null) {
            return "";
        } else {
            return e.getText();
        }
    }

}
