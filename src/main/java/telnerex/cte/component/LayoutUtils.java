package telnerex.cte.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row helpers for panels laid out with a GridBagLayout: each call adds one row of components, the last
 * of which ends the row.
 */
public class LayoutUtils {

    /**
     * Client property set by {@link #fillHorizontal(Component)}.
     */
    private static final String FILL_HORIZONTAL = "LayoutUtils.fillHorizontal";

    private static final int GAP = 5;

    private LayoutUtils() {
    }

    /**
     * Adds a row of components; the last one takes the rest of the row's width.
     */
    public static void addRow(Container container, Component... components) {
        addComponents(container, components, true);
    }

    /**
     * Adds a row of components.
     *
     * @param fillLast true if the last component takes the rest of the row's width
     */
    public static void addRow(Container container, JComponent[] components, boolean fillLast) {
        addComponents(container, components, fillLast);
    }

    /**
     * Adds a row holding a single component.
     *
     * @param fillHorizontal true if the component takes the row's width
     * @param fillVertical true if the component takes a share of the panel's spare height
     */
    public static void addRow(Container container, Component component, boolean fillHorizontal, boolean fillVertical) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(GAP, GAP, 0, GAP);
        if (fillHorizontal && fillVertical) {
            c.fill = GridBagConstraints.BOTH;
        } else if (fillHorizontal) {
            c.fill = GridBagConstraints.HORIZONTAL;
        } else if (fillVertical) {
            c.fill = GridBagConstraints.VERTICAL;
        }
        c.weightx = fillHorizontal ? 1.0 : 0.0;
        c.weighty = fillVertical ? 1.0 : 0.0;
        container.add(component, c);
    }

    /**
     * Adds a row of a label and a component, both at their preferred size, aligned left with no inset
     * on the left.
     */
    public static void addRowNoFillLeftAlignedWithNoLeftInset(JPanel panel, JComponent label, JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(GAP, 0, 0, GAP);
        panel.add(label, c);

        c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.insets = new Insets(GAP, 0, 0, GAP);
        panel.add(component, c);
    }

    /**
     * Marks a component to take the width of its cell in the rows it is later added to.
     */
    public static void fillHorizontal(Component component) {
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(FILL_HORIZONTAL, Boolean.TRUE);
        }
    }

    /**
     * Adds the component as a last row that takes all the spare room of the panel.
     */
    public static void fillRemaining(Container container, Component component) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(GAP, GAP, GAP, GAP);
        container.add(component, c);
    }

    /**
     * Adds an empty last row that takes the spare room, keeping the rows above at the top.
     */
    public static void fillRemaining(Container container) {
        fillRemaining(container, new JLabel());
    }

    private static void addComponents(Container container, Component[] components, boolean fillLast) {
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            boolean last = i == components.length - 1;
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(GAP, GAP, 0, last ? GAP : 0);
            if ((last && fillLast) || isFillHorizontal(component)) {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
            }
            if (last) {
                c.gridwidth = GridBagConstraints.REMAINDER;
            }
            container.add(component, c);
        }
    }

    private static boolean isFillHorizontal(Component component) {
        return component instanceof JComponent
                && Boolean.TRUE.equals(((JComponent) component).getClientProperty(FILL_HORIZONTAL));
    }
}
