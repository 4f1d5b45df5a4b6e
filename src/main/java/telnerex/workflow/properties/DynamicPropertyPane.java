/*
 * Wraps a property editor and an XML view of the same data in a tab pane with its tabs along the
 * bottom. The editor holds the edited root property, and every PropertyEditor call is forwarded to
 * it, so loading and reading XML go through the editor alone. The XML tab is not kept in step
 * while editing. It is rebuilt from the editor's root property each time that tab is selected.
 */
package telnerex.workflow.properties;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.cte.component.workflow.PropertyEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.XMLViewer;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom2.Element;

public class DynamicPropertyPane extends JPanel implements PropertyEditor {
    private JideTabbedPane tabbedPane;
    private CVPropertiesEditor properties;
    private XMLViewer xmlViewer;
    private IContext context;


    public DynamicPropertyPane(IContext context) {
        super(new BorderLayout());
        this.context = context;
        xmlViewer = new XMLViewer(context);

        properties = new CVPropertiesEditor(this.context);
        tabbedPane = new JideTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.addTab(WorkflowStringBank.Properties.getI18n(), properties);
        tabbedPane.addTab(WorkflowStringBank.XML.getI18n(), xmlViewer);
        configureTabListener();
        this.add(tabbedPane);
    }

    /**
     * Same layout as the other constructor, but the editor is filled from the given root property
     * before the tabs are built.
     */
    public DynamicPropertyPane(SchemaPropertyRow rootProperty, IContext context) {
        super(new BorderLayout());
        this.context = context;
        xmlViewer = new XMLViewer(context);
        properties = new CVPropertiesEditor(this.context);
        properties.load(rootProperty);
        tabbedPane = new JideTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.addTab(WorkflowStringBank.Properties.getI18n(), properties);
        tabbedPane.addTab(WorkflowStringBank.XML.getI18n(), xmlViewer);
        configureTabListener();
        this.add(tabbedPane);
    }

    private void configureTabListener() {
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                JTabbedPane pane = (JTabbedPane) event.getSource();
                // Index 1 is the XML viewer because it is the second tab added in both
                // constructors. Reordering the addTab calls would change which tab triggers this
                // refresh.
                if (pane.getSelectedIndex() == 1) {
                    try {
                        if (properties.getRootProperty() != null) {
                            // The element is built fresh on each selection, so edits made on the
                            // properties tab show up here. With no root property, the viewer is
                            // emptied instead. If conversion throws, the failure is only printed
                            // and setElement is not called.
                            xmlViewer.setElement(properties.getRootProperty().toElement());
                        } else {
                            xmlViewer.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void registerLinkDialogHandler(LinkDialogHandler handler) {
        properties.registerLinkDialogHandler(handler);
    }

    @Override
    public void load(Element xml) {
        properties.load(xml);
    }

    @Override
    public Element getXml() {
        return properties.getXml();
    }

    @Override
    public LinkDialogHandler getLinkDialogHandler() {
        return properties.getLinkDialogHandler();
    }

    @Override
    public boolean isLinkDialogEnabled() {
        return properties.isLinkDialogEnabled();
    }

    /**
     * Replaces the edited data. The XML tab picks it up the next time that tab is selected.
     */
    public void setProperties(SchemaPropertyRow rootProperty) {
        properties.load(rootProperty);
    }

    public CVPropertyTable getPropertyTable() {
        return properties.getPropertyTable();
    }
}
