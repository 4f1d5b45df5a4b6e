package telnerex.msgs.App;

/**
 * Control an input form shows a value with.
 */
public enum InputControlType {
    TEXTBOX, MULTILINE, DROPDOWN, RADIOBUTTON, CHECKBOX, LISTBOX, CALENDAR, DATETIME_PICKER,
    TIME_PICKER, FILE_PICKER, SPINNER
}
