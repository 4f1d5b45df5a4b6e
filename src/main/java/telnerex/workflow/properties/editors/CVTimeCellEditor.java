package telnerex.workflow.properties.editors;

import telnerex.cte.util.DateUtilities;

import java.text.SimpleDateFormat;

/**
 * The value editor of a time of day, in the user's time format, with a picker of the time.
 */
public class CVTimeCellEditor extends CVDateCellEditor {

    public CVTimeCellEditor() {
        super(new SimpleDateFormat(DateUtilities.instance().getUserSpecificTimeFormat()));
        setTimeDisplayed(true);
    }
}
