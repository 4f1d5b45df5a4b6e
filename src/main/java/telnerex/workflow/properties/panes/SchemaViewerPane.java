package telnerex.workflow.properties.panes;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.editors.CVPropertiesViewer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * User interface for viewing a schema using the schema properties widget
 */
public class SchemaViewerPane extends JPanel implements PropertyPane {
    private final String title;
    private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();

    public SchemaViewerPane(Component parent, XMLSchema schema, String title, boolean updateNames) {
        super(new BorderLayout());
        this.title = title;
        CVPropertiesViewer viewer = new CVPropertiesViewer(PROPERTY_WIDTH_KEEPER);
        viewer.showDescription(updateNames);
        viewer.load(PropertyEncoder.encode(schema, true, true, parent));
        this.add(viewer);
    }

    /**
     * Returns the localized/display name for the tree node
     * @return
     */
    @Override
    public String getTitle() {
        return title;
    }
    
    /**
     * Returns whether this tree node may automatically be the selected node when the property dialog is opened
     * @return
     */
    @Override
    public boolean isAutoSelectable() {
        return false;
    }
    
    /**
     * Pane asks to refresh UI.  This may be called when the graph is reloaded, and the properties pane should refresh/update any UI as necessary
     */
    @Override
    public void refresh() {
    }
    
    /**
     * Validate and save properties
     */
    @Override
    public void save() {
        
    }
    
    /**
     * Called whenever a pane is selected (or re-selected)
     */
    @Override
    public void onSelect() {
        
    }
    
}
