package telnerex.cte.component.workflow;

import telnerex.msgs.App.XMLSchema;

/**
 * A value picked to link a field to, such as an input of the workflow or an output of an earlier
 * activity: the expression that refers to it (xpath:{/workflow/...}) and its schema.
 */
public interface ExpressionValue {

    String getExpression();

    XMLSchema getSchema();
}
