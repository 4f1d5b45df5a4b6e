package telnerex.workflow.cell;

import telnerex.msgs.Workflow.ScriptDefinition;

/**
 *
 * Interface for cells that host/manage input scripts.
 */
public interface ScriptComponent extends InputComponent
{
	/**
	 * Retrieve input script definition forming the required input scripts.
	 * @return input script.
	 */
	public ScriptDefinition getScript();
	
	/**
	 * Set the input script definition.
	 * @param scriptDefinition
	 */
	public void setScript(ScriptDefinition scriptDefinition);

}
