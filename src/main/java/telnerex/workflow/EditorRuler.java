/*
 * Draws a ruler that follows the graph view. It repaints on the view's scale and translate events,
 * and it revalidates when the graph control is resized, so its length matches the graph's
 * preferred size. To paint, it turns the clipped pixel range into graph units, walks the ticks
 * that fall inside it and maps each one back to pixels. The orientation is fixed at construction
 * and picks which axis, clip side and ruler dimension are used.
 */
package telnerex.workflow;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxGraphView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Ruler along the top (horizontal) or the left (vertical) side of the graph, marked in graph
 * units at the view's scale and translation: a short tick every 10 units, a longer one every 50
 * and a numbered one every 100.
 */
public class EditorRuler extends JComponent {
    /**
     * Any orientation other than 0 is drawn and sized as vertical, because both getPreferredSize
     * and paintComponent only test for horizontal.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    // Thickness of the ruler and units between two ticks
    private static final int SIZE = 20;
    private static final int SPACING = 10;

    private final mxGraphComponent graphComponent;
    private final int orientation;

    public EditorRuler(mxGraphComponent graphComponent, int orientation) {
        this.graphComponent = graphComponent;
        this.orientation = orientation;
        setOpaque(true);
        setBackground(Color.white);
        setForeground(Color.darkGray);
        setFont(new Font("Dialog", Font.PLAIN, 9));

        mxIEventListener repaintHandler = new mxIEventListener() {
            public void invoke(Object sender, mxEventObject evt) {
                repaint();
            }
        };
        mxGraphView view = graphComponent.getGraph().getView();
        // The view fires scale, translate and scale-and-translate as separate events, so all three
        // are needed for the ticks to follow every zoom and scroll.
        view.addListener(mxEvent.SCALE, repaintHandler);
        view.addListener(mxEvent.TRANSLATE, repaintHandler);
        view.addListener(mxEvent.SCALE_AND_TRANSLATE, repaintHandler);

        // The ruler is as long as the graph it scrolls with
        graphComponent.getGraphControl().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                revalidate();
                repaint();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        // The long side copies the graph control's preferred size, and the short side is always
        // SIZE pixels.
        Dimension size = graphComponent.getGraphControl().getPreferredSize();
        if (orientation == ORIENTATION_HORIZONTAL) {
            return new Dimension(size.width, SIZE);
        }
        return new Dimension(SIZE, size.height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(getForeground());
        g.setFont(getFont());

        double scale = graphComponent.getGraph().getView().getScale();
        mxPoint translate = graphComponent.getGraph().getView().getTranslate();
        boolean horizontal = orientation == ORIENTATION_HORIZONTAL;
        double offset = horizontal ? translate.getX() : translate.getY();
        int from = horizontal ? clip.x : clip.y;
        int to = from + (horizontal ? clip.width : clip.height);

        // Graph units from one tick to the next, doubled until the ticks are at least 4 pixels apart
        int units = SPACING;
        // At scale 0.25, 10 units span 2.5 pixels, so units doubles to 20 (5 pixels). Every
        // multiple of 100 is still a tick and keeps its label.
        while (units * scale < 4) {
            units *= 2;
        }
        // A pixel is (unit + offset) * scale, so the unit is pixel / scale - offset. Flooring and
        // ceiling widen the range so ticks at the clip edges are drawn. For example, with clip
        // 0..200, scale 1, offset 10 and units 10, first = -1 and last = 19, and unit -10 lands on
        // pixel 0.
        long first = (long) Math.floor((from / scale - offset) / units);
        long last = (long) Math.ceil((to / scale - offset) / units);
        for (long i = first; i <= last; i++) {
            long unit = i * units;
            int position = (int) Math.round((unit + offset) * scale);
            // The lengths are 20, 10 or 5 pixels. A zero remainder works for negative units too,
            // so -100 gets a full tick.
            int length = (unit % 100 == 0) ? SIZE : (unit % 50 == 0) ? SIZE / 2 : SIZE / 4;
            if (horizontal) {
                g.drawLine(position, SIZE - length, position, SIZE);
            } else {
                g.drawLine(SIZE - length, position, SIZE, position);
            }
            if (unit % 100 == 0) {
                int ascent = g.getFontMetrics().getAscent();
                if (horizontal) {
                    // The baseline at the font ascent puts the top of the label at the ruler's
                    // outer edge, just after the tick.
                    g.drawString(String.valueOf(unit), position + 2, ascent);
                } else {
                    g.drawString(String.valueOf(unit), 1, position + ascent);
                }
            }
        }

        // The edge along the graph
        if (horizontal) {
            // SIZE - 1 is the last pixel row or column inside the ruler, on the side that faces
            // the graph.
            g.drawLine(clip.x, SIZE - 1, clip.x + clip.width, SIZE - 1);
        } else {
            g.drawLine(SIZE - 1, clip.y, SIZE - 1, clip.y + clip.height);
        }
    }
}
