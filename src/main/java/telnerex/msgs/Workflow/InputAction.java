package telnerex.msgs.Workflow;

/**
 * An action of an input form, shown as a button, and whether the form is checked before it is
 * taken.
 */
public class InputAction implements java.io.Serializable {
    private String name;
    private boolean validateForm;

    public InputAction() {
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValidateForm() {
        return validateForm;
    }

    public void setValidateForm(boolean validateForm) {
        this.validateForm = validateForm;
    }
}
