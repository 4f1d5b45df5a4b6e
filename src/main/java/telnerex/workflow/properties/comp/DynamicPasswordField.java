/*
 * Password field that chooses between the text-field and password-field UI delegates, based on
 * whether its content looks like an expression. Swing asks for the delegate through getUIClassID
 * whenever the UI is installed. updateUI strips the border that the installed delegate sets.
 */
package telnerex.workflow.properties.comp;

import javax.swing.JPasswordField;

public class DynamicPasswordField extends JPasswordField {

    private static final String textClassID = "TextFieldUI";
    private static final String passClassID = "PasswordFieldUI";
    private boolean encrypted = true;
    private String initialValue;

    public DynamicPasswordField(String initialValue) {
        super(initialValue);
        this.initialValue = initialValue;
        updateUI();
    }

    // Expression values are shown as plain text, everything else is masked.
    @Override
    public String getUIClassID() {
        // Before a document exists, the decision has to rest on initialValue; afterwards it is
        // based on the current text.
        if (getDocument() == null) {
            // Whole-string, case-insensitive match on an expression form: a prefix of xpath:,
            // java:, js:, jython:, csdb: or "{", then "{", and a closing brace ending. For
            // example, "{{x}}" and "xpath:{/a}" match, while "secret" does not.
            if (initialValue != null && initialValue.matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(\\}\\}|\\}|\\}:java|\\}:js|\\}:jython)")) {
                return textClassID;
            }
            return passClassID;
        } else {
            if (this.getText().matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(\\}\\}|\\}|\\}:java|\\}:js|\\}:jython)")) {
                return textClassID;
            }
            return passClassID;
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Runs after every UI install, including look-and-feel changes, so the border that the
        // delegate supplies is removed each time.
        setBorder(null);
    }
}
