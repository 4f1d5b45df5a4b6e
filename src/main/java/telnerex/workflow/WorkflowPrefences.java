/*
 * Creates the UserPreferences instance on construction; save does nothing.
 */
package telnerex.workflow;

import telnerex.controlpanel.userprefs.UserPreferences;

public class WorkflowPrefences
{
	public WorkflowPrefences()
	{
		UserPreferences.instance();
	}
	
	public void save()
	{
	}
}
