/*
 * Checks that SchemaEncoder reads a JDOM value element into an XMLSchema and writes a schema back
 * into an element of the same shape, and that PropertyEncoder builds rows only for shown inputs.
 * The first test parses one sample value, compares the shapes of the value and the rewritten
 * schema through the recursive shape helper, then checks how each kind of child was typed. The
 * second test needs the shared PropertyTypeMap instance, which it installs only when no earlier
 * test has.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.StandInServer;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The schema the panes derive from a value (a debug element) and the value PropertyEncoder writes
 * from a schema: one gives back the shape of the other.
 */
public class SchemaEncoderTest {

    @Test
    public void encodeThenWriteGivesBackTheSameShape() throws Exception {
        // The sample has one child of each kind: a class attribute naming a library class, one
        // naming an entity class, a list marker, and an element with an attribute and nested
        // children.
        Element value = new SAXBuilder().build(new StringReader("<outputs>"
                + "<count class=\"java.lang.Integer\">3</count>"
                + "<engine class=\"telnerex.msgs.CvEntities.ClientEntity\"><clientName>c1</clientName></engine>"
                + "<tags _list_=\"true\">a</tags>"
                + "<row id=\"7\"><name>x</name><when class=\"java.util.Calendar\"/></row>"
                + "</outputs>")).getRootElement();

        XMLSchema schema = SchemaEncoder.encode(value);
        // Shapes drop text and attribute values, so only names, nesting and child order must
        // survive the round trip.
        assertEquals(shape(value), shape(SchemaEncoder.write(schema)));

        assertEquals(SchemaUtils.buildType(Integer.class), SchemaUtils.getChild(schema, "count").getType());
        // An entity class becomes its package in braces followed by the simple class name.
        assertEquals("{telnerex.msgs.CvEntities}ClientEntity", SchemaUtils.getChild(schema, "engine").getType());
        assertTrue(SchemaUtils.getChild(schema, "tags").getListType());
        XMLSchema row = SchemaUtils.getChild(schema, "row");
        // A child that has children of its own gets an empty type; its content is described by its
        // child schemas.
        assertEquals("", row.getType());
        assertEquals("{http://www.w3.org/2001/XMLSchema}string", SchemaUtils.getChild(row, "name").getType());
        assertTrue(SchemaUtils.getChild(row, "id").getAttribute());

        // Repeated elements are one child that is a list.
        value.addContent(value.getChild("row").clone());
        // After the clone there are two row siblings, which encoding folds into a single child
        // flagged as a list.
        assertTrue(SchemaUtils.getChild(SchemaEncoder.encode(value), "row").getListType());
    }

    @Test
    public void inputsAfterAHiddenOneAreShownAndItsValueIsKept() throws Exception {
        if (PropertyTypeMap.getInstance() == null) {
            PropertyTypeMap.setInstance(new PropertyTypeMap(StandInServer.start()));
        }
        XMLSchema inputs = new XMLSchema();
        inputs.setName("inputs");
        XMLSchema secret = SchemaUtils.getSchema(String.class);
        secret.setName("secret");
        secret.setHidden(true);
        SchemaUtils.addChild(inputs, secret);
        SchemaUtils.addChild(inputs, "query", String.class);
        Element value = new Element("inputs").addContent(new Element("secret").setText("s3"));

        SchemaPropertyRow root = PropertyEncoder.encode(inputs, value, null);
        // The hidden secret gives no row, yet the query after it still does.
        assertEquals(1, root.getChildren().size());
        assertEquals("query", ((SchemaPropertyRow) root.getChildren().get(0)).getName());
        assertEquals("s3", value.getChildText("secret"));
    }

    /**
     * Names of the elements and their attributes, without the values.
     */
    private static String shape(Element element) {
        List<String> attributes = new ArrayList<String>();
        for (Attribute attribute : element.getAttributes()) {
            attributes.add(attribute.getName());
        }
        // Sorting by natural order makes attribute order irrelevant; the row element of the sample
        // gives row[id](name[]()when[class]()).
        attributes.sort(null);
        StringBuilder text = new StringBuilder(element.getName()).append(attributes).append('(');
        for (Element child : element.getChildren()) {
            text.append(shape(child));
        }
        return text.append(')').toString();
    }
}
