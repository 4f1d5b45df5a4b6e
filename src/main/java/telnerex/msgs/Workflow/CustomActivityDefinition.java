package telnerex.msgs.Workflow;

/**
 * Definition of a custom activity, kept by the step cell that draws it.
 */
public class CustomActivityDefinition implements java.io.Serializable {
    public CustomActivityDefinition() {
    }
}
