/*
 * Holds the tree nodes' user-facing texts as enum constants, each with its default English text in
 * @Text. Each constant's translation is looked up from one shared resource bundle on first use and
 * then kept.
 */
package telnerex.treenode;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/**
 * This enumeration contains the user facing strings of the console's tree nodes.
 */
@Externalise
public enum TreenodeStringBank implements I18nAware {
    @Text(
        text = "Deploy Workflow"
    )
    Deploy_Workflow,
    @Text(
        text = "Execute Workflow"
    )
    Execute_Workflow,
    @Text(
        text = "Debug Workflow"
    )
    Debug_Workflow,
    @Text(
        text = "Client Groups"
    )
    Client_Groups,
    @Text(
        text = "Libraries"
    )
    Libraries,
    @Text(
        text = "Media Agents"
    )
    Media_Agents,
    @Text(
        text = "Role"
    )
    Role,
    @Text(
        text = "Storage Policies"
    )
    Storage_Policies,
    /**
     * The %s takes the job id through String.format.
     */
    @Text(
        text = "Workflow job %s started"
    )
    Workflow_Job_Started,

    /**
     * Not a text: it is excluded from translation and serves only to locate the bundle.
     */
    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle = CVResourceBundle.getBundle(_END_);

    @Text(localise = false)
    String i18nString = null;

    @Override
    public String getI18n() {
        // The lookup runs once per constant and is kept in i18nString; the check is
        // unsynchronized, so concurrent first calls may each look it up.
        if (i18nString == null) {
            i18nString = EnumUtil.getI18n(resourceBundle, this);
        }
        return i18nString;
    }

}
