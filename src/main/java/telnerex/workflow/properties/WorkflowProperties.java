/*
 * Builds a dialog that shows and edits one workflow container's properties. The constructor reads
 * the container's flag bits into three checkboxes and adds up to three tabs: General,
 * Configuration (built from the newest deployment's input schema merged with saved settings), and
 * Security (only for the master user or the workflow's creator). On OK, the properties are sent
 * first; only if that call succeeds does the dialog save security, then configuration, then hand
 * off to the superclass. Callers read isOkClicked afterwards to learn whether the property save
 * went through.
 */
package telnerex.workflow.properties;

import telnerex.commcell.security.SecurityPanelNew;
import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.features.security.share.Capability;
import telnerex.features.security.share.CapabilityNode;
import telnerex.features.security.share.SharingPanel;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.msgs.Workflow.InputForm;
import telnerex.msgs.Workflow.SchemaWrapper;
import telnerex.msgs.Workflow.SetWorkflowProperties;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.msgs.Workflow.WorkflowFlags;
import telnerex.schedule.workflow.WorkflowDeploymentInputsHelper;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom2.Element;

public class WorkflowProperties extends PDialog{
    /**
     * Entity type id passed with the workflow id to CapabilityNode when the capability-based
     * sharing panel is built.
     */
    public static int WORKFLOW_TYPE = 14033;

    /**
     * Capability ids offered in the capability-based Security tab, paired with their display
     * labels in the constructor.
     */
    public static int CAP_VIEW = 31;

    public static int CAP_EDIT = 112;

    public static int CAP_EXEC = 113;

    public static int CAP_DELETE = 114;

    public static int CAP_MANAGE_OPS = 16;

    public static int CAP_CHANGE_SECURITY = 107;
    /**
     * The three checkboxes are seeded from the container flags in the constructor and read back
     * into SetWorkflowProperties on OK.
     */
    private JCheckBox autoDeploy;
    private JCheckBox workflowDisabled;
    private JCheckBox hiddenCheckbox;
    private DescriptionPanel descriptionPanel = new DescriptionPanel();
    /**
     * Stays null when getConfigPane returns null, so OK skips saving configuration.
     */
    private WorkflowDeploymentInputsHelper configEditor;
    private WorkflowContainer container;
    /**
     * At most one of securityPanel and securityPanelNew is set, chosen by the sharing model; both
     * stay null when the Security tab is not shown.
     */
    private SharingPanel securityPanel;
    /**
     * Set only after the property save succeeds, before the security and configuration saves, so
     * failures in those do not clear it.
     */
    private boolean okClicked = false;
    private SecurityPanelNew securityPanelNew = null;
    public WorkflowProperties(WorkflowContainer container,IContext context) throws Exception{
        super(context);
        this.container = container;

        descriptionPanel.setDescription(this.container.getDescription());

        autoDeploy =  new JCheckBox();
        autoDeploy.setText(WorkflowStringBank.AutoDeployOnNewEngine.getI18n());
        autoDeploy.setHorizontalAlignment(JCheckBox.RIGHT);
        // The AND keeps only the AUTODEPLOY bit, so comparing it to the mask is true exactly when
        // that bit is set, whatever other flags are on; the two checks below work the same way.
        boolean autoDeploy_ = (this.container.getFlags() & WorkflowFlags.AUTODEPLOY.getEnumValue()) == WorkflowFlags.AUTODEPLOY.getEnumValue();
        autoDeploy.setSelected(autoDeploy_);


        workflowDisabled = new JCheckBox();
        workflowDisabled.setText(WorkflowStringBank.Disabled.getI18n());
        workflowDisabled.setHorizontalAlignment( JCheckBox.RIGHT );
        boolean disabled = (this.container.getFlags() & WorkflowFlags.DISABLED.getEnumValue()) == WorkflowFlags.DISABLED.getEnumValue();
        workflowDisabled.setSelected(disabled);

        hiddenCheckbox = new JCheckBox();
        hiddenCheckbox.setText(WorkflowStringBank.Hidden.getI18n());
        hiddenCheckbox.setHorizontalAlignment( JCheckBox.RIGHT );
        boolean hidden = (this.container.getFlags() & WorkflowFlags.HIDDEN.getEnumValue()) == WorkflowFlags.HIDDEN.getEnumValue();
        hiddenCheckbox.setSelected(hidden);


        JPanel p = getGeneralPane();

        tabbedPane.addTab(WorkflowStringBank.General.getI18n(),p);

        // Each call builds a new panel and editor, so configEditor ends up pointing at the editor
        // from the second call, which is the one placed in the tab.
        if (getConfigPane() != null)
            tabbedPane.addTab(WorkflowStringBank.Configuration.getI18n(),getConfigPane());


        // The Security tab is added only when the current user is the master user or has the same
        // user id as the workflow's creator.
        if(RuntimeContext.instance().isMasterUser() ||
           CommCellRuntimeContext.instance(context).getUserEntity().getUserId() == container.getCreator().getUserId()) {
            // With the role-based sharing model, the panel gets a generic workflow entity, and OK
            // saves it through saveChanges.
            if(Utilities.isRolesEnabledForSharingModel()){
                GenericEntity ger =  new GenericEntity();
                ger.set_type_(EntityType.WORKFLOW_ENTITY);
                ger.setWorkflowId(container.getEntity().getWorkflowId());
                ger.setWorkflowName(container.getEntity().getWorkflowName());
                securityPanelNew = new SecurityPanelNew(context, ger,this);
                tabbedPane.addTab(WorkflowStringBank.Security.getI18n(),securityPanelNew);
            }else{
                // Otherwise the sharing panel is keyed by WORKFLOW_TYPE and the workflow id,
                // offering the six capabilities in the order listed.
                CapabilityNode capNode = new CapabilityNode(WORKFLOW_TYPE, this.container.getEntity().getWorkflowId());
                List<Capability> caps =  new ArrayList<Capability>();
                caps.add(new Capability(CAP_VIEW, WorkflowStringBank.View.getI18n()));
                caps.add(new Capability(CAP_EDIT, WorkflowStringBank.edit_workflow.getI18n()));
                caps.add(new Capability(CAP_EXEC, WorkflowStringBank.ExecuteWorkflow.getI18n()));
                caps.add(new Capability(CAP_MANAGE_OPS, WorkflowStringBank.JobManagement.getI18n()));
                caps.add(new Capability(CAP_DELETE, WorkflowStringBank.delete_workflow.getI18n()));
                caps.add(new Capability(CAP_CHANGE_SECURITY, WorkflowStringBank.change_Security.getI18n()));
                securityPanel =  new SharingPanel(context, this, container.getCreator(),  capNode, caps);
                tabbedPane.addTab(WorkflowStringBank.Security.getI18n(),securityPanel);
            }
        }


        setTitle(this.container.getEntity().getWorkflowName() + " " + WorkflowStringBank.Properties.getI18n());

        // pack sizes the dialog to the tabs added above, so it must come after all tabs exist.
        pack();

        setLocationRelativeTo(BaseFrame.getInstance());
    }

    /**
     * Picks the deployment with the highest deploy id, e.g. ids 3, 7, 5 give 7; ids of 0 or less
     * are never chosen because the search starts at 0. Returns null, and so no tab, when nothing
     * is chosen, the input schema is empty or fails to decode, or the schema has no sections.
     */
    private JPanel getConfigPane() {
        // Use the deployment with the highest deploy id
        int max_deployID = 0;
        WorkflowDeployment maxDeploy = null;
        for (WorkflowDeployment dep : (List<WorkflowDeployment>) (List) container.getDeployments()) {
            if (dep.getDeployId() > max_deployID) {
                max_deployID = dep.getDeployId();
                maxDeploy = dep;
            }
        }
        if (maxDeploy == null || maxDeploy.getInputSchema().length() == 0)
            return null;

        String xmlSchema = maxDeploy.getInputSchema();
        SchemaWrapper schema;

        try {
            schema = XMLDecoder.decode(xmlSchema, new SchemaWrapper());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (schema.getSchema().getChildren().size() == 0 )
            return null;
        JPanel configTabPanel = new JPanel(new GridBagLayout());

        // Defaults come from the schema's XML definition, or an empty configuration element when
        // that does not parse.
        Element root = Util.parseXml(schema.getXmlDefinition());
        if (root == null)
            root = new Element("configuration");

        // Replace default sections with previously saved settings
        if ( container.getConfigSettings().length() > 0) {
            Element prevConfig = Util.parseXml(container.getConfigSettings());
            for (XMLSchema section : (List<XMLSchema>) (List) schema.getSchema().getChildren()) {
                List<Element> values = prevConfig.getChildren(section.getName());
                if (values == null || values.size() <= 0)
                    continue;

                root.removeChildren(section.getName());
                for (Element elem : values) {
                    // Cloned because a JDOM element can belong to only one parent, and these still
                    // belong to prevConfig.
                    root.addContent(elem.clone());
                }
            }
        }
        // The form is built from the schema and the merged root; the helper edits that root and
        // supplies the tab's UI.
        InputForm form = SchemaEncoder.encodeForm(schema.getSchema(), root);
        configEditor = new WorkflowDeploymentInputsHelper(this.getContext(),form, root);
        LayoutUtils.fillRemaining(configTabPanel, configEditor.getUIComponent());
        return configTabPanel;
    }

    /**
     * Lays out a two-column grid: each caption sits alone, and its value uses REMAINDER to end the
     * row. The first row gets a top inset of 20 and later rows 15.
     */
    private JPanel getGeneralPane() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints pgc = null;
        JSLabel lbl = new JSLabel(WorkflowStringBank.Workflow.getI18n() + ":");
        pgc = new GridBagConstraints();
        pgc.anchor = GridBagConstraints.WEST;
        pgc.insets = new Insets(20, 20, 0, 10);
        p.add(lbl, pgc);

        lbl = new JSLabel(this.container.getEntity().getWorkflowName());
        pgc = new GridBagConstraints();
        pgc.gridwidth = GridBagConstraints.REMAINDER;
        pgc.weightx = 1.0;

        pgc.anchor = GridBagConstraints.WEST;
        pgc.fill = GridBagConstraints.HORIZONTAL;
        pgc.insets = new Insets(20, 10, 0, 20);
        p.add(lbl, pgc);

        lbl = new JSLabel(WorkflowStringBank.Version.getI18n() + ":");
        pgc = new GridBagConstraints();
        pgc.anchor = GridBagConstraints.WEST;
        pgc.insets = new Insets(15, 20, 0, 10);
        p.add(lbl, pgc);

        lbl = new JSLabel(String.valueOf(this.container.getVersion()));
        pgc = new GridBagConstraints();
        pgc.gridwidth = GridBagConstraints.REMAINDER;
        pgc.weightx = 1.0;
        pgc.anchor = GridBagConstraints.WEST;
        pgc.fill = GridBagConstraints.HORIZONTAL;
        pgc.insets = new Insets(15, 10, 0, 20);
        p.add(lbl, pgc);

        lbl = new JSLabel(WorkflowStringBank.Owner.getI18n() + ":");
        pgc = new GridBagConstraints();
        pgc.anchor = GridBagConstraints.WEST;
        pgc.insets = new Insets(15, 20, 0, 10);
        p.add(lbl, pgc);


        lbl = new JSLabel(String.valueOf(this.container.getCreator().getUserName()));
        pgc = new GridBagConstraints();
        pgc.gridwidth = GridBagConstraints.REMAINDER;
        pgc.weightx = 1.0;

        pgc.anchor = GridBagConstraints.WEST;
        pgc.fill = GridBagConstraints.HORIZONTAL;
        pgc.insets = new Insets(15, 10, 0, 20);
        p.add(lbl, pgc);

        pgc = new GridBagConstraints();
        pgc.anchor = GridBagConstraints.WEST;

        pgc.insets = new Insets(15, 20, 0, 20);
        pgc.gridwidth = GridBagConstraints.REMAINDER;

        p.add(autoDeploy,pgc);

        pgc = new GridBagConstraints();
        pgc.anchor = GridBagConstraints.WEST;

        pgc.insets = new Insets(15, 20, 0, 20);
        pgc.gridwidth = GridBagConstraints.REMAINDER;

        p.add(workflowDisabled,pgc);

        // The hidden checkbox is shown only when hidden workflows are editable, but OK still sends
        // its state; since it was seeded from the flags, the current value is kept.
        if(Utilities.isAllowHiddenWorkflowsEditable()) {
            pgc = new GridBagConstraints();
            pgc.anchor = GridBagConstraints.WEST;

            pgc.insets = new Insets(15, 20, 0, 20);
            pgc.gridwidth = GridBagConstraints.REMAINDER;

            p.add(hiddenCheckbox, pgc);
        }

        LayoutUtils.addRow(p, new JLabel(" "));
        LayoutUtils.addRow(p, descriptionPanel, true, true);

        // Filler with weighty 1.0 takes the spare vertical space, so the rows above stay at the
        // top.
        lbl = new JSLabel(" ");
        pgc = new GridBagConstraints();
        pgc.gridwidth = GridBagConstraints.REMAINDER;
        pgc.weightx = 1.0;
        pgc.weighty = 1.0;
        pgc.fill = GridBagConstraints.BOTH;
        pgc.insets = new Insets(1, 1, 1, 1);
        p.add(lbl, pgc);
        // Wrapped in a BorderLayout panel so the grid fills the whole tab.
        JPanel retPane =  new JPanel(new BorderLayout());
        retPane.add(p);
        return retPane;
    }
    @Override
    public void okButtonActionPerformed(ActionEvent e) {

        SetWorkflowProperties props =  new SetWorkflowProperties();
        props.getWorkflow().setWorkflowName(this.container.getEntity().getWorkflowName());

        props.getWorkflow().setWorkflowId(this.container.getEntity().getWorkflowId());

        props.setDescription(descriptionPanel.getTextArea().getText());
        props.setAutoDeploy(autoDeploy.isSelected() ? 1:0);

        props.setDisabled(workflowDisabled.isSelected() ? 1:0);

        props.setHidden(hiddenCheckbox.isSelected() ? 1:0);
        try {

           WorkflowContext.getInstance().setWorkflowProperties(props);

        }
        catch(Exception eexception){
            eexception.printStackTrace();
            Utilities.showErrorMessage( eexception.getMessage());
            return;
        }
        okClicked = true;
        // Sharing-model branches mirror the constructor; the null checks cover users who got no
        // Security tab.
        if(Utilities.isRolesEnabledForSharingModel()){
            if(securityPanelNew!=null){
                GenericEntity ger =  new GenericEntity();
                ger.set_type_(EntityType.WORKFLOW_ENTITY);
                ger.setWorkflowId(container.getEntity().getWorkflowId());
                ger.setWorkflowName(container.getEntity().getWorkflowName());
                securityPanelNew.saveChanges(ger);
            }
        }else{
            // Security update errors are shown, but they do not stop the configuration save or the
            // dialog from closing.
            try {
                if(securityPanel!=null)
                    securityPanel.updateServer();
            }
            catch(Exception eexception){
                eexception.printStackTrace();
                Utilities.showErrorMessage(eexception.getMessage());
            }
        }


        if (configEditor != null) {
            // Serialises the edited configuration under a root element named configuration, the
            // same name used as the default root in getConfigPane.
            String xml = configEditor.getXml("configuration");
            try {

                WorkflowContext.getInstance().saveConfiguration(container.getEntity(), xml);
            }
            catch(Exception eexception){
                eexception.printStackTrace();
                Utilities.showErrorMessage(eexception.getMessage());
            }
        }


        // Reached only after a successful property save, even if the security or configuration
        // save failed.
        super.okButtonActionPerformed(e);
    }

    /**
     * True only if the property save in okButtonActionPerformed succeeded.
     */
    public boolean isOkClicked() {
        return okClicked;
    }
}
