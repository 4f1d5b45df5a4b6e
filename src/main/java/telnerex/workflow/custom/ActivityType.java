/*
 * Enumerates the kinds of custom workflow activity a user can create. Each constant pairs a
 * localized display label with a fully qualified activity class name and a QName whose namespace
 * is that class's package and whose local part is its simple class name. toString returns the
 * label, so Swing lists and combos show it, while getType maps a stored class name back to its
 * constant.
 */
package telnerex.workflow.custom;

import telnerex.workflow.WorkflowStringBank;

import javax.xml.namespace.QName;

public enum ActivityType
{

    REMOTE_COMMAND(WorkflowStringBank.Command.getI18n(),
                   "telnerex.cte.workflow.activities.CustomRemoteCommandActivity",
                   new QName("telnerex.cte.workflow.activities", "CustomRemoteCommandActivity")),
    SCRIPT(WorkflowStringBank.Script.getI18n(),
           "telnerex.cte.workflow.activities.CustomScriptActivity",
           new QName("telnerex.cte.workflow.activities", "CustomScriptActivity")),
    XMLOPERATION(WorkflowStringBank.XMLOperation.getI18n(),
           "telnerex.cte.workflow.activities.CustomXMLOperationActivity",
           new QName("telnerex.cte.workflow.activities", "CustomXMLOperationActivity")),
    HTTPCLIENT(WorkflowStringBank.HTTPClient.getI18n(),
           "telnerex.cte.workflow.activities.CustomHttpClientActivity",
           new QName("telnerex.cte.workflow.activities", "CustomHttpClientActivity"));

    /**
     * Localized label, read once from the string bank when the enum is initialized.
     */
    private String name;
    private String activityClass;
    private QName baseActivity;

    private ActivityType(final String name, final String activityClass, final QName baseActivity)
    {
        this.name = name;
        this.activityClass = activityClass;
        this.baseActivity = baseActivity;
    }

    public String toString()
    {
        return name;
    }

    public String getActivityClass()
    {
        return activityClass;
    }

    public QName getBaseActivity()
    {
        return baseActivity;
    }

    /**
     * Matches on the activity class name, not on the label; for example
     * "telnerex.cte.workflow.activities.CustomScriptActivity" gives SCRIPT, and any name that
     * matches no constant, including null, gives null.
     */
    public static ActivityType getType(final String name)
    {
        for (ActivityType t : ActivityType.values())
        {
            if (t.getActivityClass().equals(name))
            {
                return t;
            }
        }
        return null;
    }
}
