/*
 * Paints a 10-pixel square cross for a Swing component. It draws two antialiased diagonal strokes,
 * each 2 pixels wide, in the component's foreground colour. The drawing happens on a copy of the
 * graphics context, so the caller's colour, stroke and hints stay unchanged.
 */
package telnerex.alert;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The small cross on the close button of an alert popup, drawn in the button's text colour.
 */
public class CloseIcon implements Icon {

    private static final int SIZE = 10;

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(c.getForeground());
        g2.setStroke(new BasicStroke(2f));
        // With SIZE 10 each line runs from offset 1 to offset 8, which keeps the thick stroke
        // inside the icon's 10-pixel box.
        g2.drawLine(x + 1, y + 1, x + SIZE - 2, y + SIZE - 2);
        g2.drawLine(x + SIZE - 2, y + 1, x + 1, y + SIZE - 2);
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
