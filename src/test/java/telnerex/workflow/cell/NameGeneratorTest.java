package telnerex.workflow.cell;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The unique names handed to new activities: one counter per activity, always past the names that
 * a loaded workflow already uses.
 */
public class NameGeneratorTest {

    @Test
    public void nextNameIsPastEveryKnownNameOfItsActivity() {
        NameGenerator names = new NameGenerator();
        assertEquals("Email_1", names.nextUniqueName("Email"));

        names.setUniqueSequence("Email", "Email_7");
        names.setUniqueSequence("Email", "Email_3");
        names.setUniqueSequence("Email", "Email_x");
        names.setUniqueSequence("Email", "Script_20");
        assertEquals("Email_8", names.nextUniqueName("Email"));

        assertEquals("Script_1", names.nextUniqueName("Script"));
    }
}
