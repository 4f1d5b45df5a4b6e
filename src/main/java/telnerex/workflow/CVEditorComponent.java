/*
 * Defines the text editor operations that workflow code relies on. A static factory picks one of
 * two implementations from a global setting.
 */
package telnerex.workflow;

import telnerex.components.Utilities;

import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;

import javax.swing.JComponent;
import javax.swing.text.Document;

public interface CVEditorComponent{
    /**
     * Builds a new editor on each call: a CVJideEditor when Utilities.isUseJideEditor() is true,
     * otherwise a CVTextAreaEditor.
     */
    public static CVEditorComponent getEditor(){
        if(Utilities.isUseJideEditor()){
            return new CVJideEditor();
        }else{
            return new CVTextAreaEditor();
        }
    }
    
    public void setVirtualSpaceAllowed(boolean b);
    
    public void setText(String content);
    
    public void insertString(String content);
    
    public boolean requestFocusInWindow();
    
    public String getText();
    
    public void setLanguage(String language);
    
    /**
     * Returns the Swing component to add to a layout, which callers use instead of this object.
     */
    public JComponent getActualComponent();
    
    public void addFocusListener(FocusListener focusListener);
    
    public Document getDocument();
    
    public void setEditable(boolean editable);
    
    public void updateUI();
    
    public void addKeyListener(KeyAdapter adapter);
}
