package telnerex.workflow.properties.panes;

import telnerex.msgs.App.XMLSchema;

/**
 * Interface representing a panel which contains to-be-serialized schema data
 *
 */
public interface SchemaPane extends PropertyPane {
    XMLSchema getSchema();
}
