/*
 * Checks how PropertyTypeMap finds the value type of a schema and what values each kind of CVType
 * accepts. Before any test, createRegistry installs a workflow context holding one workflow and a
 * PropertyTypeMap over TestContext, both as shared instances that the lookups and the workflow
 * type read. Lookup goes by the schema's class name first and falls back to its qualified type
 * name.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.workflow.TestContext;
import telnerex.workflow.context.AbstractWorkflowContext;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The value type of a schema, found in the registry the program's start builds, and the values
 * each kind of type accepts.
 */
public class PropertyTypeMapTest {

    @BeforeAll
    public static void createRegistry() {
        // The server holds one workflow, named Backup.
        WorkflowContext.setInstance(new AbstractWorkflowContext() {
            @Override
            public List<WorkflowContainer> getWorkflowDefinitions() {
                WorkflowContainer workflow = new WorkflowContainer();
                workflow.getEntity().setWorkflowName("Backup");
                return Collections.singletonList(workflow);
            }
        });
        PropertyTypeMap.setInstance(new PropertyTypeMap(new TestContext()));
    }

    @Test
    public void typeOfSchemaIsFoundByClassThenByQName() {
        PropertyTypeMap types = PropertyTypeMap.getInstance();
        assertTrue(types.getCVType(SchemaUtils.getSchema(Integer.class)) instanceof CVInteger);

        XMLSchema dateTime = new XMLSchema();
        dateTime.setType(GenericTypes.DATETIME.getName().toString());
        assertTrue(types.getCVType(dateTime) instanceof CVDateTime);
        // Finding the type by qualified name also fills in the schema's class name, so the lookup
        // changes its argument.
        assertEquals(Calendar.class.getName(), dateTime.getClassName());

        XMLSchema unknown = new XMLSchema();
        unknown.setType("{urn:none}Unknown");
        // A type name with no registered type gives null rather than a default type.
        assertNull(types.getCVType(unknown));

        // Every generic type the map offers must resolve back to a type; the wrapper's text names
        // any that fails.
        for (XMLSchemaWrapper generic : types.getGenericTypes()) {
            assertNotNull(types.getCVType(generic.getSchema()), generic.toString());
        }
    }

    @Test
    public void typesValidateValues() {
        CVType integer = CVType.getPropertyType(SchemaUtils.getSchema(Integer.class));
        assertTrue(integer.valid("-42"));
        assertFalse(integer.valid("4.2"));
        // With options, only the options and the extra values count.
        assertTrue(integer.valid("7", Arrays.asList("1", "2"), new String[] {"7"}));
        assertFalse(integer.valid("3", Arrays.asList("1", "2"), null));

        CVType dateTime = CVType.getPropertyType(SchemaUtils.getSchema(Calendar.class));
        assertTrue(dateTime.valid("2024-01-02T10:00:00+0000"));
        // A bare number string is accepted as well as a formatted value; free text is not.
        assertTrue(dateTime.valid("1700000000"));
        assertFalse(dateTime.valid("next week"));

        CVType bool = CVType.getPropertyType(SchemaUtils.getSchema(Boolean.class));
        // Booleans accept 0 as well as true, but not yes.
        assertTrue(bool.valid("true") && bool.valid("0"));
        assertFalse(bool.valid("yes"));

        CVType workflow = CVType.getPropertyType(SchemaUtils.getSchema(WorkflowEntity.class));
        // Workflow names match after trimming and ignoring case against the one workflow the
        // context holds; an unknown name fails.
        assertTrue(workflow.valid(" backup "));
        assertFalse(workflow.valid("Restore"));
    }
}
