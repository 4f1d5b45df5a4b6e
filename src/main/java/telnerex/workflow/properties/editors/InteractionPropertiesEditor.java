/*
 * Puts a labelled subject field at the top of the inherited properties editor and binds it to a
 * JDOM element. setSubject loads the element's text into the field and moves the
 * DocumentElementAdapter listener from the previous element to the new one. A second listener,
 * added once in the constructor, reports typed changes through fireValueChanged, and the loading
 * flag keeps the load itself from being reported.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.common.DocumentElementAdapter;
import telnerex.cte.component.dock.IContext;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdom2.Element;

/**
 * The inputs grid of an interaction, with the subject of the interaction above it: the subject
 * field writes into the subject element it is given.
 */
public class InteractionPropertiesEditor extends CVPropertiesEditor {

    private final JTextField subjectField = new JTextField();

    private DocumentElementAdapter subjectAdapter;

    /**
     * True only while setSubject replaces the field's text, so the remove and insert events that
     * setText raises are not taken for user edits.
     */
    private boolean loading;

    public InteractionPropertiesEditor(IContext context, PropertyTableWidthKeeper widthKeeper, Component parent) {
        super(context, widthKeeper, parent);
        JPanel subjectPanel = new JPanel(new BorderLayout(5, 0));
        subjectPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        subjectPanel.add(new JLabel(WorkflowStringBank.Subject.getI18n()), BorderLayout.WEST);
        subjectPanel.add(subjectField, BorderLayout.CENTER);
        add(subjectPanel, BorderLayout.NORTH);
        subjectField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                subjectChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                subjectChanged();
            }

            // Attribute changes leave the text alone, so only insertions and removals count as
            // edits.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * Shows the text of the subject element; edits of the field go into that element from now on.
     */
    public void setSubject(Element subject) {
        // The old adapter must be removed before setText, or the new subject's text would be
        // written into the previous element; subject must not be null.
        loading = true;
        if (subjectAdapter != null) {
            subjectField.getDocument().removeDocumentListener(subjectAdapter);
        }
        subjectField.setText(subject.getText());
        subjectAdapter = new DocumentElementAdapter(subject);
        subjectField.getDocument().addDocumentListener(subjectAdapter);
        loading = false;
    }

    private void subjectChanged() {
        if (!loading) {
            fireValueChanged();
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        subjectField.setEditable(editable);
    }
}
