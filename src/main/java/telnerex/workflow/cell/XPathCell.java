/*
 * Activity cell whose output schema depends on its own input values. getOutputSchema copies the
 * inherited schema and retypes its result child from the outputType input, then marks it as a list
 * or a single value from the outputAsList input.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.Activity;

import java.util.List;

import org.jdom2.Element;

import workflow.types.SimpleType;
import workflow.types.XML;

public class XPathCell extends ActivityCell {
  private static final String ELEMENT_RESULT = "result";
  private static final String ELEMENT_LIST = "outputAsList";
  private static final String ELEMENT_TYPE = "outputType";

  public XPathCell(Activity activity) {
    super(activity);
  }

  @Override
  public XMLSchema getOutputSchema() {
    // Edits go to a new XMLSchema built from the inherited one, not to the object the superclass
    // returned.
    XMLSchema result = new XMLSchema(super.getOutputSchema());
    XMLSchema outputElement = SchemaUtils.getChild(result, ELEMENT_RESULT);
    SimpleType output = getOutputType();
    // An empty outputType gives the generic any type, XML maps to the XML class, and every other
    // type maps to its Java class.
    if ( output == null ) {
      outputElement.setType(GenericTypes.ANYTYPE.getName().toString());
    } else if ( output == SimpleType.XML ) {
      outputElement.setType(SchemaUtils.buildType(XML.class));
    } else
      outputElement.setType(SchemaUtils.buildType(output.getJavaClass()));

    if ( isList() )
      outputElement.setListType(true);
    else
      outputElement.setListType(false);

    return result;
  }

  /**
   * Reads the first input named outputType, matched ignoring case. If it is absent the result is
   * String, if its text is empty the result is null, and otherwise the text is looked up by name
   * with SimpleType.valueOf.
   */
  private SimpleType getOutputType() {
    SimpleType type = SimpleType.String;
    for ( org.jdom2.Element e : inputs.getChildren() ) {
      if ( e.getName().equalsIgnoreCase(ELEMENT_TYPE) ) {
        if ( e.getText().length() == 0 )
          type = null;
        else
          type = SimpleType.valueOf(e.getText());
        break;
      }
    }
    return type;
  }

  /**
   * A missing or empty outputAsList input counts as a list. Otherwise Boolean.valueOf gives true
   * only for true in any letter case, so yes or 1 mean a single value.
   */
  private boolean isList() {
    for ( org.jdom2.Element e : inputs.getChildren() ) {
      if ( e.getName().equalsIgnoreCase(ELEMENT_LIST) ) {
        if ( e.getText().length() == 0 )
          return true;
        else
          return Boolean.valueOf(e.getText());
      }
    }
    return true;
  }

}
