package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The string bank gives each constant the text of its @Text annotation.
 */
class WorkflowStringBankTest {

    @Test
    void constantsGiveTheirTexts() {
        assertEquals("Save As", WorkflowStringBank.SaveAs.getI18n());
        assertEquals("Browse for activity jar file.", WorkflowStringBank.Browse_for_jar.getI18n());
    }
}
