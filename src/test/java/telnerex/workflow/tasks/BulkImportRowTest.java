/*
 * Checks that BulkImportRow marks a file that is not a readable workflow as invalid and gives the
 * cause in its status text. The three cases are a class attribute naming an unknown type, an
 * unfamiliar root element, and XML cut off before its elements close.
 */
package telnerex.workflow.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file that does not hold a workflow the codec can read is shown with the
 * reason it cannot be imported.
 */
class BulkImportRowTest {

    @TempDir
    Path dir;

    @Test
    void unknownClassOrRootIsReported() throws Exception {
        // The status has to quote the class name from the root's class attribute.
        BulkImportRow unknownClass = new BulkImportRow(
                file("gone.xml", "<Gone class=\"telnerex.msgs.Workflow.Gone\" name=\"x\"/>"), new ArrayList<String>());
        assertFalse(unknownClass.isValid());
        assertTrue(unknownClass.getStatus().contains("telnerex.msgs.Workflow.Gone"), unknownClass.getStatus());

        // This root has no class attribute, so the status must name the root element in angle
        // brackets.
        BulkImportRow unknownRoot = new BulkImportRow(
                file("other.xml", "<workflow name=\"x\"/>"), new ArrayList<String>());
        assertFalse(unknownRoot.isValid());
        assertTrue(unknownRoot.getStatus().contains("<workflow>"), unknownRoot.getStatus());
    }

    @Test
    void malformedFileIsReported() throws Exception {
        BulkImportRow row = new BulkImportRow(file("cut.xml",
                "<WorkflowDefinition class=\"telnerex.msgs.Workflow.WorkflowDefinition\" name=\"x\"><start>"),
                new ArrayList<String>());
        assertFalse(row.isValid());
        assertTrue(row.getStatus().contains("line 1"), row.getStatus());
    }

    /**
     * Writes the text into JUnit's temporary directory, which is removed after each test.
     */
    private File file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }
}
