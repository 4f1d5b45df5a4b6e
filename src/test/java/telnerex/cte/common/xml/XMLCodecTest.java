/*
 * Round-trips objects through XMLEncoder and XMLDecoder and compares them by their encoded text. A
 * workflow is encoded, re-indented as for export, then decoded both into a given instance and from
 * a stream with no target; each result must encode to exactly the first string. A second test
 * encodes two response classes that share the simple name GenericResp and checks that decoding
 * without a target rebuilds each as its own class.
 */
package telnerex.cte.common.xml;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.ScriptLanguage;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;

/**
 * The codec reads back what it writes: workflow definitions as the editor's
 * XML tab and the export files hold them, and responses as their own class.
 */
class XMLCodecTest {

    @Test
    void workflowDefinitionSurvivesExportAndImport() throws Exception {
        WorkflowDefinition workflow = new WorkflowDefinition();
        workflow.setWorkflowId(12);
        workflow.setName("Nightly backup");
        // The angle brackets and the ampersand must be escaped on encoding and restored on
        // decoding.
        workflow.setDescription("Backs up <every> client & reports");
        workflow.setInputs("<inputs><client>c1</client></inputs>");
        workflow.setVariables("<variables>\n  <count>0</count>\n</variables>");
        // Mixes LF and CR LF line ends, which must come back unchanged after re-indenting.
        workflow.getOnStart().setScript("int n = 1;\nif (n < 2) {\r\n    n++;\n}\n");
        workflow.getOnStart().setLanguage(ScriptLanguage.JAVA);
        workflow.getOnComplete().setScript("logger.info(\"done\");");
        XMLSchema client = new XMLSchema();
        client.setName("client");
        client.setType("{http://www.w3.org/2001/XMLSchema}string");
        client.setRequired(true);
        client.getOptions().add("c1");
        client.getOptions().add("c2");
        workflow.getSchema().getInputs().setName("inputs");
        workflow.getSchema().getInputs().getChildren().add(client);
        workflow.getSchema().getVariables().setName("variables");

        ActivityDefinition start = workflow.getStart();
        start.setUniqueName("Start");
        start.getTransition().add(transition("Block_1"));
        ActivityDefinition block = new ActivityDefinition();
        block.setUniqueName("Block_1");
        block.setName("ProcessBlock");
        block.getActivitySchema().getInputs().getChildren().add(new XMLSchema(client));
        // Transitions back to Start and to the block itself make the graph cyclic, and the encoded
        // form must carry them through.
        block.getTransition().add(transition("Start"));
        block.getTransition().add(transition("Block_1"));
        ActivityDefinition inner = new ActivityDefinition();
        inner.setUniqueName("Script_1");
        inner.setSchema("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>");
        // The same inner activity is both the start of the sub-process and a member of its
        // activity list.
        block.getSuperProcess().setStart(inner);
        block.getSuperProcess().getActivity().add(inner);
        workflow.getActivity().add(block);

        String encoded = XMLEncoder.encode(workflow);
        String exported = reindent(encoded);

        WorkflowDefinition fromXmlTab = XMLDecoder.decode(exported, new WorkflowDefinition());
        // With no target object, the decoder must work out the type from the XML itself.
        Object fromFile = XMLDecoder.decode(new ByteArrayInputStream(exported.getBytes(UTF_8)), null);
        // Comparing encoded strings checks every field the encoder writes.
        assertEquals(encoded, XMLEncoder.encode(fromXmlTab));
        assertEquals(encoded, XMLEncoder.encode(fromFile));
    }

    @Test
    void responseComesBackAsItsOwnClass() throws Exception {
        telnerex.msgs.App.GenericResp appResp = new telnerex.msgs.App.GenericResp();
        appResp.setErrorCode(5);
        appResp.setErrorMessage("Access denied");
        telnerex.msgs.CVGui.GenericResp guiResp = new telnerex.msgs.CVGui.GenericResp();
        guiResp.setErrorCode(5);
        guiResp.setErrorMessage("Access denied");

        // decode is given the text alone, so each encoding must name its own class.
        Object app = XMLDecoder.decode(XMLEncoder.encode(appResp));
        Object gui = XMLDecoder.decode(XMLEncoder.encode(guiResp));

        assertEquals(telnerex.msgs.App.GenericResp.class, app.getClass());
        assertEquals(telnerex.msgs.CVGui.GenericResp.class, gui.getClass());
        assertEquals("Access denied", ((telnerex.msgs.App.GenericResp) app).getErrorMessage());
    }

    private static TransitionDefinition transition(String target) {
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity(target);
        return transition;
    }

    /**
     * Re-indents XML text the way Util.formatXml does for export files and the
     * editor's XML tab.
     */
    private static String reindent(String xml) throws Exception {
        // Parses the text to DOM and writes it back with Xerces' XMLSerializer, using a two-space
        // indent, LF line ends and a line width of 72, past which long lines may be wrapped.
        org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        OutputFormat format = new OutputFormat();
        format.setIndent(2);
        format.setIndenting(true);
        format.setLineSeparator("\n");
        format.setLineWidth(72);
        StringWriter out = new StringWriter();
        new XMLSerializer(out, format).serialize(document);
        return out.toString();
    }
}
