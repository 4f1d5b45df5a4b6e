/*
 * Builds an ActivitySchema by hand, writes it out with DefinitionConverter.getXsdSchema and reads
 * the XSD back with SchemaUtils.getActivitySchema against Util.getSchemaTypeSystem. It then checks
 * that each input's type and flags survive the round trip. The inputs are an Integer with a
 * default, documentation and dropdown options, a hidden String list, a String attribute with a
 * default, and a nested element. The output has an entity type.
 */
package telnerex.workflow;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.WorkflowSchema;
import telnerex.workflow.context.AbstractWorkflowContext;
import telnerex.workflow.context.WorkflowContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An activity's schema written as the XSD the server keeps, and read back as the palette reads it.
 */
public class DefinitionConverterTest {

    @Test
    public void activitySchemaIsWrittenAsXsd() throws Exception {
        // A WorkflowContext whose getWorkflowSchema returns an empty list is installed before any
        // schema code runs.
        WorkflowContext.setInstance(new AbstractWorkflowContext() {
            @Override
            public List<WorkflowSchema> getWorkflowSchema() {
                return new ArrayList<WorkflowSchema>();
            }
        });
        ActivitySchema activity = new ActivitySchema();
        XMLSchema inputs = activity.getInputs();
        inputs.setName("inputs");
        // getSchema sets the type from the Java class; the name and flags are set afterwards.
        XMLSchema count = SchemaUtils.getSchema(Integer.class);
        count.setName("count");
        count.setRequired(true);
        count.setDefaultValue("5");
        count.setDocumentation("How many");
        count.setDisplayName("Count");
        count.setControlType(InputControlType.DROPDOWN);
        count.getOptions().addAll(Arrays.asList("5", "6"));
        inputs.getChildren().add(count);
        XMLSchema tags = SchemaUtils.getSchema(String.class);
        tags.setName("tags");
        tags.setListType(true);
        tags.setHidden(true);
        inputs.getChildren().add(tags);
        XMLSchema mode = SchemaUtils.getSchema(String.class);
        mode.setName("mode");
        mode.setAttribute(true);
        mode.setDefaultValue("fast");
        inputs.getChildren().add(mode);
        // address gets no type of its own, only the city child that addChild adds, so it is
        // written as a nested element.
        XMLSchema address = new XMLSchema();
        address.setName("address");
        SchemaUtils.addChild(address, "city", String.class);
        inputs.getChildren().add(address);
        SchemaUtils.addChild(activity.getOutputs(), "engine", ClientEntity.class);

        String xsd = new DefinitionConverter().getXsdSchema("Sample", activity);

        ActivitySchema read = SchemaUtils.getActivitySchema(xsd, "Sample", Util.getSchemaTypeSystem());
        XMLSchema readCount = SchemaUtils.getChild(read.getInputs(), "count");
        // The read type is compared with the type getSchema gave, not with a written-out name.
        assertEquals(count.getType(), readCount.getType());
        assertTrue(readCount.getRequired());
        assertEquals("5", readCount.getDefaultValue());
        assertEquals("How many", readCount.getDocumentation());
        assertEquals("Count", readCount.getDisplayName());
        assertEquals(InputControlType.DROPDOWN, readCount.getControlType());
        assertEquals(Arrays.asList("5", "6"), readCount.getOptions());

        XMLSchema readTags = SchemaUtils.getChild(read.getInputs(), "tags");
        assertTrue(readTags.getListType() && readTags.getHidden());
        // tags was never marked required, and it must read back that way.
        assertFalse(readTags.getRequired());

        XMLSchema readMode = SchemaUtils.getChild(read.getInputs(), "mode");
        assertTrue(readMode.getAttribute());
        assertEquals(mode.getType(), readMode.getType());
        assertEquals("fast", readMode.getDefaultValue());

        XMLSchema readAddress = SchemaUtils.getChild(read.getInputs(), "address");
        assertEquals("city", readAddress.getChildren().get(0).getName());

        // The output's type must equal what buildType gives for ClientEntity.
        assertEquals(SchemaUtils.buildType(ClientEntity.class), read.getOutputs().getChildren().get(0).getType());
    }
}
