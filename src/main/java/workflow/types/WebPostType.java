package workflow.types;

/**
 * Kind of body of an HTTP request: form parameters or raw content.
 */
public enum WebPostType {
    Form, Raw
}
