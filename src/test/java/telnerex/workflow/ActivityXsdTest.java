/*
 * Parses an activity XSD with SchemaUtils.getActivitySchema and checks how each part of SendMail's
 * inputs and outputs is turned into XMLSchema nodes. A small type system is built first from a
 * separate schema root declaring Address. The activity XSD is then read against that type system.
 * The checks cover list, required and hidden flags, documentation and appinfo entries, defaults,
 * qualified type names, types from the type system expanded inline, a self-referencing type and a
 * required attribute. The test ends by asking for a name the XSD does not declare.
 */
package telnerex.workflow;

import telnerex.cte.common.schema.SchemaTypeSystem;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivitySchema;

import java.io.StringReader;
import java.util.Arrays;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The schema of an activity read from the XSD the server keeps for it, as the palette reads it.
 */
public class ActivityXsdTest {

    /**
     * Declares the xs prefix on each schema root; the trailing space keeps it apart from the
     * attribute concatenated after it.
     */
    private static final String XS = "xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" ";

    @Test
    public void activitySchemaIsReadFromItsXsd() throws Exception {
        Element types = new SAXBuilder().build(new StringReader("<xs:schema " + XS + "targetNamespace=\"urn:types\">"
                + "<xs:complexType name=\"Address\"><xs:sequence>"
                + "<xs:element name=\"city\" type=\"xs:string\"/>"
                + "</xs:sequence></xs:complexType></xs:schema>")).getRootElement();
        // The type system holds only the urn:types document, so t:Address can be found only
        // through it, while tns:Node is declared in the activity XSD itself.
        SchemaTypeSystem sts = new SchemaTypeSystem(new Element[] {types});
        String xsd = "<xs:schema " + XS + "targetNamespace=\"urn:acts\" xmlns:tns=\"urn:acts\" "
                + "xmlns:t=\"urn:types\" xmlns:e=\"telnerex.msgs.CvEntities\">"
                + "<xs:complexType name=\"SendMail\"><xs:sequence>"
                + "<xs:element name=\"inputs\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"to\" type=\"xs:string\" maxOccurs=\"unbounded\"><xs:annotation>"
                + "<xs:documentation>Recipients</xs:documentation><xs:appinfo><displayName>To</displayName>"
                + "<controlType>DROPDOWN</controlType><visible>false</visible>"
                + "<options><option>a</option><option>b</option></options></xs:appinfo></xs:annotation></xs:element>"
                + "<xs:element name=\"retries\" type=\"xs:int\" minOccurs=\"0\" default=\"3\"/>"
                + "<xs:element name=\"engine\" type=\"e:ClientEntity\"/>"
                + "<xs:element name=\"address\" type=\"t:Address\"/>"
                + "<xs:element name=\"tree\" type=\"tns:Node\"/>"
                + "</xs:sequence><xs:attribute name=\"priority\" type=\"xs:string\" use=\"required\"/>"
                + "</xs:complexType></xs:element>"
                + "<xs:element name=\"outputs\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"sent\" type=\"xs:boolean\"/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:sequence></xs:complexType>"
                + "<xs:complexType name=\"Node\"><xs:sequence>"
                + "<xs:element name=\"child\" type=\"tns:Node\" minOccurs=\"0\"/></xs:sequence></xs:complexType>"
                + "</xs:schema>";

        // SendMail is looked up by name among the XSD's complex types, and its inputs and outputs
        // elements become the two XMLSchema trees of the result.
        ActivitySchema activity = SchemaUtils.getActivitySchema(xsd, "SendMail", sts);
        XMLSchema inputs = activity.getInputs();
        assertEquals("inputs", inputs.getName());

        XMLSchema to = SchemaUtils.getChild(inputs, "to");
        // to has maxOccurs unbounded and no minOccurs, which XSD takes as 1, so it is both a list
        // and required; visible false in appinfo is read as hidden.
        assertTrue(to.getListType() && to.getRequired() && to.getHidden());
        // Types come back in {namespace}local form, with the xs prefix resolved to the XML Schema
        // namespace.
        assertEquals("{http://www.w3.org/2001/XMLSchema}string", to.getType());
        assertEquals("Recipients", to.getDocumentation());
        assertEquals("To", to.getDisplayName());
        assertEquals(InputControlType.DROPDOWN, to.getControlType());
        assertEquals(Arrays.asList("a", "b"), to.getOptions());

        XMLSchema retries = SchemaUtils.getChild(inputs, "retries");
        // minOccurs 0 makes retries optional, and with no maxOccurs or annotation it is neither a
        // list nor hidden.
        assertFalse(retries.getRequired() || retries.getListType() || retries.getHidden());
        assertEquals("3", retries.getDefaultValue());

        XMLSchema engine = SchemaUtils.getChild(inputs, "engine");
        assertEquals("{telnerex.msgs.CvEntities}ClientEntity", engine.getType());
        // For the e namespace the class name is the namespace and local name joined by a dot
        // instead of wrapped in braces.
        assertEquals("telnerex.msgs.CvEntities.ClientEntity", engine.getClassName());

        // A type of another document of the type system is expanded into its elements.
        XMLSchema address = SchemaUtils.getChild(inputs, "address");
        // Once expanded, the element keeps no type name, and the Address sequence supplies its
        // children.
        assertEquals("", address.getType());
        assertEquals("city", address.getChildren().get(0).getName());

        // A type that contains itself is expanded once, as a recursive type.
        XMLSchema child = SchemaUtils.getChild(SchemaUtils.getChild(inputs, "tree"), "child");
        assertEquals("{urn:acts}Node", child.getType());
        assertTrue(child.getChildren().isEmpty());
        // The inputs root records each recursive type met while expanding, which is why child
        // carries only its type name and no children.
        assertEquals("{urn:acts}Node", inputs.getRecursiveTypes().get(0).getName());

        XMLSchema priority = SchemaUtils.getChild(inputs, "priority");
        // The xs:attribute on the inputs type shows up as a child flagged as an attribute, with
        // use="required" setting its required flag.
        assertTrue(priority.getAttribute() && priority.getRequired());

        assertEquals("sent", activity.getOutputs().getChildren().get(0).getName());

        // Any Exception type satisfies this check.
        assertThrows(Exception.class, () -> SchemaUtils.getActivitySchema(xsd, "NoSuchActivity", sts));
    }
}
