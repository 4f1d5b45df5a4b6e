/*
 * Shows a CommCell name field and an SQL editor, with a hidden debug notice above them, and binds
 * each to its own JDOM element. setSqlDefinition moves the pair of DocumentElementAdapter
 * listeners to new elements and loads their text. One shared document listener on both components
 * notifies the registered PropertyChangeListeners of each typed insertion or removal. The loading
 * flag keeps the text set during a load from being reported, and setEditable and setDebugMode only
 * switch the components and the notice.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.common.DocumentElementAdapter;
import telnerex.cte.component.dock.IContext;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVEditorComponent;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.jdom2.Element;

/**
 * The SQL batch of a SQL activity: the CommCell it runs on and the text of the query, each
 * written into the element it is given as it is typed.
 */
public class QueryEditorPanel extends JPanel {

    private final JTextField commCellField = new JTextField();

    private final CVEditorComponent queryEditor = CVEditorComponent.getEditor();

    private final JLabel debugLabel = new JLabel(WorkflowStringBank.WorkflowDebugOnlyMessage.getI18n(), JLabel.CENTER);

    /**
     * Only non-null listeners are kept; each change calls them in the order they were added, all
     * with the same event.
     */
    private final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    private DocumentElementAdapter commCellAdapter;

    private DocumentElementAdapter queryAdapter;

    private boolean loading;

    /**
     * A panel that only shows the batch until it is made editable.
     */
    public QueryEditorPanel(IContext context) {
        // readOnly is true here, so both components start uneditable until setEditable(true) is
        // called.
        this(context, true);
    }

    public QueryEditorPanel(IContext context, boolean readOnly) {
        super(new BorderLayout());
        queryEditor.setVirtualSpaceAllowed(false);
        queryEditor.setLanguage("SQL");

        JPanel commCellPanel = new JPanel(new BorderLayout(5, 0));
        commCellPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        commCellPanel.add(new JLabel(ImageManager.getInstance().getIcon("commcell.png")), BorderLayout.WEST);
        commCellPanel.add(commCellField, BorderLayout.CENTER);

        JPanel top = new JPanel(new BorderLayout());
        top.add(debugLabel, BorderLayout.NORTH);
        top.add(commCellPanel, BorderLayout.CENTER);
        debugLabel.setVisible(false);

        add(top, BorderLayout.NORTH);
        add(queryEditor.getActualComponent(), BorderLayout.CENTER);

        // One listener serves both documents, so an edit in either component raises the same
        // change.
        DocumentListener changes = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                fireChange();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                fireChange();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        };
        commCellField.getDocument().addDocumentListener(changes);
        queryEditor.getDocument().addDocumentListener(changes);
        setEditable(!readOnly);
    }

    /**
     * Shows the CommCell name and the query held by the elements; edits go into those elements
     * from now on.
     */
    public void setSqlDefinition(Element commCell, Element query) {
        loading = true;
        try {
            Document commCellDocument = commCellField.getDocument();
            Document queryDocument = queryEditor.getDocument();
            // Both adapters are always set together, so a non-null commCellAdapter means
            // queryAdapter is set too; removing them before setText keeps the loaded text out of
            // the previous elements.
            if (commCellAdapter != null) {
                commCellDocument.removeDocumentListener(commCellAdapter);
                queryDocument.removeDocumentListener(queryAdapter);
            }
            commCellField.setText(commCell.getText());
            queryEditor.setText(query.getText());
            commCellAdapter = new DocumentElementAdapter(commCell);
            queryAdapter = new DocumentElementAdapter(query);
            commCellDocument.addDocumentListener(commCellAdapter);
            queryDocument.addDocumentListener(queryAdapter);
        } finally {
            loading = false;
        }
    }

    public void addValueChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void fireChange() {
        if (!loading) {
            // Old and new values are null: listeners learn only that an edit happened and must
            // read the elements for the content.
            PropertyChangeEvent event = new PropertyChangeEvent(this, "EDIT", null, null);
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        }
    }

    public void setEditable(boolean editable) {
        commCellField.setEditable(editable);
        queryEditor.setEditable(editable);
    }

    /**
     * The debug view of a batch tells that its edits are not kept in the workflow.
     */
    public void setDebugMode(boolean debugMode) {
        // Only the notice changes; editability stays as setEditable left it.
        debugLabel.setVisible(debugMode);
    }
}
