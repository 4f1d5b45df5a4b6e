package workflow.types;

/**
 * Method of an HTTP request.
 */
public enum WebMethod {
    GET, POST, PUT, DELETE, PATCH
}
