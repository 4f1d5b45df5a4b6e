/*
 * A workflow component that can also report a system schema.
 */
package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;

public interface SystemComponent 
	extends WorkflowComponent
{
	XMLSchema getSystemSchema();
}
