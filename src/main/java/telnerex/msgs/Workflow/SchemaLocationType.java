package telnerex.msgs.Workflow;

/**
 * Kind of a schema location.
 */
public enum SchemaLocationType {
    INTERNAL, JAR, WEBSERVICE
}
