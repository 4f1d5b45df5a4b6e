/*
 * Shows XML in a Swing panel through an editor component set to the XML language, and formats the
 * text again on every set. setElement serializes a JDOM element and hands it to setText. setText
 * formats to a configured line width when wrap is on, or to an unlimited width otherwise. Alt+W
 * flips wrap and formats the current text again.
 */
package telnerex.workflow;

import telnerex.cte.component.dock.IContext;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

import org.jdom2.Element;

public class XMLViewer extends JPanel {
	private CVEditorComponent editor;
	private boolean wrap = false;
	
	public XMLViewer(IContext context) {
		super(new BorderLayout());
		editor = CVEditorComponent.getEditor();
		editor.setLanguage("XML");
		editor.setVirtualSpaceAllowed(false);
		add(editor.getActualComponent());
		
		
		// Alt+W toggles line wrapping
		editor.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_W && e.isAltDown()) {
					toggleWrap();
				}
			}
		});
	}
	
	private void toggleWrap() {
		wrap=!wrap;
		// Feeding the current text back through setText makes the new width take effect at once.
		setText(getText());
	}
	
	public void setElement(Element e) {
		try {
			setText(Util.serializeElement(e,true));
		} catch (Exception e2) {
			editor.setText(e2.getMessage());
		}
	}
	
	public String getText() {
		return editor.getText();
	}
	
	public void setText(String xml) {
		try {
			if(wrap) {
				editor.setText(Util.formatXml(xml, WorkflowConstants.DEFAULT_XML_LINE_WIDTH));
			}else {
				editor.setText(Util.formatXml(xml, Integer.MAX_VALUE));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// When formatting fails, the editor is emptied rather than left showing the previous
			// text.
			editor.setText("");
		}
	}
	
	public void clear() {
		try {
			editor.getDocument().remove(0,editor.getDocument().getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
