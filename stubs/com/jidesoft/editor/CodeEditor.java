/*
 * Stand-in for the commercial JIDE code editor's CodeEditor: a scrolling, unwrapped, monospaced
 * text editor that colours its text by the language spec configured on it.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.language.LanguageSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.ViewFactory;

/**
 * A code editor: a text pane in a scroll pane. Its key and focus listeners, focus requests and
 * editable state are those of the text pane. A LanguageSpec configured on it (kept in the client
 * property LanguageSpec.CLIENT_PROPERTY) colours comments, strings, keywords and tags as it is
 * painted; the document itself carries no styles.
 */
public class CodeEditor extends JComponent {

    private final JEditorPane textPane = new JEditorPane() {
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return getParent() instanceof JViewport && getParent().getWidth() > getUI().getPreferredSize(this).width;
        }
    };

    public CodeEditor() {
        setLayout(new BorderLayout());
        textPane.setEditorKit(new CodeKit());
        textPane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(textPane), BorderLayout.CENTER);
        addPropertyChangeListener(LanguageSpec.CLIENT_PROPERTY, e -> textPane.repaint());
    }

    public void setText(String text) {
        textPane.setText(text);
    }

    public String getText() {
        return textPane.getText();
    }

    public Document getDocument() {
        return textPane.getDocument();
    }

    public void setEditable(boolean editable) {
        textPane.setEditable(editable);
    }

    public int getCaretPosition() {
        return textPane.getCaretPosition();
    }

    public void setCaretPosition(int position) {
        textPane.setCaretPosition(position);
    }

    /**
     * Scrolls the text so that the caret is in view.
     */
    public void scrollToCaret() {
        try {
            Rectangle caret = textPane.modelToView2D(textPane.getCaretPosition()).getBounds();
            textPane.scrollRectToVisible(caret);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the caret may go past the end of a line. The caret of this editor always stays within
     * the text, which is what every caller asks for (false); the setting is ignored.
     */
    public void setVirtualSpaceAllowed(boolean virtualSpaceAllowed) {
    }

    @Override
    public synchronized void addKeyListener(KeyListener listener) {
        textPane.addKeyListener(listener);
    }

    @Override
    public synchronized void addFocusListener(FocusListener listener) {
        textPane.addFocusListener(listener);
    }

    @Override
    public boolean requestFocusInWindow() {
        return textPane.requestFocusInWindow();
    }

    /**
     * Plain text editing whose lines are painted by a CodeView.
     */
    private class CodeKit extends DefaultEditorKit {

        @Override
        public ViewFactory getViewFactory() {
            return element -> new CodeView(element);
        }
    }

    /**
     * Paints each line in the colours the configured language spec gives its characters.
     */
    private class CodeView extends PlainView {

        CodeView(Element element) {
            super(element);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            LanguageSpec spec = (LanguageSpec) getClientProperty(LanguageSpec.CLIENT_PROPERTY);
            if (spec == null) {
                return super.drawUnselectedText(g, x, y, p0, p1);
            }
            Document doc = getDocument();
            Element line = doc.getDefaultRootElement().getElement(doc.getDefaultRootElement().getElementIndex(p0));
            int lineStart = line.getStartOffset();
            String lineText = doc.getText(lineStart, line.getEndOffset() - lineStart);
            Color[] colours = spec.getColors(lineText);
            Segment segment = new Segment();
            int start = p0;
            while (start < p1) {
                Color colour = colours[start - lineStart];
                int end = start + 1;
                while (end < p1 && colours[end - lineStart] == colour) {
                    end++;
                }
                doc.getText(start, end - start, segment);
                g.setColor(colour != null ? colour : textPane.getForeground());
                x = Utilities.drawTabbedText(segment, x, y, g, this, start);
                start = end;
            }
            return x;
        }
    }
}
